package app.host

/**
 * The host's record of whether the app holds audio focus; the play controller sets it on each
 * grant.
 */
class FocusState {
    var isGranted: Boolean = false

    companion object {
        @JvmField
        val DEFAULT = FocusState()
    }
}
