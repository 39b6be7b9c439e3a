// Stand-in for the VIP service's refresh of the signed-in user's VIP state: no VIP service is
// here, so nothing is fetched and the user stays not VIP.
package helper;

public final class VipInfoRefresher {
    public static final VipInfoRefresher INSTANCE = new VipInfoRefresher();

    private VipInfoRefresher() {
    }

    public void refresh() {
    }
}
