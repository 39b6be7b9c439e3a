package cn.zenrevik.p2p;

import cn.zenrevik.base.log.b_2;
import cn.zenrevik.base.util.g1_2;

public class JniManager {
    static {
        b_2.l("kuwolog", "JniManager p2p 2496p2p");
        g1_2.b("kwekey");
        g1_2.b("p2p");
    }

    /**
     * Three native variants turn a rid string into a URL.
     */
    public static native String kwRidToUrl(String ridstr);

    public static native String kwRidToUrlHttps(String ridstr);

    public static native String kwRidToUrlProxy(String ridstr, String szIp, int nPort);
}
