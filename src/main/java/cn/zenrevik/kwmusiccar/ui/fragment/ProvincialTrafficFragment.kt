/*
 * Settings screen for two traffic-saving features, automatic quality reduction and automatic
 * play/cache/download, plus a readout of traffic used so far. onViewCreated binds every view, then
 * fills in the usage text, applies the theme, writes both limit texts and copies the stored on/off
 * flags into the switches. A switch click flips a flag in TrafficUtils and recolors the rows. A
 * row click opens a limit dialog only while that feature is on, and closing the dialog rewrites
 * the limit texts. Row colors are read from the stored flags rather than from the switch views, so
 * they follow the store whatever state the switches show.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import logging.AppLog

import cn.zenrevik.base.uilib.ImageSwitch
import cn.zenrevik.base.util.DisplayUtils
import cn.zenrevik.base.util.ThemeUtils
import cn.zenrevik.base.util.TrafficStats
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper
import cn.zenrevik.kwmusicxsd.R

import app.localmusic.TrafficUtils

import theme.ThemeManager

import java.text.DecimalFormat

/**
 * 省流量设置页
 */
class ProvincialTrafficFragment : BaseKuwoFragment(), View.OnClickListener {
    /**
     * Log tag for the usage line written by updateTrafficUsage.
     */
    private val TAG = "ProvincialTrafficFragment"

    //音质自动降低开关
    private var qualitySwitch: ImageSwitch? = null
    //自动播放、缓存和下载歌曲开关
    private var playCacheSwitch: ImageSwitch? = null
    /**
     * updateTrafficColors recolors the message and limit text views of each row, and
     * refreshLimitTraffic rewrites the limit texts; like every view field here, they stay null
     * until onViewCreated binds them.
     */
    private var qualityTrafficMessage: TextView? = null
    private var playCacheTrafficMessage: TextView? = null
    private var qualityLimitTraffic: TextView? = null
    private var playCacheLimitTraffic: TextView? = null
    private var playCacheDesc: TextView? = null
    private var qualityDesc: TextView? = null
    private var playCacheTitle: TextView? = null
    private var qualityTitle: TextView? = null
    /**
     * Arrow icons at the right of each row; each one switches between a plain and an alpha
     * drawable with its feature's stored flag.
     */
    private var qualityRightImage: ImageView? = null
    private var playCacheRightImage: ImageView? = null
    /**
     * Heading, icon and value of the used-traffic readout; trafficText receives the string built
     * by updateTrafficUsage.
     */
    private var trafficTitle: TextView? = null
    private var trafficImage: ImageView? = null
    private var trafficText: TextView? = null
    /**
     * Row containers take a theme-dependent background drawable, while the two line views are
     * dividers colored from the c4 palette.
     */
    private var qualityTrafficLayout: LinearLayout? = null
    private var playCacheTrafficLayout: LinearLayout? = null
    private var qualityLine: View? = null
    private var playCacheLine: View? = null
    /**
     * Clickable rows whose ids onClick routes to showLimitDialog.
     */
    private var qualityTrafficRow: RelativeLayout? = null
    private var playCacheTrafficRow: RelativeLayout? = null

    /**
     * The content layout is picked between a vertical and a default variant from the orientation
     * at construction time, and the id is set only here.
     */
    init {
        setTitleLayoutId(R.layout.fragment_title)
        setContentLayoutId(
            if (DisplayUtils.isPortraitMode()) R.layout.layout_provincial_traffic_ver
            else R.layout.layout_provincial_traffic
        )
    }

    /**
     * Builds the usage text from TrafficStats.getUsedMb. Below 1024 MB the raw Float is printed
     * with an MB suffix, so 12.5 gives 12.5MB and 12 gives 12.0MB. Zero or negative values print
     * as 0MB.
     */
    private fun updateTrafficUsage() {
        val usedMb: Float = TrafficStats.getUsedMb()
        var usedText: String
        if (usedMb < 1024) {
            if (usedMb > 0) {
                usedText = "${usedMb}MB"
            } else {
                usedText = "0MB"
            }
        } else {
            // From 1024 MB up, the value is divided by 1024 and formatted with one decimal, so
            // 1536 gives 1.5GB and 1024 gives 1.0GB.
            val decimal: DecimalFormat = DecimalFormat("#.0")
            usedText = "${decimal.format(usedMb / 1024)}GB"
        }
        AppLog.log(TAG, "traffic use:$usedText")
        trafficText?.text = usedText
    }

