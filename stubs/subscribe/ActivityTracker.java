// Stand-in for the account service's book subscriptions (outside code, a server): none is known,
// so a signed-in user counts as subscribed.
package subscribe;

import login.LoginState;

/**
 * 订阅查询: whether the signed-in user subscribed to a book. Subscriptions belong to the user's
 * account: without a signed-in user the answer is -1. Subscribing is done elsewhere; none is
 * known here, so a signed-in user gets 1.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void querySubscribe(long bookId, SubscribeApi.Callback callback) {
        callback.onResult(LoginState.isLoggedIn() ? 1 : -1);
    }
}
