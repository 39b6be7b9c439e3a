package helper;

import config.ConfigStore;

/**
 * 试听计数。Counts, per kind of trial (VIP, vinyl, HiRes, lossless, perfect), how many tracks were
 * tried and how many voice tips were played, kept in the config store (section "trylisten"). After
 * setNeedRefresh(true), e.g. when another user signs in, the counts start again from 0.
 */
public class TryListenCounter {
    private static final String SECTION = "trylisten";
    private static final String[] KEYS = {
            "vip_try_num", "vip_tip_count", "vinyl_try_num", "vinyl_tip_count", "hr_try_num",
            "hr_tip_count", "flac_try_num", "flac_tip_count", "perfect_try_num", "perfect_tip_count"};

    private static final TryListenCounter INSTANCE = new TryListenCounter();

    private boolean needRefresh;

    public static TryListenCounter getInstance() {
        return INSTANCE;
    }

    /** Counting needs nothing but the config store, so it is always on. */
    public boolean isEnabled() {
        return true;
    }

    public synchronized void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    private synchronized int get(String key) {
        if (needRefresh) {
            needRefresh = false;
            for (String k : KEYS) {
                ConfigStore.setInt(SECTION, k, 0, false);
            }
        }
        return ConfigStore.getInt(SECTION, key, 0);
    }

    private void set(String key, int value) {
        get(key); // a pending refresh first clears the old counts
        ConfigStore.setInt(SECTION, key, value, false);
    }

    public int getVipTryNum() {
        return get("vip_try_num");
    }

    public void setVipTryNum(int num) {
        set("vip_try_num", num);
    }

    public int getVipTipCount() {
        return get("vip_tip_count");
    }

    public void setVipTipCount(int count) {
        set("vip_tip_count", count);
    }

    public int getVinylTryNum() {
        return get("vinyl_try_num");
    }

    public void setVinylTryNum(int num) {
        set("vinyl_try_num", num);
    }

    public int getVinylTipCount() {
        return get("vinyl_tip_count");
    }

    public void setVinylTipCount(int count) {
        set("vinyl_tip_count", count);
    }

    public int getHrTryNum() {
        return get("hr_try_num");
    }

    public void setHrTryNum(int num) {
        set("hr_try_num", num);
    }

    public int getHrTipCount() {
        return get("hr_tip_count");
    }

    public void setHrTipCount(int count) {
        set("hr_tip_count", count);
    }

    public int getFlacTryNum() {
        return get("flac_try_num");
    }

    public void setFlacTryNum(int num) {
        set("flac_try_num", num);
    }

    public int getFlacTipCount() {
        return get("flac_tip_count");
    }

    public void setFlacTipCount(int count) {
        set("flac_tip_count", count);
    }

    public int getPerfectTryNum() {
        return get("perfect_try_num");
    }

    public void setPerfectTryNum(int num) {
        set("perfect_try_num", num);
    }

    public int getPerfectTipCount() {
        return get("perfect_tip_count");
    }

    public void setPerfectTipCount(int count) {
        set("perfect_tip_count", count);
    }
}
