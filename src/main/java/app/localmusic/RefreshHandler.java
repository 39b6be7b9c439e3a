package app.localmusic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.function.Consumer;

/**
 * A main-thread handler that hands each message to one callback.
 */
public class RefreshHandler extends Handler {
    private final Consumer<Message> callback;

    public RefreshHandler(Consumer<Message> callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.accept(msg);
    }
}
