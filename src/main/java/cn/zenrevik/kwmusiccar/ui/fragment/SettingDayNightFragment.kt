/*
 * Lets the user pick a day/night mode from a grid of SettingDayNightAdapter items, with the title
 * supplied to SettingTitleFragment through getTitleRes. Tapping an item marks it selected. Only
 * when its mode differs from ThemeManager.currentMode does the tap notify UserManager, switch the
 * mode and report the choice through ActionLogger. AutoFitGridRecyclerView reports a width, which
 * updateAdapterLayout turns into item size and padding before redrawing. Every skin change rebinds
 * all items with a payload.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zenrevik.base.util.NumberUtils
import cn.zenrevik.base.util.ResUtils
import cn.zenrevik.kwmusiccar.ui.adapter.SettingDayNightAdapter
import cn.zenrevik.kwmusicxsd.R
import cn.zenrevik.statistics.SourceType

import logging.AppLog

import user.UserManager

import stats.ActionLogger

import app.localmusic.AutoFitGridRecyclerView

import theme.ThemeManager

import java.util.LinkedHashMap

/**
 * 日夜间设置界面
 */
class SettingDayNightFragment : SettingTitleFragment() {
    companion object {
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: SettingDayNightAdapter? = null

    init {
        setContentLayoutId(R.layout.fragment_setting_day_night)
    }

    override fun getTitleRes(): Int? {
        return R.string.day_night_title
    }

    /**
     * Mode 0, 1 and 2 are sent as PAGE values 2, 3 and 1, and any other mode as 4; status is
     * written as text under page_status.
     */
    private fun reportDayNightMode(dayNightMode: Int, status: Int) {
        val args = LinkedHashMap<String, String>()
        args["page_id"] = "DayNigntMode"
        args["elem_id"] = "day_nignt_mode"
        args["page_status"] = status.toString()
        val page = when(dayNightMode) {
            0 -> "2"
            1 -> "3"
            2 -> "1"
            else -> "4"
        }
        args["PAGE"] = page
        val sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot())
        ActionLogger.reportEvent(sourceType.generatePath(), null, args)
    }

    /**
     * Stores the sizes in the adapter and rebinds every item through notifyDataSetChanged; without
     * an adapter nothing happens.
     */
    private fun updateAdapterLayout(
        itemWidth: Int,
        itemHeight: Int,
        imagePadding: Int
    ) {
        adapter?.let {
            it.itemWidth = itemWidth
            it.itemHeight = itemHeight
            it.imagePadding = imagePadding
            it.notifyDataSetChanged()
            AppLog.log(
                "SettingDayNightFragment",
                "itemWidth:${it.itemWidth}, itemHeight:${it.itemHeight}," +
                        " imagePadding:${it.imagePadding}"
            )
        }
    }

    override fun onSkinChanged(isDeepTheme: Boolean) {
        super.onSkinChanged(isDeepTheme)
        adapter?.let {
            val count = it.itemCount
            // Passes payload 1 to the adapter's rebinding of all items; skipped when the list is
            // empty.
            if (count > 0) it.notifyItemRangeChanged(0, count, 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_content)
        adapter = SettingDayNightAdapter().apply {
            setCurrentMode(ThemeManager.currentMode)
            setOnItemClickListener { baseQuickAdapter, position ->
                if (baseQuickAdapter is SettingDayNightAdapter) {
                    baseQuickAdapter.setSelectedPosition(position)
                    val item = baseQuickAdapter.getItem(position)
                    val dayNightMode = item?.mode
                    // Picking the mode already active still moves the selection but triggers no
                    // notification, theme change or report. A null item or mode is ignored the
                    // same way.
                    if (dayNightMode != null && dayNightMode != ThemeManager.currentMode) {
                        UserManager.getInstance().notifySkinChanging()
                        ThemeManager.getInstance().setDayNightMode(dayNightMode)
                        reportDayNightMode(dayNightMode, 1)
                    }
                }
            }
        }
        recyclerView?.run {
            // The qualified name is needed because, inside run, a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@SettingDayNightFragment.adapter
            val itemWidth = dimenToPx(R.dimen.day_night_item_width)
            val itemSpace = dimenToPx(R.dimen.day_night_item_space)
            // The Int passed to the callback becomes the item width. The height comes from
            // computeItemHeight, and the padding is the padding dimension plus 3 px.
            AutoFitGridRecyclerView(this, itemWidth, itemSpace, itemSpace, {
                updateAdapterLayout(
                    it,
                    computeItemHeight(it),
                    dimenToPx(R.dimen.day_night_adapter_padding) + 3
                )
            })
        }
        onSkinChanged(ThemeManager.getInstance().isDeepMode())
    }

    /**
     * 动态计算Item Height，item的设计尺寸是576x324
     */
    private fun computeItemHeight(itemWidth: Int): Int {
        // Keeps the 576:324 ratio, so width 576 gives 324 and width 400 gives 225. toInt
        // truncates, so 401 gives 225.56, stored as 225.
        return NumberUtils.safeDivideFloat(itemWidth * 324f, 576f).toInt()
    }

    private fun dimenToPx(res: Int): Int {
        // Converts a dimension resource to pixels through ResUtils, using the fragment's context.
        return ResUtils.getDimensionPx(context, res, 100)
    }
}
