package navigation;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds the arguments of a screen and reads them back.
 */
public final class BundleBuilder {

    private final Bundle bundle = new Bundle();

    private BundleBuilder() {
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder put(String key, Object value) {
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot put " + value.getClass().getName() + " for " + key);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }
}
