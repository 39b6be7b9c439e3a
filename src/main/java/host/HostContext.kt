package host

/**
 * What the host says of its screen and theme, for the app's own screens.
 */
object HostContext {
    /** Told when a screen changes between day and night. */
    val themeNotifier: ThemeNotifier = object : ThemeNotifier {}

    /** Whether an ultra-wide screen gets the wide layout. */
    fun isWideLayoutEnabled(): Boolean = true
}
