package host

import androidx.fragment.app.Fragment

/**
 * Hears that a screen switched between the day and the night theme. The default host has nothing
 * to redraw of its own.
 */
interface ThemeNotifier {
    fun notifyThemeChanged(fragment: Fragment, isDark: Boolean) {
    }
}
