package cn.zenrevik.base.util;

/** Whether the head unit locks the app to portrait; this build runs on units without such a lock. */
public final class OrientationLock {

    private OrientationLock() {
    }

    public static boolean isLocked() {
        return false;
    }
}
