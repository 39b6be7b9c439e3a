package cn.zenrevik.base.util;

/** What this build of the app supports. */
public class SupportUtil {

    /** The p2p layer (.kwm encryption of downloads); it needs the native p2p library. */
    public static final int FEATURE_P2P = 1;

    public static boolean isSupported(int feature) {
        // the native p2p library is not part of this build
        return feature != FEATURE_P2P;
    }
}
