/*
 * Shows a settings page with two lists of playback qualities: a standard grid whose column count
 * adapts to the available width, and a high-quality grid whose column count equals its item count.
 * onViewCreated looks up both RecyclerViews, lets initAdapters fill them, configures the standard
 * grid, installs one click listener per adapter, then refreshes both adapters. Each click on a
 * QualityItem resets the sound effect, checks login, VIP or super VIP status as that list needs,
 * and then either opens a login or upgrade prompt or marks the item selected after clearing
 * selection in both adapters. Prompts and selection changes are reported through
 * reportQualityClick.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import login.LoginState
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.util.AppUtil
import cn.zenrevik.base.util.DisplayUtils
import cn.zenrevik.base.util.NumberUtils
import cn.zenrevik.base.util.ResUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.MainActivity
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper
import cn.zenrevik.kwmusicxsd.R
import cn.zenrevik.statistics.SourceType
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant
import app.localmusic.AutoFitGridRecyclerView
import app.localmusic.PlayController
import app.localmusic.QualityOptions
import app.localmusic.ScreenResolution
import app.localmusic.ToastUtils
import app.localmusic.TrafficUtils
import config.ConfigStore
import effect.GalaxyEffectHelper
import app.localmusic.MusicActions
import logging.AppLog
import player.PlayerManager
import quality.HighQualityAdapter
import quality.QualityAdapter
import quality.QualityItem
import quality.QualityPageCallback
import stats.ActionLogger

/**
 * 试听设置页面（音质选择）
 * 包含标准音质和高品音质列表，支持动态列数自适应
 */
class SettingTryQualityFragment : SettingTitleFragment(), QualityPageCallback {

    /**
     * TAG labels every AppLog line written by this fragment.
     */
    companion object {
        private const val TAG = "SettingTryQualityFragment"
    }

    // RecyclerView
    private var rvQuality: RecyclerView? = null      // 标准音质列表
    /**
     * Both lists stay null until onViewCreated looks them up, so every use goes through a safe
     * call.
     */
    private var rvHighQuality: RecyclerView? = null  // 高品音质列表

    // 适配器
    private var qualityAdapter: QualityAdapter? = null
    /**
     * Both adapters are created in initAdapters; a click in either list clears selection in both
     * before marking the clicked item.
     */
    private var highQualityAdapter: HighQualityAdapter? = null

    /**
     * Runs at construction, before onViewCreated can run.
     */
    init {
        setContentLayoutId(R.layout.fragment_setting_try_quality)
    }

    //region 初始化
    /**
     * 初始化适配器并加载音质数据
     */
    private fun initAdapters() {
        // Only the standard adapter gets this fragment as its page callback; the high-quality
        // adapter gets none.
        qualityAdapter = QualityAdapter().apply { setPageCallback(this@SettingTryQualityFragment) }
        highQualityAdapter = HighQualityAdapter()

        val qualities = QualityOptions.INSTANCE.buildOnlineQualities(true)
        val hightQualities = QualityOptions.INSTANCE.buildLocalQualities()

        // A null or empty list leaves the adapter unattached, so the grid shows nothing and its
        // click listener never fires.
        if (!qualities.isNullOrEmpty()) {
            rvQuality?.adapter = qualityAdapter
            qualityAdapter?.submitList(qualities)
        }
        if (!hightQualities.isNullOrEmpty()) {
            // The span count is the item count, so all high-quality items share one row; 3 items
            // give 3 columns.
            setViewSize(rvHighQuality, hightQualities.size)
            rvHighQuality?.adapter = highQualityAdapter
            highQualityAdapter?.submitList(hightQualities)
        }
    }
    //endregion

    //region Quality相关接口回调
    /**
     * 切换SQ音效
     */
    override fun switchSqEffect() {
        // Read before any change, so it decides which way the toggle goes and is logged as the old
        // state.
        val isSqEffect = PlayerManager.getEffect().isOpen
        if (isSqEffect) {
            // 关闭SQ音效，切换回无损
            PlayerManager.getEffect().reset()
            PlayController.getInstance().setQuality(MusicQuality.LOSSLESS.ordinal)
        } else {
            // Turning the effect on needs super VIP; otherwise the upgrade page opens and the
            // method returns before quality, playback or the list change.
            if (!LoginState.isSuperVip()) {
                AppUtil.showSuperVipPage(
                    MainActivity.getActiveInstance(),
                    "supervipcontent_vipsong_SQ", false
                )
                return
            }
            // 切换到PERFECT音质并启用音效
            PlayController.getInstance().setQuality(MusicQuality.PERFECT.ordinal)
            PlayerManager.getEffect().enable()
        }

        AppLog.i(TAG, "switchSqEffect isOpen: $isSqEffect, new:${PlayerManager.getEffect().isOpen}")

        PlayerManager.getPlayState().setPlayState(3)
        // After either toggle the current track is played again through PlayController under the
        // quality just set; with no current track only a warning is logged.
        val current = PlayerManager.getPlayerCore().currentMusic
        if (current != null) {
            PlayController.getInstance().playMusic(current)
        } else {
            AppLog.w(TAG, "switchSqEffect curMusic null")
        }
        // Rebinds every item with payload 2 instead of a full notifyDataSetChanged, so an adapter
        // that handles payloads can update part of each row.
        qualityAdapter?.let {
            it.notifyItemRangeChanged(
                0,
                it.itemCount,
                2
            )
        }
    }
    //endregion

