package cn.zenrevik.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import config.ConfigStore;

/**
 * This month's mobile data use, read from the device's mobile byte counters. The counters start
 * again at each boot, so the use is added up in the app config, month by month.
 */
public final class TrafficStats {
    private static final String FILE = "appconfig";
    private static final String KEY_MONTH = "key_traffic_month";
    private static final String KEY_LAST_BYTES = "key_traffic_last_bytes";
    private static final String KEY_USED_BYTES = "key_traffic_used_bytes";

    private TrafficStats() {
    }

    /** This month's mobile data use in MB. */
    public static synchronized float getUsedTraffic() {
        long now = mobileBytes();
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        long used = 0;
        long last = now;
        if (month.equals(ConfigStore.getString(FILE, KEY_MONTH, null))) {
            used = ConfigStore.getLong(FILE, KEY_USED_BYTES, 0);
            last = ConfigStore.getLong(FILE, KEY_LAST_BYTES, now);
        } else {
            ConfigStore.setString(FILE, KEY_MONTH, month, false);
        }
        // After a boot the counters are below the last reading and count from zero.
        used += now >= last ? now - last : now;
        ConfigStore.setLong(FILE, KEY_LAST_BYTES, now, false);
        ConfigStore.setLong(FILE, KEY_USED_BYTES, used, false);
        return used / (1024f * 1024f);
    }

    /** The same as getUsedTraffic: the data settings page reads it under this name. */
    public static float getUsedMb() {
        return getUsedTraffic();
    }

    private static long mobileBytes() {
        // A device without mobile data answers UNSUPPORTED (-1): nothing used.
        return Math.max(android.net.TrafficStats.getMobileRxBytes(), 0)
                + Math.max(android.net.TrafficStats.getMobileTxBytes(), 0);
    }
}
