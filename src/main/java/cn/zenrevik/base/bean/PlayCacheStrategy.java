package cn.zenrevik.base.bean;

/** How the player fills its cache: by its default rule, or the user's played songs first. */
public enum PlayCacheStrategy {
    TYPE_DEFAULT, TYPE_USER_FIRST
}
