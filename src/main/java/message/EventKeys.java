package message;

/**
 * The keys of the {@link TaskScheduler} bus: each key has its own list of listeners, and a key's
 * notifier and listeners agree on one listener type. {@link events.EventNames} names some of them
 * again under the names its callers use.
 */
public enum EventKeys {
    APP_OBSERVER,
    APP_FINISH,
    BIND,
    DOWNLOAD_PROGRESS,
    DOWNLOAD_RESULT,
    DOWNLOAD_STATE,
    FM_PLAY_CONTROL,
    FM_PROGRAM,
    LIMIT_FREE,
    LIST_SYNC,
    LOCAL_LIST_OBSERVER,
    LOCAL_MUSIC,
    LOCAL_SCAN_OBSERVER,
    LYRIC,
    MEDIA,
    MEMBER_STATE,
    MUSIC_LIST,
    NETWORK,
    OBSERVER_CACHE_DIR,
    OBSERVER_MAIN_CONTENT_READY,
    PAY_SWITCH_INFO,
    PLAYBACK_OBSERVER,
    PLAYER,
    PLAY_CONTROL,
    SETTINGS_REFRESH,
    USER_INFO,
    /** vinyl.VinylManager.OBSERVER_KEY: a song's vinyl favourite state. */
    VINYL_FAV,
    VIP_INFO,
    VIP_MGR
}
