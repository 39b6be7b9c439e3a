package cn.zenrevik.base.util;

import java.io.Closeable;

/** Closing streams and sockets without caring about errors. */
public final class IoUtil {

    private IoUtil() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
