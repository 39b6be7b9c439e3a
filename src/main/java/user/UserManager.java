package user;

import cn.zenrevik.base.bean.UserInfo;
import config.ConfigStore;
import logging.AppLog;
import login.LoginState;

/**
 * The current user's own data: the user id and the id of the user's "猜你喜欢" list.
 */
public final class UserManager {

    private static final String TAG = "UserManager";
    /** Where the id of the user's "猜你喜欢" list is kept once the server has handed it out. */
    public static final String KEY_GUESS_HOBBY_LIST_ID = "key_guess_hobby_list_id";

    private static final UserManager INSTANCE = new UserManager();

    private volatile UserInfo userInfo = new UserInfo();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Reads the signed-in user from the sign-in state. */
    public static void init() {
        INSTANCE.userInfo = LoginState.getUserInfo();
        AppLog.i(TAG, "init uid:" + INSTANCE.userInfo.getUid());
    }

    public String getUserId() {
        return userInfo.getUid();
    }

    public long getGuessHobbyListId() {
        return ConfigStore.getLong("appconfig", KEY_GUESS_HOBBY_LIST_ID, 0);
    }

    /** Called just before the day/night skin changes. */
    public void notifySkinChanging() {
        AppLog.i(TAG, "skin changing for uid:" + userInfo.getUid());
    }
}
