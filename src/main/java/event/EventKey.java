package event;

/** The keys of the audiobook side's bus, {@link EventCenter}. */
public enum EventKey {
    BOOK,
    BOOK_SUBSCRIBE,
    DOWNLOAD,
    TINGSHU_PLAY_CONTROL;

    /** The audiobook player's listeners: the same key as TINGSHU_PLAY_CONTROL. */
    public static final EventKey CT_PLAY_CONTROL = TINGSHU_PLAY_CONTROL;
    /** The same key again, under the name the main screen and the now-playing page use. */
    public static final EventKey PLAY_CONTROL = TINGSHU_PLAY_CONTROL;
}
