package cn.zenrevik.unkeep.base.bean;

/** Which cached songs: all of them, or only the free ones the user may play offline. */
public enum PlayCacheType {
    TYPE_ALL, TYPE_FREE_WITH_USER
}
