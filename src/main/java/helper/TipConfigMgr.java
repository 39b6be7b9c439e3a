/*
 * Parses the stored tip config lazily: every public reader calls load(), which reparses only while
 * needRefresh is set, so after setNeedRefresh(true) the next read rebuilds enabled and the
 * per-type configs from the config store. All public methods synchronize on the one shared
 * instance, so a reload never runs alongside a read.
 */
package helper;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigStore;
import logging.AppLog;
import tip.TipConfig;

/**
 * 试听语音提示配置。The music service hands out the tip config as JSON, kept in the config store
 * (section "tipconfig", key "tip_config"):
 * {"enabled":1,"tips":[{"type":1,"maxTip":3,"maxPlayNum":2,"voiceUrl":"..."}]}.
 * It is read again after setNeedRefresh(true), e.g. when another user signs in.
 */
public class TipConfigMgr {
    public static final int TYPE_VIP = 1;
    public static final int TYPE_VINYL = 2;
    public static final int TYPE_HIRES = 3;
    public static final int TYPE_LOSSLESS = 4;
    public static final int TYPE_PERFECT = 5;

    private static final TipConfigMgr INSTANCE = new TipConfigMgr();

    private final SparseArray<TipConfig> configs = new SparseArray<>();
    private boolean enabled;
    private boolean needRefresh = true;

    public static TipConfigMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public synchronized boolean isEnabled() {
        load();
        return enabled;
    }

    public synchronized boolean isTipEnabled(int type) {
        return isEnabled() && configs.get(type) != null;
    }

    public synchronized TipConfig getTipConfig(int type) {
        load();
        return configs.get(type);
    }

    private void load() {
        if (!needRefresh) {
            return;
        }
        // Cleared before parsing, so empty or malformed text is not parsed again until the next
        // setNeedRefresh(true); until then the manager reads as disabled with no tips.
        needRefresh = false;
        enabled = false;
        configs.clear();
        String text = ConfigStore.getString("tipconfig", "tip_config", "");
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Only the exact value 1 turns tips on; a missing field reads as 0.
            enabled = json.optInt("enabled") == 1;
            JSONArray tips = json.optJSONArray("tips");
            for (int i = 0; tips != null && i < tips.length(); i++) {
                JSONObject tip = tips.getJSONObject(i);
                // Keyed by type, so a later entry with the same type replaces an earlier one; an
                // entry without a type goes under 0, which none of the TYPE_ constants use.
                configs.put(tip.optInt("type"), new TipConfig(tip));
            }
        } catch (Exception e) {
            // Entries parsed before the failing one stay in the map, and enabled keeps the value
            // already set.
            AppLog.error("TipConfigMgr", "bad tip config", e);
        }
    }
}
