/*
 * Two integers read from a JSON object and fixed at construction; fromJson uses optInt, so a
 * missing or non-numeric field becomes 0 instead of throwing.
 */
package model;

import org.json.JSONObject;

/**
 * 会员活动信息：当前下发的活动类型和正在进行的活动类型
 */
public class LinkInfo {
    private final int linkType;
    private final int activeType;

    public LinkInfo(int linkType, int activeType) {
        this.linkType = linkType;
        this.activeType = activeType;
    }

    public static LinkInfo fromJson(JSONObject json) {
        return new LinkInfo(json.optInt("linkType"), json.optInt("activeType"));
    }

    public int linkType() {
        return linkType;
    }

    public int activeType() {
        return activeType;
    }
}
