/*
 * Keeps a RecyclerView's grid column count and per-item width matched to the view's current width.
 * Attach and layout-change callbacks pass the width to scheduleLayout, which subtracts horizontal
 * padding and posts applyLayout. applyLayout runs calculateSpans and, only when the span count or
 * item width differs from the last applied values, updates the shared grid layout manager, the
 * spacing decoration and the width callback. The fields lastWidth, lastSpanCount and lastItemWidth
 * are the shared state that suppresses repeated work, and release clears them along with the
 * listeners.
 */
package app.localmusic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ValueListener
import cn.zenrevik.base.util.NumberUtils
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager
import java.lang.ref.WeakReference
import logging.AppLog

/**
 * RecyclerView网格布局自适应工具类
 * @param recyclerView 目标RecyclerView
 * @param itemWidth 单个Item宽度
 * @param spacing 每个格子之间的间距
 * @param verticalSpacing 垂直间距
 * @param onItemWidthChange 宽度变化回调
 * @param minSpanCount 最小列数(默认2)
 * @param maxSpanCount 最大列数(null表示无限制)
 */
class AutoFitGridRecyclerView @JvmOverloads constructor(
    private val recyclerView: RecyclerView,
    private val itemWidth: Int,
    private val spacing: Int,
    private val verticalSpacing: Int,
    private val onItemWidthChange: ValueListener<Int>,
    private val spanCountProvider: ((Int, Int) -> Int)? = null,
    private val minSpanCount: Int = 2,
    private val maxSpanCount: Int? = null
) : View.OnLayoutChangeListener, View.OnAttachStateChangeListener {

    // 常量
    private val logTag = "AutoFitGridRecyclerView"

    /**
     * onLayoutChange and applyLayout treat a cleared reference as the signal to call release.
     */
    private val recyclerViewRef = WeakReference(recyclerView)
    private var spacingDecoration: GridSpacingDecoration? = null
    private var gridLayoutManager: KwGridLayoutManager? = null
    /**
     * Raw view width, padding included, of the last scheduled layout; onLayoutChange skips a width
     * equal to it.
     */
    private var lastWidth = 0
    /**
     * Both start at -1 so the first computed result normally differs and triggers a full update.
     */
    private var lastSpanCount = -1
    private var lastItemWidth = -1

    init {
        // 初始化时立即添加监听器
        recyclerView.addOnAttachStateChangeListener(this)
        // An already-attached view will not fire the attach callback for its current attachment,
        // so it is invoked directly to register the layout listener and schedule the first layout.
        if (recyclerView.isAttachedToWindow) {
            onViewAttachedToWindow(recyclerView)
        }
    }

    /**
     * 动态计算列数和Item宽度(核心算法)
     * @return Pair(列数, 实际Item宽度)
     */
    private fun calculateSpans(totalWidth: Int): Pair<Int, Int> {
        // This fallback returns minSpanCount and the unchanged itemWidth, without applying
        // maxSpanCount.
        if (itemWidth <= 0 || totalWidth <= 0) {
            return Pair(minSpanCount, itemWidth) // 避免除以0
        }

        // 基础列数计算公式
        val container = totalWidth
        // 在向下取整的列数与多一列之间选择更接近目标宽度的方案
        // 先计算容器可以容纳的Item数量
        val baseItemCount = NumberUtils.safeDivideFloat(
            (container + spacing).toFloat(),
            (itemWidth + spacing).toFloat()
        )
        // maxSpanCount is raised to at least minSpanCount so the clamp range is never empty, and
        // null means no upper limit.
        val upperBound = if (maxSpanCount != null) maxSpanCount.coerceAtLeast(minSpanCount) else Int.MAX_VALUE
        // Example: width 1000, itemWidth 300, spacing 20 gives 1020/320 = 3.1875, truncated to 3,
        // with 4 as the alternative.
        var spanCount = baseItemCount.toInt()
            .coerceAtLeast(minSpanCount)
            .coerceAtMost(upperBound) // 限制在最小列数与最大列数之间
        // 方案2：向上取整思路
        val alternativeSpanCount =
            if (baseItemCount > spanCount) (spanCount + 1).coerceAtMost(upperBound) else spanCount
        // The two counts differ only when the estimate has a fraction and one more column fits
        // under upperBound. Continuing the example, 3 columns give (1000-40)/3 = 320 (diff 20) and
        // 4 give (1000-60)/4 = 235 (diff 65), so 3 is kept.
        if (spanCount != alternativeSpanCount) {
            // Flooring at 1 keeps the division and spacing terms meaningful even if minSpanCount
            // is zero or negative.
            val count1 = spanCount.coerceAtLeast(1)
            val count2 = alternativeSpanCount.coerceAtLeast(1)
            val
                    width1 = container - (count1 - 1) * spacing
            val perWidth1 = NumberUtils.safeDivideFloat(width1.toFloat(), count1.toFloat())
            val width2 = container - (count2 - 1) * spacing
            val perWidth2 = NumberUtils.safeDivideFloat(width2.toFloat(), count2.toFloat())
            // Because the comparison is strict, a tie keeps the smaller count.
            val diff1 = Math.abs(perWidth1 - itemWidth)
            val diff2 = Math.abs(perWidth2 - itemWidth)
            // 选择使 Item 宽度更接近目标宽度的方案
            if (diff2 < diff1) spanCount = alternativeSpanCount
        }
        // 根据选定的 spanCount 重新计算 actualItemWidth（考虑间距均匀分配）
        val totalSpacing = (spanCount - 1) * spacing
        // If the spacing alone exceeds the container, this is 0 and the item width is then floored
        // at 1.
        val availableWidth = (container - totalSpacing).coerceAtLeast(0)
        // 平均分配可用宽度
        val actualItemWidth =
            NumberUtils.safeDivideInt(availableWidth, spanCount.coerceAtLeast(1)).coerceAtLeast(1)
        return Pair(spanCount, actualItemWidth)
    }

    /**
     * 安排布局更新
     */
    private fun scheduleLayout(rv: RecyclerView, width: Int) {
        // The width is recorded before the padding check, so the same width whose content area is
        // empty is not retried on the next layout change.
        lastWidth = width
        val available = width - rv.paddingLeft - rv.paddingRight
        if (available <= 0) return
        // Posting moves the layout-manager and decoration changes out of the current layout
        // callback and onto the view's message queue.
        rv.post { applyLayout(this, available, rv) }
    }

    /**
     * 更新间距装饰器
     */
    private fun updateDecoration(rv: RecyclerView, spanCount: Int) {
        // The existing decoration is changed in place instead of being added again, so only one
        // instance is ever attached by this object.
        spacingDecoration?.let {
            it.setSpanCount(spanCount)
            // Shown children keep their cached offsets until the decorations are invalidated.
            rv.invalidateItemDecorations()
        } ?: run {
            val newDecoration = GridSpacingDecoration(
                spanCount = spanCount,
                spacing = spacing,
                verticalSpacing = verticalSpacing
            )
            rv.addItemDecoration(newDecoration)
            spacingDecoration = newDecoration
        }
    }

    /**
     * 更新布局管理器
     */
    private fun updateLayoutManager(rv: RecyclerView, spanCount: Int) {
        // One manager instance is created and then reused; if the RecyclerView was given a
        // different manager, it is set back below.
        val currentManager = gridLayoutManager
        if (currentManager == null) {
            // 创建新实例
            gridLayoutManager = createLayoutManager(rv.context, spanCount)
            rv.layoutManager = gridLayoutManager
        } else {
            // 仅当列数变化时更新
            if (currentManager.spanCount != spanCount) {
                currentManager.spanCount = spanCount
            }
            // 每次都更新 SpanSizeLookup
            updateSpanSizeLookup(currentManager, spanCount)
            // 确保RecyclerView使用正确的layoutManager实例
            if (rv.layoutManager != currentManager) {
                rv.layoutManager = currentManager
            }
        }
    }

    /**
     * 创建新的 LayoutManager 实例
     */
    private fun createLayoutManager(context: android.content.Context, spanCount: Int): KwGridLayoutManager {
        val manager = KwGridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        updateSpanSizeLookup(manager, spanCount)
        return manager
    }

    /**
     * 更新 SpanSizeLookup
     */
    private fun updateSpanSizeLookup(manager: KwGridLayoutManager, spanCount: Int) {
        // With a provider, sizes are clamped to 1..spanCount; without one, every item spans a
        // single column.
        manager.spanSizeLookup = spanCountProvider?.let { AutoFitSpanSizeLookup(it, spanCount) }
            ?: AutoFitDefaultSpanSizeLookup()
    }

    /**
     * 释放资源
     */
    fun release() {
        // The decoration and layout manager stay set on the RecyclerView; only this object's
        // listeners and references are dropped.
        try {
            try {
                recyclerViewRef.get()?.let { recyclerView ->
                    recyclerView.removeOnLayoutChangeListener(this)
                    recyclerView.removeOnAttachStateChangeListener(this)
                }
            } catch (e: Exception) {
                AppLog.i(logTag, "release error: ${e.message}")
            }
            // Once cleared, later attach callbacks and pending applyLayout posts find no view and
            // do nothing further.
            recyclerViewRef.clear()
            lastWidth = 0
            lastSpanCount = -1
            lastItemWidth = -1
            spacingDecoration = null
            gridLayoutManager = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 监听布局变化
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only width matters, so a change in height alone never reaches scheduleLayout.
        val newWidth = right - left
        if (newWidth <= 0) return
        // 仅在宽度变化且 > 0 时触发计算
        if (newWidth == lastWidth) return
        val rv = recyclerViewRef.get()
        if (rv == null) {
            release()
            return
        }
        // 安排布局更新
        scheduleLayout(rv, newWidth)
    }

    // 监听View附加到窗口
    override fun onViewAttachedToWindow(v: View) {
        // RecyclerView 附加到窗口时，主动触发一次布局计算
        recyclerViewRef.get()?.let { recyclerView ->
            recyclerView.removeOnLayoutChangeListener(this)
            // Removing first keeps a single registration when attach runs again or was already
            // called from init.
            recyclerView.addOnLayoutChangeListener(this)
            // 首次附加时，如果宽度已知，主动计算一次
            if (recyclerView.width > 0) {
                // A width of 0 means the view is not yet measured, and the first onLayoutChange
                // will schedule it instead.
                scheduleLayout(recyclerView, recyclerView.width)
            }
        }
    }
    // 监听View从窗口分离
    override fun onViewDetachedFromWindow(v: View) {
        // Only the layout listener is removed; the attach listener stays so that reattaching
        // registers it again.
        recyclerViewRef.get()?.removeOnLayoutChangeListener(this)
    }

    companion object {
        /**
         * This runs from a posted Runnable, so the reference is checked again in case release
         * happened between the post and now.
         */
        private fun applyLayout(self: AutoFitGridRecyclerView, available: Int, rv: RecyclerView) {
            if (self.recyclerViewRef.get() == null) {
                self.release()
                return
            }
            val spansPair = self.calculateSpans(available)
            val spanCount = spansPair.first
            val actualItemWidth = spansPair.second
            // 仅当列数或Item宽度变化时才更新
            if (spanCount != self.lastSpanCount || actualItemWidth != self.lastItemWidth) {
                self.lastSpanCount = spanCount
                self.lastItemWidth = actualItemWidth
                // 更新布局管理器
                self.updateLayoutManager(rv, spanCount)
                // 更新间距装饰器
                self.updateDecoration(rv, spanCount)
                // 回调通知宽度变化
                self.onItemWidthChange.accept(actualItemWidth)
            }
        }
    }

}

/**
 * 间距装饰器
 */
private class GridSpacingDecoration(
    private var spanCount: Int, // 可变的列数
    private val spacing: Int, // 水平间距
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Each item's left and right offsets share the gaps so that every column ends up (container -
     * (n-1)*spacing)/n wide, matching calculateSpans. For spacing 20 and 3 columns, the offsets
     * are 0/14, 6/7 and 13/0, so adjacent pairs add to 20. Outer edges get 0.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, keep whatever super set.
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager
        // Offsets apply only under a GridLayoutManager; spanIndex uses this decoration's own
        // spanCount, which updateDecoration keeps in sync.
        if (layoutManager is GridLayoutManager) {
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanSize = spanSizeLookup.getSpanSize(position)
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            // 计算左右边距
            outRect.left = NumberUtils.safeDivideInt(spacing * spanIndex, spanCount)
            outRect.right = spacing - NumberUtils.safeDivideInt(
                spacing * (spanIndex + spanSize),
                spanCount
            )
            // 上下间距
            outRect.top = NumberUtils.safeDivideInt(verticalSpacing, 2)
            // Each row gets half of verticalSpacing above and below, so neighbouring rows are
            // verticalSpacing apart, and the first and last rows get only half at the outer edge.
            outRect.bottom = outRect.top
        }
    }

    // 更新列数
    fun setSpanCount(newSpanCount: Int) {
        spanCount = newSpanCount
    }
}

/**
 * SpanSizeLookup实现
 */
private class AutoFitSpanSizeLookup(
    private val spanCountProvider: (Int, Int) -> Int,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val size = spanCountProvider.invoke(position, spanCount)
        // Provider results outside 1..spanCount are clamped, so a 0 or an oversized value still
        // yields a valid span.
        return size.coerceIn(1, spanCount)
    }
}

/**
 * 默认SpanSizeLookup实现，每个Item占一列
 */
private class AutoFitDefaultSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
