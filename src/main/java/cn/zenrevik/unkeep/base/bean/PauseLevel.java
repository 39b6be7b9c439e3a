package cn.zenrevik.unkeep.base.bean;

/** Who paused: the user, or something else (focus loss, voice). */
public enum PauseLevel {
    PAUSE_USER, PAUSE_OTHER
}
