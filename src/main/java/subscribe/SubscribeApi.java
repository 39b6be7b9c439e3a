package subscribe;

/**
 * Answers about audiobook subscriptions.
 */
public interface SubscribeApi {
    interface Callback {
        /** 2 subscribed, 1 not subscribed, -1 nobody is signed in. */
        void onResult(int subscribe);
    }
}
