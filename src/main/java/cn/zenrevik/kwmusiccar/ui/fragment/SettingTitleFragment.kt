/*
 * Base for settings pages whose title bar has no action buttons. A subclass returns a string
 * resource from getTitleRes, and onViewCreated writes it into text_title; null leaves the layout's
 * own title text. On each skin change the root background is painted with the deep or main color
 * before the base class handles the change.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.zenrevik.base.util.ThemeUtils
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusicxsd.R

import theme.ThemeManager

/**
 * 带标题的Fragment
 */
open class SettingTitleFragment : BaseKuwoFragment() {
    init {
        setTitleLayoutId(R.layout.fragment_title_noaction)
    }
    open fun getTitleRes(): Int? {
        return null
    }

    override fun onSkinChanged(isDeepTheme: Boolean) {
        if (isDeepTheme) ThemeUtils.setBackgroundColor(
            ThemeManager.getInstance().getSkinColor(R.color.deep_background),
            getRootLayout()
        ) else ThemeUtils.setBackgroundColor(
            ThemeManager.getInstance().getSkinColor(R.color.main_background_color),
            getRootLayout()
        )
        super.onSkinChanged(isDeepTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val res = getTitleRes()
        if(res != null) {
            val textView = view.findViewById<TextView>(R.id.text_title)
            // The safe call skips layouts that have no text_title view.
            textView?.setText(res)
        }
    }
}
