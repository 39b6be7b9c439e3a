package adapter;

import message.IObserver;

/** Hears sign-in and sign-out (EventKeys.USER_INFO); ignores both. */
public class UserInfoObserverAdapter implements IObserver {
    public void onLogin(boolean isSuccess, String error, String loginType) {
    }

    /** verifyFlag 3: the sign-in expired. */
    public void onLogout(boolean isOffline, String error, int verifyFlag) {
    }
}
