package pay;

import bean.PaySwitchInfo;
import cn.zenrevik.commercialization.FreeModeType;

/**
 * 付费开关和免费模式状态。Free mode comes with the ad config that the ad service hands out for the
 * signed-in user; no ad service is here, so no config id is set and free mode stays HIDDEN.
 */
public class PaySwitchManager {
    private static final PaySwitchManager INSTANCE = new PaySwitchManager();

    public static volatile FreeModeType freeModeType = FreeModeType.HIDDEN;
    /** Seconds left while free mode is open. */
    public static int remainingSeconds;
    public static String adConfigId;
    /** 1 once an ad page has been opened. */
    public static int adLaunchFlag;

    private volatile PaySwitchInfo paySwitchInfo;

    public static PaySwitchManager getInstance() {
        return INSTANCE;
    }

    public void setPaySwitchInfo(PaySwitchInfo info) {
        paySwitchInfo = info;
    }

    /** Drops the ad config kept for the previous user. */
    public void clearCache() {
        adConfigId = null;
        remainingSeconds = 0;
    }

    /** Binds the signed-in user to the ad config; without a config id there is nothing to bind. */
    public void bind() {
        refresh();
    }

    /** Loads the free-mode state for the current ad config. */
    public void load() {
        refresh();
    }

    /**
     * Free mode shows only with an ad config: open while time is left, closed otherwise.
     */
    public void refresh() {
        if (adConfigId == null || adConfigId.isEmpty()) {
            freeModeType = FreeModeType.HIDDEN;
        } else {
            freeModeType = remainingSeconds > 0 ? FreeModeType.OPEN : FreeModeType.CLOSE;
        }
    }
}
