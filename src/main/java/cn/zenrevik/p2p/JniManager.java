/*
 * Loads the kwekey and p2p native libraries when the class initializes, then exposes native
 * methods that turn a rid into URL strings.
 */
package cn.zenrevik.p2p;

import logging.AppLog;

public class JniManager {
    static {
        AppLog.log("kuwolog", "JniManager p2p 2496p2p");
        System.loadLibrary("kwekey");
        System.loadLibrary("p2p");
    }

    public static native String kwRidToUrl(String rid);

    public static native String kwRidToUrlHttps(String rid);

    public static native String kwRidToUrlProxy(String rid, String ip, int port);
}
