package cn.zenrevik.unkeep.vip.charge;

/**
 * 付费相关的全局状态
 */
public class ChargeHelper {
    /** The quality a trial listen plays in, from the server's trial config. */
    private static volatile String trialQuality;

    public static void setTrialQuality(String quality) {
        trialQuality = quality;
    }
}
