/*
 * Two strings read from a JSON object and fixed at construction; fromJson uses optString, so a
 * missing field gives an empty string instead of an exception or null.
 */
package model;

import org.json.JSONObject;

/**
 * 会员活动弹窗的标题和内容
 */
public class VipPromptInfo {
    private final String title;
    private final String content;

    public VipPromptInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public static VipPromptInfo fromJson(JSONObject json) {
        return new VipPromptInfo(json.optString("title"), json.optString("content"));
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }
}
