/*
 * Stand-in for the outside VIP/billing service: nothing is ever paid for here, so the user is
 * neither a VIP nor a super VIP.
 */
package billing.sdk;

public final class VipService {

    private VipService() {
    }

    public static boolean isVip() {
        return false;
    }

    public static boolean isSuperVip() {
        return false;
    }
}
