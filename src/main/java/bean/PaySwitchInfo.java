/*
 * Holds the three pay switches the server sends, each kept as the raw int and read through its
 * getter.
 */
package bean;

import org.json.JSONObject;

/**
 * 服务端付费开关，1 为开
 */
public class PaySwitchInfo {
    private final int paySwitch;
    private final int superVipSwitch;
    private final int digestAlbumSwitch;

    public PaySwitchInfo(int paySwitch, int superVipSwitch, int digestAlbumSwitch) {
        this.paySwitch = paySwitch;
        this.superVipSwitch = superVipSwitch;
        this.digestAlbumSwitch = digestAlbumSwitch;
    }

    /**
     * A missing key reads as 0, so {"paySwitch":1} gives paySwitch 1 and 0 for both other
     * switches.
     */
    public static PaySwitchInfo fromJson(JSONObject json) {
        return new PaySwitchInfo(json.optInt("paySwitch"), json.optInt("superVipSwitch"), json.optInt("digestAlbumSwitch"));
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public int getSuperVipSwitch() {
        return superVipSwitch;
    }

    public int getDigestAlbumSwitch() {
        return digestAlbumSwitch;
    }
}
