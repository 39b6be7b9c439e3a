package tip;

import org.json.JSONObject;

/**
 * How the voice tip of one kind of trial is played: on every maxTip-th trial, at most maxPlayNum
 * times, from voiceUrl.
 */
public class TipConfig {
    private final int maxTip;
    private final int maxPlayNum;
    private final String voiceUrl;

    public TipConfig(JSONObject json) {
        maxTip = json.optInt("maxTip");
        maxPlayNum = json.optInt("maxPlayNum");
        voiceUrl = json.optString("voiceUrl");
    }

    public int getMaxTip() {
        return maxTip;
    }

    public int getMaxPlayNum() {
        return maxPlayNum;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
