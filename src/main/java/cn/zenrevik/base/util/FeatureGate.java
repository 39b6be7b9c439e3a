package cn.zenrevik.base.util;

/** Numbered features that a build may switch off: 1 is the in-app update, which this build lacks. */
public final class FeatureGate {
    private static final int UPDATE = 1;

    private FeatureGate() {
    }

    public static boolean isEnabled(int feature) {
        return feature != UPDATE;
    }
}
