package app.host

/**
 * Whether playback resumes on every audio focus gain, not only after a pause that a focus loss
 * caused.
 */
class ForcePlayConfig(val isEnabled: Boolean) {
    companion object {
        @JvmField
        val DEFAULT = ForcePlayConfig(false)
    }
}
