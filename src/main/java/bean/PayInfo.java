package bean;

/**
 * 歌曲付费条的配置
 */
public class PayInfo {
    private final String rid;
    private final String frontText;
    private final String backText;
    private final String iconUrl;
    private final String jumpUrl;

    public PayInfo(String rid, String frontText, String backText, String iconUrl, String jumpUrl) {
        this.rid = rid;
        this.frontText = frontText;
        this.backText = backText;
        this.iconUrl = iconUrl;
        this.jumpUrl = jumpUrl;
    }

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