    //region 刷新
    override fun refreshAdapters(isLogin: Boolean) {
        // After the base refresh, both adapters rebind fully so every item is redrawn.
        super.refreshAdapters(isLogin)
        qualityAdapter?.notifyDataSetChanged()
        highQualityAdapter?.notifyDataSetChanged()
    }
    //endregion

    //region 标题资源
    override fun getTitleRes(): Int? = R.string.try_quality_title
    //endregion

    //region 视图创建完成
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up before initAdapters, which attaches adapters to them; the standard
        // grid is then sized by AutoFitGridRecyclerView, which reports span changes to
        // onQualityCountChanged.
        rvQuality = view.findViewById(R.id.rv_quality)
        rvHighQuality = view.findViewById(R.id.rv_high_quality)

        // 初始化适配器
        initAdapters()

        // 标准音质网格列表初始化
        rvQuality?.apply {
            // 每列宽度
            val itemWidth = ResUtils.getDimenOrDefault(this@SettingTryQualityFragment.context, R.dimen.x382, 382)
            // 列间距与行间距
            val spacing = ResUtils.getDimenOrDefault(this@SettingTryQualityFragment.context, R.dimen.x27, 27)

            // 列数变化时回调 onQualityCountChanged
            AutoFitGridRecyclerView(
                this,
                itemWidth,
                spacing,
                spacing,
                this@SettingTryQualityFragment::onQualityCountChanged,
                null,
                minSpanCount = 2,
                maxSpanCount = 3
            )
        }

