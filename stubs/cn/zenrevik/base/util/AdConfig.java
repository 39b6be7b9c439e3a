// Stand-in for the ad SDK's readiness check (outside code): no ad SDK is here, so no ad is ever
// ready to show.
package cn.zenrevik.base.util;

public class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public boolean isAdReady() {
        return false;
    }
}