    /**
     * The dialog opens only while the stored flag for that feature is on, so clicks on a disabled
     * row do nothing. Any type other than the quality type is checked against the play-cache flag.
     */
    private fun showLimitDialog(type: Int) {
        if (type == TrafficUtils.getQualityType()) {
            if (!TrafficUtils.isQualityTrafficEnabled()) {
                return
            }
        } else {
            if (!TrafficUtils.isPlayCacheTrafficEnabled()) {
                return
            }
        }
        val dialog = DialogHelper.showTrafficLimitDialog(type)
        // When the dialog is dismissed, both limit texts are read again from TrafficUtils.
        dialog.setOnDismissListener { refreshLimitTraffic() }
    }

    /**
     * Flips the switch from its own selected state, stores the new value, then recolors the rows
     * from the store. With no bound switch nothing is stored, but the accessibility text update
     * still runs.
     */
    private fun togglePlayCacheSwitch() {
        playCacheSwitch?.let {
            it.isSelected = !it.isSelected
            TrafficUtils.setPlayCacheTrafficEnabled(it.isSelected)
            updateTrafficColors(ThemeManager.getInstance().isDeepMode())
        }
        updatePlayCacheSwitchText()
    }

    /**
     * Here the new state is the negation of the stored flag, not of the view. If the store says on
     * while the view shows off, the view stays off and the store becomes off.
     */
    private fun toggleQualitySwitch() {
        qualitySwitch?.let {
            it.isSelected = !TrafficUtils.isQualityTrafficEnabled()
            TrafficUtils.setQualityTrafficEnabled(it.isSelected)
            updateTrafficColors(ThemeManager.getInstance().isDeepMode())
        }
        updateQualitySwitchText()
    }

    /**
     * Selected switches get a text offering to turn the feature off, unselected ones a text
     * offering to turn it on; a null switch counts as unselected.
     */
    private fun updatePlayCacheSwitchText() {
        val selected: Boolean = playCacheSwitch?.isSelected ?: false
        ViewUtils.setAccessibilityText(
            playCacheSwitch, if (selected) "关闭自动播放缓存和下载歌曲"
            else "打开自动播放缓存和下载歌曲"
        )
    }

    /**
     * Same rule as updatePlayCacheSwitchText, applied to the quality switch.
     */
    private fun updateQualitySwitchText() {
        val selected: Boolean = qualitySwitch?.isSelected ?: false
        ViewUtils.setAccessibilityText(
            qualitySwitch, if (selected) "关闭音质自动降低"
            else "打开音质自动降低"
        )
    }

