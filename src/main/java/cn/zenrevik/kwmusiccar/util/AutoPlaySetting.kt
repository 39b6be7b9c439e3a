package cn.zenrevik.kwmusiccar.util

import config.ConfigStore

/**
 * Whether playback starts by itself when the app is launched (on unless the user turned it off).
 */
object AutoPlaySetting {
    fun isAutoPlayInLaunch(): Boolean =
        ConfigStore.getBoolean("appconfig", "key_auto_play_in_launch", true)
}
