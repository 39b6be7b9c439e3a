/*
 * Stand-in for the outside sign-in service: no account service is here, so nobody is ever
 * signed in.
 */
package account.sdk;

public final class AccountService {

    private AccountService() {
    }

    public static boolean isLoggedIn() {
        return false;
    }

    /** 0: not signed in. */
    public static int getLoginType() {
        return 0;
    }

    public static long getUid() {
        return 0;
    }

    /** Binds this device to the signed-in account; nobody is signed in, so it never binds. */
    public static boolean bindDevice() {
        return false;
    }
}
