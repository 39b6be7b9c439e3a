/*
 * Shows the strong-login dialog. showStrongLoginIfNeeded asks StrongLoginManager whether the
 * current strategy wants the dialog, updates its state, and posts showLoginUI with show type 2
 * through TaskScheduler for the active MainActivity. showLoginUI checks that the activity is still
 * alive and lets type 1 through only while strongLoginDialogShown is false. It then builds the
 * dialog from the login service or the default helper and tags it with the strategy id and show
 * type.
 */
package app.localmusic;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.BlockingDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.ui.dialog.StrongLoginDialog;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;

import java.util.Map;

import logging.AppLog;
import message.TaskScheduler;
import service.ServiceLocator;
import strategy.StrategyInfo;

/**
 * 控制强登弹窗显示
 *
 *
 */
public class StrongLoginHelper {
    public static boolean strongLoginDialogShown;

    /**
     * 尝试显示强登弹窗.如果需要显示强登弹框返回true
     */
    public static boolean showStrongLoginIfNeeded() {
        // 如果不需要显示强登弹框,直接返回false
        StrategyInfo strategyInfo = StrongLoginManager.getInstance().checkStrategy(false);
        if (!strategyInfo.shouldShow()) {
            return false;
        }

        // State is updated whenever the strategy says to show, even if no dialog is posted below.
        StrongLoginManager.getInstance().updateState(); // 修改状态信息

        final MainActivity mainActivity = MainActivity.getActiveInstance();
        if (!BlockingDialog.isShowing && mainActivity != null) {
            showLoginUIAsync(mainActivity, 2, strategyInfo);
        }
        // True means the strategy asked for the dialog, not that it was shown; an open blocking
        // dialog or a missing MainActivity skips the post.
        return true;
    }

    public static boolean showLoginUI(
            Activity activity,
            int showType,
            @Nullable StrategyInfo strategyInfo,
            Runnable runnableOnDismiss
    ) {
        AppLog.debug("StrongLoginUtil", "showLoginUI()-showType:" + showType);
        if (activity.isFinishing()) {
            AppLog.debug("StrongLoginUtil", "showLoginUI()-isFinishing-return");
            return false;
        }
        if (activity.isDestroyed()) {
            AppLog.debug("StrongLoginUtil", "showLoginUI()-isDestroyed-return");
            return false;
        }

        if (showType == 1) {
            // The flag is set before the dialog is built and this class never clears it, so a type
            // 1 dialog is tried at most once per process.
            if (strongLoginDialogShown) {
                AppLog.debug("StrongLoginUtil", "showLoginUI()-isStrongLoginDialogShowed-return");
                return false;
            }
            // 避免重复弹出强登弹窗
            strongLoginDialogShown = true;
        }

        if (strategyInfo == null) {
            // When the caller passes null, the manager's stored strategy is the one recorded on
            // the dialog.
            strategyInfo = StrongLoginManager.getInstance().getStrategy();
        }
        if (!BlockingDialog.isShowing) {
            StrongLoginDialog dialog;
            dialog = ServiceLocator.instance.getLoginService().createLoginDialog(activity, null);
            // 取不到时使用默认弹框
            if (dialog == null) {
                dialog = DialogHelper.createStrongLoginDialog(activity);
            }

            if (dialog != null) {
                dialog.show();
                if (runnableOnDismiss != null) {
                    // The listener is attached after show(), and runOnDismiss ignores the dialog
                    // interface it receives.
                    dialog.setOnDismissListener(dialogInterface -> runOnDismiss(runnableOnDismiss, dialogInterface));
                }
            }

            // 记录策略信息
            if (strategyInfo != null) {
                Map<String, String> map = dialog.getExtraParams();
                map.put("STRATEGY_ID", strategyInfo.getId());
                // The show type is stored as text, for example "2" for the type used by
                // showStrongLoginIfNeeded.
                map.put("STRATEGY_TYPE", String.valueOf(showType));
            }
            return true;
        }
        return false;
    }

    private static void runOnDismiss(Runnable runnable, DialogInterface dialogInterface) {
        runnable.run();
    }

    /**
     * Runs with no dismiss callback, and the result of showLoginUI is discarded.
     */
    public static void showLoginUIAsync(Activity activity, int showType, @Nullable StrategyInfo strategyInfo) {
        TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
            @Override
            public void call() {
                showLoginUI(activity, showType, strategyInfo, null);
            }
        });
    }
}
