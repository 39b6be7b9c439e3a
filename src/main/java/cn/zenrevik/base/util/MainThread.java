package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs a task on the main thread: at once when the caller is on it, else posted to it. The
 * task's result is not used.
 */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static <T> void runOnMain(Callable<T> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call(task);
        } else {
            handler.post(() -> call(task));
        }
    }

    private static <T> void call(Callable<T> task) {
        try {
            task.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
