package vip;

import billing.sdk.VipService;
import config.ConfigStore;

/**
 * The VIP level the billing service reports, and the VIP-dependent quit behaviour of the main
 * screen's back key.
 */
public final class VipState {

    /** 1: back on the root screen exits; 2: moves the task back; anything else asks. */
    public static final String KEY_QUIT_BEHAVIOR = "key_quit_behavior";

    private VipState() {
    }

    public static boolean isActive() {
        return VipService.isVip() || VipService.isSuperVip();
    }

    public static boolean isSuperVip() {
        return VipService.isSuperVip();
    }

    public static int getQuitBehavior() {
        return ConfigStore.getInt("appconfig", KEY_QUIT_BEHAVIOR, 0);
    }
}
