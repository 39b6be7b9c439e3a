// Stand-in for the VIP service's virtual (device-bound) VIP: no VIP service is here, so the
// user's id is never a virtual VIP and there is nothing to bind.
package virtualvip;

public final class VirtualVipHelper {
    private VirtualVipHelper() {
    }

    public static boolean isVirtualIdVip() {
        return false;
    }

    public static void bind() {
    }
}
