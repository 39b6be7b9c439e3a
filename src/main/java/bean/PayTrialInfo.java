/*
 * Parses the trial settings into four strings and a list of per-quality entries. Each entry is
 * built by PayTrialChildInfo.fromJson.
 */
package bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听配置：超会弹窗频控和试听结束停留时间，服务端以字符串下发
 */
public class PayTrialInfo {
    /**
     * The four values stay strings exactly as sent, and a missing key gives an empty string.
     * Turning them into numbers is left to the reader.
     */
    private final String superFrequency;
    private final String superSumCount;
    private final String superCount;
    private final String tryEndPauseTime;
    private final List<PayTrialChildInfo> childInfoList;

    public PayTrialInfo(String superFrequency, String superSumCount, String superCount, String tryEndPauseTime,
                        List<PayTrialChildInfo> childInfoList) {
        this.superFrequency = superFrequency;
        this.superSumCount = superSumCount;
        this.superCount = superCount;
        this.tryEndPauseTime = tryEndPauseTime;
        this.childInfoList = childInfoList;
    }

    public static PayTrialInfo fromJson(JSONObject json) {
        List<PayTrialChildInfo> children = new ArrayList<>();
        JSONArray array = json.optJSONArray("childInfoList");
        // The array != null test sits in the loop condition, so an absent or non-array
        // childInfoList gives an empty list, not null. Two elements give two entries, in array
        // order.
        for (int i = 0; array != null && i < array.length(); i++) {
            children.add(PayTrialChildInfo.fromJson(array.optJSONObject(i)));
        }
        return new PayTrialInfo(json.optString("superFrequency"), json.optString("superSumCount"),
                json.optString("superCount"), json.optString("tryEndPauseTime"), children);
    }

    public String getSuperFrequency() {
        return superFrequency;
    }

    public String getSuperSumCount() {
        return superSumCount;
    }

    public String getSuperCount() {
        return superCount;
    }

    public String getTryEndPauseTime() {
        return tryEndPauseTime;
    }

    /**
     * Returns the list itself, the one built in fromJson or handed to the constructor, not a copy.
     */
    public List<PayTrialChildInfo> getChildInfoList() {
        return childInfoList;
    }
}
