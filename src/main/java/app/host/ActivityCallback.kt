/*
 * Lets a host hook the main activity's lifecycle and window events. Every method has an empty
 * default, so a host overrides only the steps it needs.
 */
package app.host

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager

/**
 * The main screen's life steps, for a host that follows them. The default host does nothing with
 * them.
 */
interface ActivityCallback {
    fun beforeCreate(activity: Activity, savedInstanceState: Bundle?) {}
    fun afterCreate(activity: Activity, savedInstanceState: Bundle?) {}
    fun onCreateEnd(activity: Activity, savedInstanceState: Bundle?) {}
    fun onAttachedToWindow(activity: Activity) {}
    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}
    fun onMultiWindowModeChanged(activity: Activity, isInMultiWindowMode: Boolean, newConfig: Configuration) {}
    fun onNewIntent(activity: Activity, intent: Intent?) {}
    fun onWindowAttributesChanged(activity: Activity, params: WindowManager.LayoutParams?) {}
    fun onFloatingModeChanged(activity: Activity, floating: Boolean) {}

    companion object {
        @JvmField
        val DEFAULT: ActivityCallback = object : ActivityCallback {}
    }
}
