package login;

import account.sdk.AccountService;
import cn.zenrevik.base.bean.UserInfo;
import vip.VipState;

/**
 * The signed-in state as the sign-in service reports it, and the VIP level of that user.
 */
public final class LoginState {

    private LoginState() {
    }

    public static boolean isLoggedIn() {
        return AccountService.isLoggedIn();
    }

    public static boolean isVip() {
        return isLoggedIn() && VipState.isActive();
    }

    public static boolean isSuperVip() {
        return isLoggedIn() && VipState.isSuperVip();
    }

    /**
     * The signed-in user; with nobody signed in, an empty user with uid 0.
     */
    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        if (isLoggedIn()) {
            info.setUid(String.valueOf(AccountService.getUid()));
            info.setLoginType(String.valueOf(AccountService.getLoginType()));
        }
        return info;
    }
}
