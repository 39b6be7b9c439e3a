/*
 * Sorts the current screen into a numbered type by its width-to-height ratio and uses that type to
 * pick a layout variant for a given default layout, falling back to the default.
 * getCurrentResolutionType measures the current activity's content view, or the device screen when
 * no view is found, and passes the size to getResolutionType, which maps the ratio to one of seven
 * types. getLayoutForResolution turns the type into a resource-name suffix through TYPE_NAMES,
 * while the other public methods compare types against lists of supported ones.
 */
package app.localmusic

import android.view.View

import androidx.annotation.LayoutRes

import cn.zenrevik.application.App
import cn.zenrevik.base.util.DeviceInfo

import resolution.FloatRange
import resolution.ResourceUtils

/**
 * 屏幕分辨率管理器
 */
object ScreenResolution {

    // 支持的分辨率类型
    private val SUPPORTED_TYPES = arrayOf(
        1,      // 竖屏
        3,      // 窄屏/接近正方形
        4,      // 窄横屏
        5,      // 宽屏
        7       // 超宽屏
    )

    /**
     * Types 2 and 6 have no entry, so getLayoutForResolution gets a null name for them and returns
     * the default layout.
     */
    private val TYPE_NAMES = mapOf(
        5 to "landscape",
        1 to "portrait",
        3 to "square",
        4 to "narrowland",
        7 to "grandland"
    )

    /**
     * 根据当前分辨率获取对应的布局ID
     */
    @JvmStatic
    @LayoutRes
    fun getLayoutForResolution(@LayoutRes defaultLayoutRes: Int): Int {
        // For a 1080x1920 content view the ratio is 0.5625, which is type 1, so the lookup below
        // uses the suffix "portrait".
        val targetType = getCurrentResolutionType()

        // 宽屏直接使用默认布局
        if (targetType == 5) {
            return defaultLayoutRes
        }

        // 通过资源名称获取对应分辨率的布局ID
        val resourceName = TYPE_NAMES[targetType]
        // A null name or a missing application context leaves specificLayoutId null, and a lookup
        // result of 0 counts as not found; the last line turns both into defaultLayoutRes.
        val specificLayoutId = resourceName?.let {
            App.getInstance()?.applicationContext?.let { context ->
                if (targetType == 3) {
                    // 先尝试特定分辨率，失败了尝试竖屏
                    ResourceUtils.getResolutionLayout(context, defaultLayoutRes, it).takeIf { id -> id != 0 }
                        ?: ResourceUtils.getResolutionLayout(context, defaultLayoutRes, "portrait")
                } else {
                    ResourceUtils.getResolutionLayout(context, defaultLayoutRes, it)
                }
            }
        }

        // 返回找到的特定布局，如果没找到就返回默认布局
        return specificLayoutId?.takeIf { it != 0 } ?: defaultLayoutRes
    }

    /**
     * 获取分辨率距离（用于智能匹配）
     */
    @JvmStatic
    fun getResolutionDistance(target: Int, supportTypes: IntArray?): Int {
        // The caller's list is used only when it contains target; a null list, or one without
        // target, falls back to SUPPORTED_TYPES.
        val types = supportTypes?.takeIf { it.contains(target) }?.toTypedArray() ?: SUPPORTED_TYPES

        // The result is the sum of squared gaps from target to each candidate. Target 2 against
        // SUPPORTED_TYPES gives 1+1+4+9+25 = 40, and target 4 with supportTypes [1, 4] gives 9.
        return types.sumOf { (it - target) * (it - target) }
    }

    /**
     * 检查布局是否支持指定分辨率
     */
    @JvmStatic
    fun isResolutionSupported(resolutionType: Int, supportResolutionTypes: IntArray): Boolean {
        // An empty list means the layout accepts every type.
        return supportResolutionTypes.isEmpty() || supportResolutionTypes.contains(resolutionType)
    }

    /**
     * 根据宽高比获取分辨率类型
     */
    @JvmStatic
    private fun getResolutionType(width: Int, height: Int): Int {
        // A zero or negative width or height leaves the wide type 5.
        var resolutionType = 5
        if (width > 0 && height > 0) {
            val ratio = width * 1f / height
            val type1 = FloatRange.of(0f, 0.65f)
            val type2 = FloatRange.of(0.65f, 0.9f)
            val type3 = FloatRange.of(0.9f, 1.2f)
            val type4 = FloatRange.of(1.2f, 1.6f)
            val type5 = FloatRange.of(1.6f, 2.0f)
            val type6 = FloatRange.of(2.0f, 2.38f)
            val type7 = FloatRange.of(2.38f, Float.MAX_VALUE)
            // The ranges are tested from the narrowest upward and the first whose contains accepts
            // the ratio decides. For example, 1920x720 gives 2.67, which is type 7.
            resolutionType = when {
                type1.contains(ratio) -> 1
                type2.contains(ratio) -> 2 // 竖屏大窄屏
                type3.contains(ratio) -> 3
                type4.contains(ratio) -> 4
                type5.contains(ratio) -> 5
                type6.contains(ratio) -> 6 // 横屏大窄
                type7.contains(ratio) -> 7 // 横屏长条
                else -> resolutionType
            }
        }
        return resolutionType
    }

    /**
     * 获取当前分辨率类型
     */
    fun getCurrentResolutionType(): Int {
        val activity = ActivityTracker.getInstance().getCurrentActivity()
        val contentView = activity?.findViewById<View>(android.R.id.content)
        // When no content view is found, DeviceInfo's screen size is used instead. A view that has
        // not been laid out yet reports 0, which getResolutionType maps to 5.
        val width = contentView?.width ?: DeviceInfo.screenWidth
        val height = contentView?.height ?: DeviceInfo.screenHeight
        return getResolutionType(width, height)
    }

    /**
     * This returns the shared array itself, so writing into it changes the candidates
     * getResolutionDistance falls back to.
     */
    fun getSupportedTypes(): Array<Int> {
        return SUPPORTED_TYPES
    }
}
