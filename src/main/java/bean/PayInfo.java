/*
 * Carries the settings of a song's pay bar, read only through getters: rid, the front and back
 * texts, an icon URL and a jump URL.
 */
package bean;

/**
 * 歌曲付费条的配置
 */
public class PayInfo {
    private String rid;
    private String frontText;
    private String backText;
    private String iconUrl;
    private String jumpUrl;

    public String getRid() {
        return rid;
    }

    public String getFrontText() {
        return frontText;
    }

    public String getBackText() {
        return backText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
