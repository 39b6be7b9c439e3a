/*
 * Toast display helpers. Plain toasts go through the replaceable loginChecker gate and the
 * toastProvider factory. postToast and postToastDefault queue showToastInternal on TaskScheduler,
 * which picks a context, builds the toast and shows it through showToast. showCustomToast instead
 * shows a themed, full-screen transparent Dialog over the current activity that closes after a
 * delay or on a tap.
 */
package app.localmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.util.ThemeUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusicxsd.R;

import message.TaskScheduler;
import theme.ThemeManager;

/**
 * Toast 工具类，提供简洁的 Toast 显示接口。
 */
public class ToastUtils {

    // =========================================================================
    // 自定义 Toast 显示
    // =========================================================================

    /**
     * 显示自定义样式 Toast（根据皮肤切换样式）
     *
     */
    public static void showCustomToast(int duration, String message,
                                       ToastClickListener listener) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // A null or finishing activity means nothing is shown and the listener is never called.
        if (activity == null || activity.isFinishing()) return;

        final View content = activity.getLayoutInflater()
                .inflate(R.layout.custom_toast_layout, null);
        TextView tvMsg = content.findViewById(R.id.text_message);
        tvMsg.setText(message);
        RelativeLayout container = content.findViewById(R.id.rl_content);
        ImageView icon = content.findViewById(R.id.img_right);
        TextView tvAction = content.findViewById(R.id.text_setting);

        // 按浅色/深色皮肤设置样式
        if (ThemeManager.getInstance().isLightMode()) {
            ThemeUtils.setTextColor(ThemeManager.getInstance().getColor(R.color.shallow_text_c1), tvMsg, tvAction);
            ThemeUtils.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.shape_bg_toast_white),
                    container);
            ThemeUtils.setImageResource(R.drawable.traffic_right_icon_black_alpha, icon);
        } else {
            ThemeUtils.setTextColor(ThemeManager.getInstance().getColor(R.color.deep_text_c1), tvMsg, tvAction);
            ThemeUtils.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.shape_bg_toast), container);
            ThemeUtils.setImageResource(R.drawable.traffic_right_icon_white_apha, icon);
        }

        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(content);
        dialog.setCancelable(true);

        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog fills the window, so a tap outside the message box still lands on the
            // content view and closes it.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();

        // duration 后自动消失
        TaskScheduler.getInstance().postDelayed(duration, new TaskScheduler.EventTask() {
            @Override
            public void call() {
                dismissDialogSafely(dialog, activity);
            }
        });

        // 点击任意区域关闭
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSafely(dialog, activity);
            }
        });

        // 点击 content 区域回调
        if (listener != null) {
            // A click on the container is handled here and not passed to the content listener, so
            // the callback runs first and then the dialog closes.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismissDialogSafely(dialog, activity);
                }
            });
        }
    }

    /**
     * 安全关闭Dialog
     */
    private static void dismissDialogSafely(Dialog dialog, Activity activity) {
        if (dialog == null) return;
        // Activity 未结束且 Dialog 正在显示时才关闭
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed() && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ToastClickListener {
        void onClick(View view);
    }

    // =========================================================================
    // Toast 创建与显示
    // =========================================================================

    /**
     * 显示 Toast，API 25 及以上先替换其内部 Handler
     */
    public static void showToast(Toast toast) {
        // N_MR1 is API 25; on older versions the toast's handler is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ToastHandlerHook.hookToastHandler(toast);
        }
        try {
            // Exceptions from show are dropped, so a failed toast produces no visible error.
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showToastByContext(Context context, String message) {
        // With a context and a provider, the toast is built and shown on the calling thread and
        // skips the loginChecker gate. Otherwise the message is queued as a default toast that may
        // show in the background.
        if (context != null && toastProvider != null) {
            Toast toast = toastProvider.createToast(context, message);
            if (toast != null) {
                showToast(toast);
            }
            return;
        }
        postToastDefault(message);
    }

    /**
     * 内部 Toast 显示方法
     */
    public static void showToastInternal(String msg, boolean showInBackground) {
        ToastGate gate = loginChecker;
        // A null gate lets every toast through, while a null provider shows nothing.
        if (gate != null && !gate.canShow(showInBackground)) return;
        if (toastProvider == null) {
            return;
        }
        Context ctx = KwApp.getInstance();
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        // The current activity is used only while the app is in the foreground; otherwise the
        // application instance from KwApp is the context.
        if (activity != null && ActivityTracker.getInstance().isForeground()) {
            ctx = activity;
        }

        if (ctx == null) {
            ctx = KwApp.getInstance();
        }
        Toast toast = toastProvider.createToast(ctx, msg);
        if (null != toast) {
            showToast(toast);
        }
    }

    /**
     * The default gate applies the settings switch and the foreground rule from ToastShowChecker;
     * the field is public and can be reassigned.
     */
    public static ToastGate loginChecker = new ToastGate() {
        @Override
        public boolean canShow(boolean showInBackground) {
            return ToastShowChecker.shouldShowToast(this, showInBackground);
        }
    };

    /**
     * The default factory builds the bottom toast_tips toast, which may be null.
     */
    public static ToastFactory toastProvider = new ToastFactory() {

        @Nullable
        @Override
        public Toast createToast(@NonNull Context context, @Nullable String message) {
            return CustomToastFactory.buildToast(this, context, message);
        }
    };

    /**
     * 异步显示 Toast
     *
     */
    public static void postToast(String msg, boolean showInBackground) {
        // The task is queued on TaskScheduler instead of running at once, and the gate is checked
        // when the task runs.
        TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {

            @Override
            public void call() {
                showToastInternal(msg, showInBackground);
            }

        });
    }

    public static void postToastDefault(String msg) {
        TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {

            @Override
            public void call() {
                // Default toasts may show while the app is in the background, still subject to the
                // settings switch.
                showToastInternal(msg, true);
            }
        });
    }

    /** The callers' name for {@link #postToastDefault}. */
    public static void show(String msg) {
        postToastDefault(msg);
    }

    public interface ToastGate {
        boolean canShow(boolean showInBackground);
    }

    public interface ToastFactory {
        @Nullable
        Toast createToast(@NonNull Context context, @Nullable String message);
    }
}