    /**
     * Each feature's row is colored on its own from its stored flag. Enabled uses the theme's main
     * text color and the plain arrow; disabled uses the c3 color and the alpha arrow. The deep
     * theme uses white icons and the other theme black ones.
     */
    private fun updateTrafficColors(isDeepTheme: Boolean) {
        val qualityEnabled = TrafficUtils.isQualityTrafficEnabled()
        val playCacheEnabled = TrafficUtils.isPlayCacheTrafficEnabled()
        if (isDeepTheme) {
            if (qualityEnabled) {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.deep_text), qualityTrafficMessage,
                    qualityLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_white, qualityRightImage)
            } else {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.deep_text_c3), qualityTrafficMessage,
                    qualityLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_white_apha, qualityRightImage)
            }
            if (playCacheEnabled) {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.deep_text), playCacheTrafficMessage,
                    playCacheLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_white, playCacheRightImage)
            } else {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.deep_text_c3), playCacheTrafficMessage,
                    playCacheLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_white_apha, playCacheRightImage)
            }
        } else {
            if (qualityEnabled) {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.shallow_text), qualityTrafficMessage,
                    qualityLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_black, qualityRightImage)
            } else {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.shallow_text_c3), qualityTrafficMessage,
                    qualityLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_black_alpha, qualityRightImage)
            }
            if (playCacheEnabled) {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.shallow_text), playCacheTrafficMessage,
                    playCacheLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_black, playCacheRightImage)
            } else {
                ThemeUtils.setTextColor(
                    ThemeManager.getInstance().getSkinColor(R.color.shallow_text_c3), playCacheTrafficMessage,
                    playCacheLimitTraffic
                )
                ThemeUtils.setImageResource(R.drawable.traffic_right_icon_black_alpha, playCacheRightImage)
            }
        }
    }

    /**
     * Both limit values come from TrafficUtils.getEffectiveLimit, one per feature type. A positive
     * value is printed as returned with GB appended, and any value of zero or below shows as 0GB.
     */
    private fun refreshLimitTraffic() {
        val qualityMb = TrafficUtils.getEffectiveLimit(TrafficUtils.getQualityType())
        val playCacheMb = TrafficUtils.getEffectiveLimit(TrafficUtils.getPlayLocalType())
        val qualityText = if (qualityMb > 0) "${qualityMb}GB" else "0GB"
        qualityLimitTraffic?.text = qualityText
        val playCacheText = if (playCacheMb > 0) "${playCacheMb}GB" else "0GB"
        playCacheLimitTraffic?.text = playCacheText
    }

    /**
     * Themes the whole page in order: root background, usage heading and icon, row backgrounds,
     * titles and usage value, descriptions, dividers, then the flag-dependent row colors and each
     * switch's own skin. onViewCreated also calls this once all views are bound.
     */
    override fun onSkinChanged(isDeepTheme: Boolean) {
        super.onSkinChanged(isDeepTheme)
        ThemeUtils.setBackgroundColor(
            ThemeManager.getInstance().getSkinColor(if (isDeepTheme) R.color.deep_background else R.color.main_background_color),
            getRootLayout()
        )
        if (isDeepTheme) {
            ThemeUtils.setTextColor(ThemeManager.getInstance().getSkinColor(R.color.deep_text_c2), trafficTitle)
            ThemeUtils.setImageResource(R.drawable.traffic_icon_white, trafficImage)
            ThemeUtils.setBackground(
                R.drawable.shape_black_login_dialog_bg, qualityTrafficLayout, playCacheTrafficLayout
            )
            ThemeUtils.setTextColor(
                ThemeManager.getInstance().getSkinColor(R.color.deep_text), qualityTitle, playCacheTitle,
                trafficText
            )
            ThemeUtils.setTextColor(ThemeManager.getInstance().getSkinColor(R.color.deep_text_c3), qualityDesc, playCacheDesc)
            // Dividers get a color resource as their background, while the rows above get
            // drawables.
            ThemeUtils.setBackground(R.color.deep_text_c4, qualityLine, playCacheLine)
        } else {
            ThemeUtils.setTextColor(ThemeManager.getInstance().getSkinColor(R.color.shallow_text_c2), trafficTitle)
            ThemeUtils.setImageResource(R.drawable.traffic_icon_black, trafficImage)
            ThemeUtils.setBackground(
                R.drawable.shape_white_login_dialog_bg, qualityTrafficLayout,
                playCacheTrafficLayout
            )
            ThemeUtils.setTextColor(
                ThemeManager.getInstance().getSkinColor(R.color.shallow_text), qualityTitle, playCacheTitle,
                trafficText
            )
            ThemeUtils.setTextColor(ThemeManager.getInstance().getSkinColor(R.color.shallow_text_c3), qualityDesc, playCacheDesc)
            ThemeUtils.setBackground(R.color.shallow_text_c4, qualityLine, playCacheLine)
        }
        // Row message, limit and arrow colors depend on the stored flags as well as the theme, so
        // they are left to updateTrafficColors instead of being set above.
        updateTrafficColors(isDeepTheme)
        qualitySwitch?.refreshSkin()
        playCacheSwitch?.refreshSkin()
    }

    /**
     * Copies the stored flags into the switch views so they match the store, and their
     * accessibility text with them.
     */
    fun syncSwitchStates() {
        val qualityEnabled = TrafficUtils.isQualityTrafficEnabled()
        val playCacheEnabled = TrafficUtils.isPlayCacheTrafficEnabled()
        // The states are set before the text updates because those read isSelected back from the
        // views.
        qualitySwitch?.isSelected = qualityEnabled
        playCacheSwitch?.isSelected = playCacheEnabled
        updateQualitySwitchText()
        updatePlayCacheSwitchText()
    }

    /**
     * Routes clicks by view id: each switch toggles its feature and each row opens the limit
     * dialog for its type. Any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_quality_switch -> toggleQualitySwitch()
            R.id.image_play_cache_switch -> togglePlayCacheSwitch()
            R.id.rl_set_quality_traffic -> showLimitDialog(TrafficUtils.getQualityType())
            R.id.rl_set_play_cache_traffic -> showLimitDialog(TrafficUtils.getPlayLocalType())
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both results are used without a null check, so the title layout must contain iv_search
        // and text_title or this throws.
        view.findViewById<LinearLayout>(R.id.iv_search).visibility = View.GONE
        view.findViewById<TextView>(R.id.text_title).text =
            KwApp.getInstance().getString(R.string.provincial_traffic)
        // init view
        qualitySwitch = view.findViewById(R.id.image_quality_switch)
        qualitySwitch?.setOnClickListener(this)
        // This text reflects the switch's default state; syncSwitchStates at the end of this
        // method rewrites it after the stored flags are applied.
        updateQualitySwitchText()
        playCacheSwitch = view.findViewById(R.id.image_play_cache_switch)
        playCacheSwitch?.setOnClickListener(this)
        updatePlayCacheSwitchText()
        // A click listener is attached only when the chosen layout contains the row; otherwise the
        // field stays null.
        qualityTrafficRow =
            view.findViewById<RelativeLayout>(R.id.rl_set_quality_traffic)?.also {
                it.setOnClickListener(this)
            }
        playCacheTrafficRow =
            view.findViewById<RelativeLayout>(R.id.rl_set_play_cache_traffic)?.also {
                it.setOnClickListener(this)
            }

        playCacheTrafficMessage = view.findViewById(R.id.tv_play_cache_traffic_message)
        qualityTrafficMessage = view.findViewById(R.id.tv_quality_traffic_message)
        qualityLimitTraffic = view.findViewById(R.id.tv_quality_limit_traffic)
        playCacheLimitTraffic = view.findViewById(R.id.tv_play_cache_limit_traffic)
        playCacheDesc = view.findViewById(R.id.tv_play_cache_desc)
        qualityDesc = view.findViewById(R.id.tv_quality_desc)

        playCacheTitle = view.findViewById(R.id.tv_play_cache_title)
        ViewUtils.applyTitleStyle(playCacheTitle)

        qualityTitle = view.findViewById(R.id.tv_quality_title)
        ViewUtils.applyTitleStyle(qualityTitle)

        qualityRightImage = view.findViewById(R.id.img_quality_right)
        playCacheRightImage = view.findViewById(R.id.img_play_cache_right)

        trafficTitle = view.findViewById(R.id.tv_traffic_title)
        trafficImage = view.findViewById(R.id.img_traffic)
        trafficText = view.findViewById(R.id.tv_traffic)

        qualityTrafficLayout = view.findViewById(R.id.ll_quality_traffic)
        playCacheTrafficLayout = view.findViewById(R.id.ll_play_cache_traffic)

        qualityLine = view.findViewById(R.id.line_quality)
        playCacheLine = view.findViewById(R.id.line_play_cache)

        // Every view is bound before these calls. The theme pass and row colors read the flags
        // from TrafficUtils, so they do not depend on the switches being synced. syncSwitchStates
        // runs last to set switch states and their texts.
        updateTrafficUsage()
        onSkinChanged(ThemeManager.getInstance().isDeepMode())
        refreshLimitTraffic()
        syncSwitchStates()
    }
}
