package cn.zenrevik.mod.limitfreeplay;

/** One limit-free period: its id and the page that offers VIP once it is used up. */
public class LimitFreeInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
