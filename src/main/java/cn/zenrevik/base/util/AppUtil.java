/*
 * Builds intents for WebPayActivity that carry a page value and the caller's key. openPayPage then
 * starts each intent from the given activity, or from the app context with a new task when no
 * usable activity is given. context() uses the context set by initContext, otherwise
 * KwApp.getInstance(). The class also posts play-error toasts and logs device details.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.localmusic.ToastUtils;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;
import cn.zenrevik.kwmusicxsd.R;
import logging.AppLog;

/**
 * Opens the pay pages (VIP, super VIP, audiobook VIP, album, limit-free) and a few app-wide
 * actions. The pay pages are web pages of the billing service, opened in its pay activity with
 * the page key that says where the user came from.
 */
public final class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * Extra keys put on pay intents; EXTRA_PAGE carries one of the PAGE_ values below.
     */
    public static final String EXTRA_PAGE = "pay_page";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PREFERENTIAL = "isPreferential";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MUSIC_ID = "musicId";

    public static final String PAGE_VIP = "vip";
    public static final String PAGE_SUPER_VIP = "svip";
    public static final String PAGE_TS_VIP = "tsvip";
    public static final String PAGE_BOOK_VIP = "bookvip";
    public static final String PAGE_ALBUM = "album";
    public static final String PAGE_LIMIT_FREE = "limitfree";
    public static final String PAGE_WEB = "web";

    /** Extra play-focus logging, for debug builds. */
    public static volatile boolean debugEnabled = false;

    /**
     * Only an application context is kept, because initContext calls getApplicationContext.
     */
    private static Context appContext;

    private AppUtil() {
    }

    public static void initContext(Context context) {
        // Passing null clears it, and context() then falls back to the KwApp instance.
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void showVipPage(Activity activity, int type, String key, boolean isPreferential) {
        openPayPage(activity, payIntent(PAGE_VIP, key).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_PREFERENTIAL, isPreferential));
    }

    public static void showSuperVipPage(Activity activity, String key, boolean isPreferential) {
        openPayPage(activity, payIntent(PAGE_SUPER_VIP, key).putExtra(EXTRA_PREFERENTIAL, isPreferential));
    }

    /** The audiobook VIP page for the track's book. */
    public static void showTsVipPage(Music music) {
        Intent intent = payIntent(PAGE_TS_VIP, null);
        if (music != null) {
            // The rid is added only for a non-null song; with no activity, the page opens from the
            // app context in a new task.
            intent.putExtra(EXTRA_MUSIC_ID, music.rid);
        }
        openPayPage(null, intent);
    }

    public static void showAlbumPayPage(boolean fromPlay) {
        openPayPage(null, payIntent(PAGE_ALBUM, null).putExtra("fromPlay", fromPlay));
    }

    public static void showBookVipPage(Activity activity, boolean fromPlay) {
        openPayPage(activity, payIntent(PAGE_BOOK_VIP, null).putExtra("fromPlay", fromPlay));
    }

    public static void openLimitFreeVipPage(Activity activity, String url, String key, boolean isPreferential) {
        openPayPage(activity, payIntent(PAGE_LIMIT_FREE, key).putExtra(EXTRA_URL, url).putExtra(EXTRA_PREFERENTIAL, isPreferential));
    }

    public static void openUrl(String url) {
        openPayPage(null, payIntent(PAGE_WEB, null).putExtra(EXTRA_URL, url));
    }

    public static void handlePlayError(Music music, boolean showName) {
        String tip = context().getString(R.string.tips_player_error);
        // With showName set and a song named "Song", the toast reads "Song " followed by the error
        // tip; otherwise only the tip.
        ToastUtils.postToastDefault(showName && music != null ? music.name + " " + tip : tip);
    }

    public static void handlePlayRestricted(Music music) {
        ToastUtils.postToastDefault(context().getString(R.string.nocopyright));
    }

    public static void logDebugInfo() {
        AppLog.i(TAG, "device " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
    }

    private static Intent payIntent(String page, String key) {
        Intent intent = new Intent(context(), WebPayActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        // The key may be null, as in the audiobook, album, book and web pages.
        intent.putExtra(EXTRA_KEY, key);
        return intent;
    }

    private static void openPayPage(Activity activity, Intent intent) {
        AppLog.i(TAG, "openPayPage " + intent.getStringExtra(EXTRA_PAGE) + " key:" + intent.getStringExtra(EXTRA_KEY));
        // A missing or finishing activity falls through to the app context.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        }
    }

    private static Context context() {
        return appContext != null ? appContext : KwApp.getInstance();
    }
}
