/*
 * Gives other names to message.EventKeys constants; each field holds the very same enum constant,
 * so comparing with == or switching on either name matches alike, and listeners added under one
 * name are found under the other.
 */
package events;

import message.EventKeys;

/** The {@link message.TaskScheduler} keys under the names some callers use: the same keys. */
public final class EventNames {
    public static final EventKeys FM_PROGRAM = EventKeys.FM_PROGRAM;
    public static final EventKeys LOCAL_LIST_OBSERVER = EventKeys.LOCAL_LIST_OBSERVER;
    public static final EventKeys LOCAL_SCAN_OBSERVER = EventKeys.LOCAL_SCAN_OBSERVER;
    public static final EventKeys LYRIC = EventKeys.LYRIC;
    public static final EventKeys MEMBER_STATE = EventKeys.MEMBER_STATE;
    public static final EventKeys OBSERVER_MAIN_CONTENT_READY = EventKeys.OBSERVER_MAIN_CONTENT_READY;
    public static final EventKeys PAY_SWITCH_INFO = EventKeys.PAY_SWITCH_INFO;
    public static final EventKeys PLAY_CONTROL = EventKeys.PLAY_CONTROL;
    public static final EventKeys SETTINGS_REFRESH = EventKeys.SETTINGS_REFRESH;

    /**
     * Only constants live here, so the private constructor keeps the class from being made.
     */
    private EventNames() {
    }
}
