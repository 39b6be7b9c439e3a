/*
 * Holds one entry of the quality trial settings, its trialQuality string as sent.
 */
package bean;

import org.json.JSONObject;

/**
 * 音质试听配置的一项
 */
public class PayTrialChildInfo {
    private final String trialQuality;

    public PayTrialChildInfo(String trialQuality) {
        this.trialQuality = trialQuality;
    }

    /**
     * A missing trialQuality reads as an empty string, not null.
     */
    public static PayTrialChildInfo fromJson(JSONObject json) {
        return new PayTrialChildInfo(json.optString("trialQuality"));
    }

    public String getTrialQuality() {
        return trialQuality;
    }

    @Override
    public String toString() {
        return "PayTrialChildInfo{trialQuality=" + trialQuality + "}";
    }
}
