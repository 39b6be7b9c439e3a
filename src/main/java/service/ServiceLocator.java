package service;

import android.app.Activity;

import cn.zenrevik.kwmusiccar.ui.dialog.StrongLoginDialog;

/**
 * The services a host may put in place of the app's own. This build has no host login UI, so the
 * login service makes no dialog (callers then use the app's own), and toasts keep their default
 * height above the bottom edge.
 */
public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();

    /** Makes the host's forced-login dialog, or null for the app's own. */
    public interface LoginService {
        StrongLoginDialog createLoginDialog(Activity activity, Object extra);
    }

    private final LoginService loginService = new LoginService() {
        @Override
        public StrongLoginDialog createLoginDialog(Activity activity, Object extra) {
            return null;
        }
    };

    private ServiceLocator() {
    }

    public LoginService getLoginService() {
        return loginService;
    }

    /** Extra pixels a host adds to the toast's distance from the bottom edge. */
    public int getToastBottomOffset() {
        return 0;
    }
}
