package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.localmusic.ActivityTracker;
import app.localmusic.DownloadQualityHelper;
import app.localmusic.PlayController;
import app.localmusic.ToastUtils;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;
import config.ConfigStore;
import imageloader.ImageLoader;
import logging.AppLog;
import player.PlayerManager;
import quality.QualityItem;

/**
 * Builds and shows the app's dialogs. A dialog opens on the given activity, or on the activity in
 * front when none is given; with no activity at all it is built but not shown.
 */
public final class DialogHelper {

    private static final String TAG = "DialogHelper";

    private DialogHelper() {
    }

    public static void dismiss(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            AppLog.i(TAG, "dismiss failed: " + e.getMessage());
        }
    }

    /**
     * Two buttons: positive (BUTTON_POSITIVE, -1) and negative (BUTTON_NEGATIVE, -2). A null
     * negative text reads "取消".
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = builder(context, title, message);
        builder.setPositiveButton(positive, clicks(listener));
        builder.setNegativeButton(TextUtils.isEmpty(negative) ? "取消" : negative, clicks(listener));
        return show(builder);
    }

    /**
     * One button (BUTTON_POSITIVE); a null listener only closes the dialog.
     */
    public static Dialog showTipDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = builder(context, title, message);
        builder.setPositiveButton(TextUtils.isEmpty(button) ? "确定" : button, clicks(listener));
        return show(builder);
    }

    /**
     * Asks the user to sign in; the sign-in dialog follows on the positive button.
     */
    public static Dialog showLoginTipDialog(final Activity activity, String message) {
        return showConfirmDialog(activity, KwApp.getInstance().getString(R.string.dialog_title), message, "去登录", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoginDialog(activity);
                }
            }
        });
    }

    public static Dialog showLoginDialog(Activity activity) {
        StrongLoginDialog dialog = createStrongLoginDialog(activity);
        if (canShow(dialog.getOwnerActivity())) {
            dialog.show();
        }
        return dialog;
    }

    public static StrongLoginDialog createStrongLoginDialog(Activity activity) {
        Activity owner = activity != null ? activity : ActivityTracker.getInstance().getCurrentActivity();
        return new StrongLoginDialog(owner != null ? owner : KwApp.getInstance());
    }

    /**
     * The account-bind prompt, shown while nobody is signed in; the positive button leads to sign-in.
     */
    public static Dialog showBindDialog(int type) {
        AppLog.i(TAG, "showBindDialog type:" + type);
        return showConfirmDialog(null, KwApp.getInstance().getString(R.string.dialog_title), KwApp.getInstance().getString(R.string.bind_dialog_message), "去绑定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoginDialog(null);
                }
            }
        });
    }

    /**
     * The ad image from the launch intent; tapping it closes the dialog.
     */
    public static Dialog showAdImageDialog(Activity activity, String imageUrl) {
        Context context = context(activity);
        final ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        ImageLoader.with(context).load(imageUrl).into(imageView);
        final Dialog dialog = show(new AlertDialog.Builder(context).setView(imageView));
        imageView.setOnClickListener(v -> dismiss(dialog));
        return dialog;
    }

    /**
     * Picks the song list the songs are added to.
     */
    public static void showAddToListDialog(Context context, String listName, CreateListDialog.OnConfirmListener listener) {
        new CreateListDialog(context(context), listName, listener).show();
    }

    /**
     * The purchase prompt for a paid item: it leads to the VIP page for the given key.
     */
    public static Dialog showChargeDialog(final Activity activity, Music music, MusicChargeConstant.MusicChargeEntrance entrance, final String key) {
        AppLog.i(TAG, "showChargeDialog entrance:" + entrance + " key:" + key);
        return showConfirmDialog(activity, KwApp.getInstance().getString(R.string.dialog_title), KwApp.getInstance().getString(R.string.charge_dialog_message), "立即开通", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    AppUtil.showVipPage(activity, 0, key, false);
                }
            }
        });
    }

    /**
     * Switches the play quality and tells the user the new one.
     */
    public static void showQualitySwitch(int quality) {
        PlayController.getInstance().setQuality(quality);
        MusicQuality[] values = MusicQuality.values();
        String name = quality >= 0 && quality < values.length ? values[quality].getLabel() : String.valueOf(quality);
        ToastUtils.postToastDefault(KwApp.getInstance().getString(R.string.change_quality, name));
    }

    public static Dialog showGalaxyTips(DialogInterface.OnClickListener listener) {
        return showTipDialog(null, KwApp.getInstance().getString(R.string.dialog_title), KwApp.getInstance().getString(R.string.galaxy_effect_tips), KwApp.getInstance().getString(R.string.i_know), listener);
    }

    /**
     * Offered while offline: plays the cached free songs. Each show is counted for today, and
     * "今日不再提示" stops it for the rest of the day.
     */
    public static Dialog showPlayCacheDialog() {
        final String today = new KwDate().toDateString();
        final CheckBox notToday = new CheckBox(context(null));
        notToday.setText("今日不再提示");
        AlertDialog.Builder builder = builder(null, KwApp.getInstance().getString(R.string.dialog_title), KwApp.getInstance().getString(R.string.play_cache_dialog_message)).setView(notToday);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            dialog.dismiss();
            if (notToday.isChecked()) {
                ConfigStore.setBoolean("appconfig", today + "selectKey", true, false);
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                List<Music> musics = PlayerManager.getPlayCacheControl().getMusics(PlayCacheType.TYPE_FREE_WITH_USER);
                if (musics != null && !musics.isEmpty()) {
                    PlayController.getInstance().replaceAndPlay(musics, 0);
                }
            }
        };
        builder.setPositiveButton("播放缓存歌曲", listener).setNegativeButton("取消", listener);
        ConfigStore.setLong("appconfig", "key_cache_dialog_show_time", System.currentTimeMillis(), false);
        ConfigStore.setInt("appconfig", today + "numKey", ConfigStore.getInt("appconfig", today + "numKey", 0) + 1, false);
        return show(builder);
    }

    /**
     * Picks this month's traffic limit (in GB) for the given traffic type and stores it.
     */
    public static Dialog showTrafficLimitDialog(int type) {
        Context context = context(null);
        TrafficLimitDialog dialog = new TrafficLimitDialog(context, type);
        if (context instanceof Activity) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Lists the download qualities of the song; the listener decides whether a tap closes it.
     */
    public static void showDownloadDialog(final Context context, Music music, final ItemClickListener<QualityItem> listener) {
        new DownloadQualityHelper().loadQualities(music, items -> {
            if (items == null || items.isEmpty()) {
                ToastUtils.postToastDefault("暂无可下载的音质");
                return;
            }
            final List<QualityItem> list = new ArrayList<>(items);
            String[] labels = new String[list.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = list.get(i).name;
            }
            AlertDialog.Builder builder = builder(context, "选择下载音质", null);
            builder.setItems(labels, null);
            final AlertDialog dialog = (AlertDialog) show(builder);
            dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
                if (listener == null || listener.onItemClick(list.get(position), position)) {
                    dismiss(dialog);
                }
            });
        });
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context(context));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    private static DialogInterface.OnClickListener clicks(final DialogInterface.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        };
    }

    /**
     * The given context when it is a live activity, else the activity in front, else the app.
     */
    private static Context context(Context context) {
        if (context instanceof Activity && canShow((Activity) context)) {
            return context;
        }
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        return current != null ? current : KwApp.getInstance();
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Dialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        Context context = builder.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
            dialog.show();
        } else {
            // Without an activity there is no window to show it in.
            AppLog.i(TAG, "no activity, dialog not shown");
        }
        return dialog;
    }
}
