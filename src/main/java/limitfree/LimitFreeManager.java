package limitfree;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;

/** The limit-free periods handed out by the VIP service, by id. */
public final class LimitFreeManager {

    private static final Map<String, LimitFreeInfo> INFOS = new ConcurrentHashMap<>();

    private LimitFreeManager() {
    }

    public static LimitFreeInfo getInfo(String id) {
        return id == null ? null : INFOS.get(id);
    }
}
