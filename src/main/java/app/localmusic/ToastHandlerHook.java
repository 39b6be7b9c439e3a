/*
 * Wraps the Handler inside a Toast's TN object, reached by reflection, so exceptions raised while
 * its messages run are caught and dropped. The fields are looked up once in the static block, and
 * hookToastHandler then swaps the wrapper in for each toast.
 */
package app.localmusic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 通过反射替换 Toast 内部 TN 的 mHandler，吞掉其中抛出的异常
 *
 */
public class ToastHandlerHook {
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler originHandler = (Handler) toastHandlerField.get(tn);
            // The wrapper is built with Handler's no-argument constructor, so it binds to the
            // looper of the thread calling this method.
            toastHandlerField.set(tn, new SafeToastHandler(originHandler));
        } catch (Exception exception) {
        }
    }

    /**
     * 安全的 toast handler,吞掉消息分发与处理时抛出的异常
     */
    private static class SafeToastHandler extends Handler {
        private Handler wrappedHandler;

        public SafeToastHandler(Handler handler) {
            this.wrappedHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message's callback directly and otherwise calls
                // handleMessage below.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrappedHandler.handleMessage(msg);
            } catch (Exception ignored) {
            }
        }
    }
}
