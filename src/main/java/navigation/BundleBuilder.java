package navigation;

import android.os.Bundle;

/**
 * Reads the arguments of a screen back.
 */
public final class BundleBuilder {

    private BundleBuilder() {
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }
}