        // 设置标准音质点击监听
        qualityAdapter?.setOnItemClickListener { adapter, position ->
            adapter.getItem(position)?.let { item ->
                if (item is QualityItem) {
                    // Runs on every click before any gate, so the effect is reset and traffic
                    // quality records are cleared even when the click ends at a login or charge
                    // prompt.
                    PlayerManager.getEffect().reset()
                    TrafficUtils.clearQualityRecords()
                    // Only values above the HIGHQUALITY ordinal are gated; item.quality is
                    // compared against enum ordinals throughout.
                    val maxHighVal = MusicQuality.HIGHQUALITY
                    val quality = item.quality
                    // 登录引导-登录检查
                    if (quality > maxHighVal.ordinal &&
                        !LoginState.isLoggedIn() &&
                        ConfigStore.getBoolean(
                            "appconfig",
                            "key_open_login_quality",
                            false
                        )
                    ) {
                        // This login gate applies only while logged out and when the appconfig
                        // flag key_open_login_quality is true (false by default); the click counts
                        // as a redirect and nothing is selected.
                        DialogHelper.showLoginDialog(activity)
                        ToastUtils.postToastDefault("\u767b\u5f55\u540e\u5c31\u53ef\u4ee5\u8bd5\u542c\u4e86~")
                        reportQualityClick(quality, 2)
                        return@setOnItemClickListener
                    } else if (quality > maxHighVal.ordinal && !LoginState.isVip()) {
                        // 仅非会员显示升级VIP弹窗
                        val qualityTipLogKey = when {
                            // HIRES is tested first, so a value at or above it gets the HRQ key
                            // even though it also passes the LOSSLESS test; values below the
                            // LOSSLESS ordinal fall to the HQ key.
                            quality >= MusicQuality.HIRES.ordinal -> "tonequality_HRQ_use"
                            quality >= MusicQuality.LOSSLESS.ordinal -> "tonequality_SQ_use"
                            else -> "tonequality_HQ_use"
                        }
                        // With no attached activity no charge dialog opens, but the redirect is
                        // still reported.
                        activity?.let {
                            DialogHelper.showChargeDialog(
                                it,
                                null,
                                MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN,
                                qualityTipLogKey
                            )
                        }
                        reportQualityClick(quality, 2)
                        return@setOnItemClickListener
                    }
                    // 切换音质
                    if (!item.selected) {
                        // Both adapters drop their previous selection before the clicked item is
                        // flagged.
                        highQualityAdapter?.clearSelection()
                        qualityAdapter?.clearSelection(false)
                        item.selected = true
                        // Only a change of selection shows the switch dialog and is reported;
                        // clicking the already selected item just rebinds.
                        DialogHelper.showQualitySwitch(quality)
                        reportQualityClick(quality, 1)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // 设置高品音质点击监听
        highQualityAdapter?.setOnItemClickListener { adapter, position ->
            adapter.getItem(position)?.let { item ->
                if (item is QualityItem) {
                    // Same reset as in the standard list, done before the super VIP gate.
                    PlayerManager.getEffect().reset()
                    TrafficUtils.clearQualityRecords()
                    val music: Music? = PlayerManager.getPlayerCore().currentMusic
                    val quality = item.quality
                    // A user who is not a super VIP may still pick these items when the current
                    // track is in the 我喜欢听 favorites list. With no current track it never is.
                    val isGalaxy =
                        music != null && MusicActions.isInFavoriteList(music)
                    // Without super VIP or a favorite current track, the upgrade page opens and
                    // the click counts as a redirect.
                    if (!LoginState.isSuperVip() && !isGalaxy) {
                        AppUtil.showSuperVipPage(
                            MainActivity.getActiveInstance(),
                            "tonequality_ZP_use",
                            false
                        )
                        reportQualityClick(quality, 2)
                    } else if (!item.selected) {
                        qualityAdapter?.clearSelection()
                        highQualityAdapter?.clearSelection(false)
                        item.selected = true
                        // The list is rebound before any dialog, so the new selection shows even
                        // if the tip dialog below is closed without its button; in that case
                        // nothing is reported.
                        adapter.notifyDataSetChanged()

                        AppLog.i(TAG, "clickQuality$quality")

                        // The value 10000 leads to the galaxy tips instead of the quality switch
                        // dialog; both branches run the same config checks first.
                        if (quality == 10000) {
                            // The tip dialog appears only when appconfig has
                            // key_galaxy_effect_switcher true and a non-empty
                            // key_galaxy_effect_name; TextUtils.isEmpty treats the null default as
                            // empty.
                            if (ConfigStore.getBoolean(
                                    "appconfig",
                                    "key_galaxy_effect_switcher",
                                    false
                                )
                            ) {
                                val key = ConfigStore.getString(
                                    "appconfig",
                                    "key_galaxy_effect_name",
                                    null
                                )
                                if (!TextUtils.isEmpty(key)) {
                                    // Enabling the galaxy effect, the follow-up tips and the
                                    // report all wait for the dialog button.
                                    DialogHelper.showTipDialog(
                                        context,
                                        KwApp.getInstance().getString(R.string.dialog_title),
                                        KwApp.getInstance()
                                            .getString(R.string.change_galaxy_to_zp_quality_tips),
                                        KwApp.getInstance().getString(R.string.i_know)
                                    ) { dialog, _ ->
                                        GalaxyEffectHelper().enable(true)
                                        dialog?.dismiss()
                                        adapter.notifyDataSetChanged()
                                        DialogHelper.showGalaxyTips(null)
                                        reportQualityClick(quality, 1)
                                    }
                                } else {
                                    DialogHelper.showGalaxyTips(null)
                                    reportQualityClick(quality, 1)
                                }
                            } else {
                                DialogHelper.showGalaxyTips(null)
                                reportQualityClick(quality, 1)
                            }
                        } else {
                            // Same checks as the branch above; only the final call differs,
                            // passing item.quality to showQualitySwitch.
                            if (ConfigStore.getBoolean(
                                    "appconfig",
                                    "key_galaxy_effect_switcher",
                                    false
                                )
                            ) {
                                val key = ConfigStore.getString(
                                    "appconfig",
                                    "key_galaxy_effect_name",
                                    null
                                )
                                if (!TextUtils.isEmpty(key)) {
                                    DialogHelper.showTipDialog(
                                        context,
                                        KwApp.getInstance().getString(R.string.dialog_title),
                                        KwApp.getInstance()
                                            .getString(R.string.change_galaxy_to_zp_quality_tips),
                                        KwApp.getInstance().getString(R.string.i_know)
                                    ) { dialog, _ ->
                                        GalaxyEffectHelper().enable(true)
                                        dialog?.dismiss()
                                        adapter.notifyDataSetChanged()
                                        DialogHelper.showQualitySwitch(item.quality)
                                        reportQualityClick(quality, 1)
                                    }
                                } else {
                                    DialogHelper.showQualitySwitch(item.quality)
                                    reportQualityClick(quality, 1)
                                }
                            } else {
                                DialogHelper.showQualitySwitch(item.quality)
                                reportQualityClick(quality, 1)
                            }
                        }
                    }
                }
            }
        }

        // Runs after both listeners are set, rebinding both lists once with the current login
        // state.
        refreshAdapters(LoginState.isLoggedIn())
    }
    //endregion

    //region 私有方法
    /**
     * 根据列数计算列宽，不同分辨率适配不同比例
     */
    private fun getItemWidth(spanCount: Int): Int {
        // Resolution type 7 is checked before orientation, so it applies even in portrait; each
        // branch scales the span count by a fixed ratio and toInt drops the fraction.
        val resType = ScreenResolution.getCurrentResolutionType()
        val itemWidth = when {
            resType == 7 -> NumberUtils.safeDivideFloat(spanCount * 12.0f, 59.0f)
            DisplayUtils.isPortraitMode() -> NumberUtils.safeDivideFloat(spanCount * 12.0f, 39.0f)
            else -> NumberUtils.safeDivideFloat(spanCount * 93.3f, 382.0f)
        }
        return itemWidth.toInt()
    }

    /**
     * 设置RecyclerView的LayoutManager和itemDecoration
     */
    private fun setViewSize(view: RecyclerView?, spanCount: Int) {
        AppLog.i(TAG, "setViewSize: $spanCount")
        // The anonymous subclass only turns off vertical scrolling.
        val manager = object : GridLayoutManager(context, spanCount) {
            override fun canScrollVertically(): Boolean = false
        }
        manager.spanSizeLookup = QualitySpanSizeLookup()
        // Spacing comes from dimen x18, with 32 passed to getDimenOrDefault as the fallback.
        val itemDecoration = createItemDecoration(
            spanCount, ResUtils.getDimenOrDefault(context, R.dimen.x18, 32)
        )
        view?.layoutManager = manager
        // addItemDecoration adds rather than replaces, so each call stacks another decoration on
        // the view.
        view?.addItemDecoration(itemDecoration)
    }

    /**
     * 创建grid间距装饰器
     */
    private fun createItemDecoration(spanCount: Int, spacing: Int): RecyclerView.ItemDecoration {
        return QualityItemDecoration(spanCount, spacing)
    }

    /**
     * 音质列数变化回调，重新设置标准音质列宽
     */
    private fun onQualityCountChanged(spanCount: Int) {
        qualityAdapter?.currentQuality = spanCount
        // The width is recomputed from the new span count and handed to the adapter.
        qualityAdapter?.setItemWidth(getItemWidth(spanCount))
    }
    //endregion

    //region 统计上报
    /**
     * 音质点击统计上报
     *
     * @param quality    音质值
     * @param pageStatus 页面状态（1=正常选择，2=引导跳转）
     */
    private fun reportQualityClick(quality: Int, pageStatus: Int) {
        // LinkedHashMap keeps the four fields in insertion order.
        val map = LinkedHashMap<String, String>().apply {
            put("page_id", "Quality")
            put("elem_id", "quality")
            put("QUALITY", quality.toString())
            put("page_status", pageStatus.toString())
        }
        // The event path is derived from sourceRoot through SourceType.
        val type = SourceType.makeSourceTypeWithRoot(sourceRoot)
        ActionLogger.reportEvent(type.generatePath(), null, map)
    }
    //endregion

    /**
     * 每个条目占一列
     */
    private class QualitySpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * With span size 1, item n lands in column n % spanCount, which is what
         * QualityItemDecoration assumes.
         */
        override fun getSpanSize(position: Int): Int = 1
    }

    /**
     * grid条目间距
     */
    private class QualityItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Negative positions, such as NO_POSITION for a view being removed, and a non-positive
            // span count get no offset; the latter check also guards the modulo below.
            val position = parent.getChildAdapterPosition(view)
            if (position < 0 || spanCount <= 0) {
                return
            }
            val column = position % spanCount
            // Each column gets left plus right equal to spacing minus spacing/spanCount, and
            // neighbours add up to spacing; with spacing 32 and 3 columns: column 0 gets 0 and 22,
            // column 1 gets 10 and 11, column 2 gets 21 and 0, so gaps are 22+10 and 11+21.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get a top gap, so the first row stays flush with the top.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
