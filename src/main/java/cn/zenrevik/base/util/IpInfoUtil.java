package cn.zenrevik.base.util;

/**
 * Writes an IP address for a log line: IPv6 in brackets, "" for none.
 */
public final class IpInfoUtil {
    private IpInfoUtil() {
    }

    public static String formatIp(String ip) {
        if (ip == null) {
            return "";
        }
        return ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip;
    }
}
