package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

/** A repeating timer on the main looper: after start(interval) the listener hears every interval until stop(). */
public class KwTimer {

    public interface Listener {
        void onTimerArrived(KwTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            handler.postDelayed(this, interval);
            listener.onTimerArrived(KwTimer.this);
        }
    };

    public KwTimer(Listener listener) {
        this.listener = listener;
    }

    /** Starts, or restarts, ticking every intervalMs. */
    public void start(int intervalMs) {
        stop();
        interval = Math.max(1, intervalMs);
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

}
