package cn.zenrevik.unkeep.mod.playcontrol.karaoke;

/** Who asked for a replay of the current song. */
public enum RestPlaySrc {
    USER
}
