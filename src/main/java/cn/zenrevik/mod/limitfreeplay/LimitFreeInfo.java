package cn.zenrevik.mod.limitfreeplay;

/** One limit-free period: its id and the page that offers VIP once it is used up. */
public class LimitFreeInfo {
    private final String id;
    private final String url;

    public LimitFreeInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
