package cn.zenrevik.base.util;

import java.util.concurrent.Callable;

/**
 * Runs a task on the main thread: at once when the caller is on it, else posted to it. The
 * task's result is not used.
 */
public final class MainThread {
    private MainThread() {
    }

    public static <T> void runOnMain(Callable<T> task) {
        ThreadUtils.runOnMainThread(() -> call(task));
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
