/*
 * Runs the app's main screen. In onCreate it checks the app signature, inflates a portrait or
 * landscape layout, wires the navigation host and the floating play control, and registers
 * listeners with TaskScheduler and EventCenter; onDestroy detaches every one of them. Those
 * listeners turn playback failures, download results, limit-free usage and book-chapter play
 * events into toasts, confirm dialogs, VIP pages and a banner (adLayout) that is hidden again
 * after 5000 ms. The static appCreated flag limits the bind-dialog scheduling and WebView pool
 * setup to the first instance in the process. onResume reconnects the service and acts on the
 * intent last stored by onCreate or onNewIntent, and back presses go either to the top fragment or
 * to the quit behavior chosen by VipState.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;
import logging.DebugLog;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.base.util.ActivityHelper;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.DeviceInfo;
import cn.zenrevik.base.util.DisplayUtils;
import cn.zenrevik.base.util.FilePathUtils;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.ResourceReleaser;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.util.AppLifecycleHelper;
import cn.zenrevik.kwmusiccar.util.KickOutLoginTipMgr;
import cn.zenrevik.kwmusiccar.util.WebViewConfig;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;

import player.PlayerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bind.BindResult;

import player.TingShuPlayer;
import control.PlayControl;

import observer.BindCallback;
import observer.DownloadProgressListener;
import observer.FinishListener;
import observer.LimitFreePlayListener;
import observer.MemberStateListener;
import n3.PlaybackListener;
import observer.RefreshEvent;

import app.verify.SignatureChecker;

import observerimpl.BaseFinishListener;
import observer.MusicListCallback;
import adapter.PlayControlListener;

import app.localmusic.ActivityTracker;
import support.BindHelper;
import app.localmusic.LocalMusicScanner;
import app.localmusic.MusicActions;
import app.localmusic.NoOpPlaybackListener;
import app.localmusic.PaySwitchUtil;
import app.localmusic.PlayController;
import helper.QualityFormatter;
import app.localmusic.StrongLoginHelper;
import app.localmusic.ToastUtils;
import app.localmusic.TransactionLargeHelper;

import app.host.HostCallbacks;
import host.HostProvider;

import config.ConfigStore;
import vip.VipState;

import api.BookChargeRequest;
import request.RequestResult;
import request.RequestHelper;
import request.RequestCallback;

import ctobserver.CtPlayControlListener;
import bookdownload.DownloadObserver;
import download.DownloadTask;

import progress.ProgressTracker;
import webviewpool.WebViewPool;
import webviewfactory.WebViewClientFactory;
import reporting.ResourceCleaner;
import reportapi.ReportListener;
import reportevent.ReportEvent;
import reportsender.ReportSender;
import limitfree.LimitFreeManager;
import login.LoginState;
import startup.StartupTracker;
import bindflow.BindFlow;
import router.AppRouter;
import startuptask.StartupTasks;
import carmode.CarModeHelper;
import sync.SyncManager;

import events.EventNames;
import event.EventCenter;
import event.EventKey;
import permission.PermissionUtils;
import pay.PaySwitchManager;
import navigation.FragmentLauncher;
import message.EventKeys;
import message.TaskScheduler;

public class MainActivity extends BaseActivity {

    private static final String TAG = "KwMainActivity";
    /**
     * Static, so it outlives each activity instance. It is set true at the end of the first
     * onCreate and gates the one-time bind-dialog task and WebView pool setup. Nothing here resets
     * it, so a recreated MainActivity skips that work.
     */
    private static volatile boolean appCreated = false;

    /**
     * Set by initNavHost from R.id.nav_host_fragment and left null when the layout has no such
     * fragment; in that case handleBackKey returns false and back falls to the default handling.
     */
    public KwNavHostFragment navHostFragment;
    /**
     * The banner shared by showPlaySuccessTip, onRealPlay and AdHideTask. GONE means no banner is
     * up, and each caller checks for GONE before showing it and scheduling its own hide.
     */
    private LinearLayout adLayout;
    private TextView toastText;
    /**
     * The one confirm dialog this activity tracks. Each path that assigns it calls
     * DialogHelper.dismiss on the previous value first, so replacing it never leaves an older
     * tracked dialog open.
     */
    private Dialog dialog;
    private EventReporter eventReporter;
    /**
     * Created by initViews only in portrait mode, so it stays null in landscape; every setter
     * below checks for null, and onDestroy releases it and clears the field.
     */
    private PlayControl floatingView;
    private ImageView adCover;
    /**
     * The last hide task scheduled by onRealPlay, kept so that onDestroy can cancel it.
     * showPlaySuccessTip schedules its own anonymous task and does not use this field.
     */
    private AdHideTask hideAdTask;
    private BindDialogTask bindDialogTask;
    /**
     * Per-instance guard that lets BindDialogTask do its work once, even though onCreate schedules
     * it twice.
     */
    private boolean hasShowBindDialog = false;
    /**
     * The last track that raised NEED_VIP on a radio list. A repeat failure for the same track
     * does not raise the trial counter again.
     */
    private Music mVipMusic;
    // Trial listen count per radio, keyed by radio id
    private final Map<Integer, Integer> radioTryMap = new HashMap();
    /**
     * The radio list id whose trials are being counted. A NEED_VIP from a different radio id
     * replaces it and resets times_tryListen and radioTryMap.
     */
    private int radioId;
    private int times_tryListen = 0;
    private Intent mIntent = null;

    /**
     * Rescans local music whenever the local music list changes. It is attached under
     * EventKeys.LOCAL_MUSIC.
     */
    private MusicListCallback observer = new MusicListCallback() {
        @Override
        public void onMusicListChanged() {
            LocalMusicScanner.getInstance().rescan();
        }
    };

    /**
     * Main playback-error dispatcher, attached under EventKeys.PLAY_CONTROL. Each ErrorCode case
     * shows one reaction and returns, and codes without a case fall to default and do nothing.
     * SUCCESS is also routed here and leads to the paid-play banner.
     */
    private final PlayControlListener playControlListener = new PlayControlListener() {
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            MusicQuality quality;
            // Fetched before the switch because the login cases show their dialog on whichever
            // activity is on top, which need not be this one; a null top activity means no dialog.
            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
            switch (errorCode) {
                case SUCCESS:
                    MainActivity.this.showPlaySuccessTip();
                    return;
                case NO_POINT:
                    // When the trial points run out, any running trial is stopped, the quality is
                    // set to QualityFormatter's default by its ordinal, and continuePlay restarts
                    // playback before the toast tells the user.
                    if (PlayerManager.getTrialPlayMgr().isRunning()) {
                        PlayerManager.getTrialPlayMgr().stop();
                    }
                    quality = QualityFormatter.getDefaultQuality();
                    PlayController.getInstance().setQuality(quality.ordinal());
                    PlayController.getInstance().continuePlay(1, ContinuePlayFrom.MAIN_ACT_NO_POINT);
                    ToastUtils.postToastDefault("试听点数已经用完，已为您切换回流畅音质播放");
                    return;
                case NETWORK_ERROR:
                    ToastUtils.postToastDefault("网络连接失败，请检查网络或wifi设置");
                    return;
                case NETWORK_ERROR_OOT_START:
                    if (!NetworkUtil.isAvailable()) {
                        ToastUtils.postToastDefault("网络异常，请稍后重试");
                        return;
                    }
                    ToastUtils.postToastDefault("播放超时");
                    return;
                case NETWORK_ERROR_OOT_BUFFER:
                    // A buffer timeout while the player state mode is 1 and the current track
                    // passes MusicActions.isSpecialType gets the large-file wait toast; every
                    // other buffer timeout gets the generic one.
                    if (PlayerStateManager.getInstance().getPlayerState().getMode() == 1 && MusicActions.isSpecialType(PlayerManager.getPlayControl().getCurrentMusic())) {
                        ToastUtils.postToastDefault("歌曲文件较大，请耐心等待");
                        return;
                    }
                    ToastUtils.postToastDefault("播放缓存超时");
                    return;
                case NETWORK_ERROR_ANTISTEALING:
                    ToastUtils.postToastDefault("服务器忙,资源连接失败，请稍后重试");
                    return;
                case NETWORK_ERROR_DOWNERR:
                    ToastUtils.postToastDefault("下载网络错误，请稍后重试");
                    return;
                case FILENOTEXIST:
                    ToastUtils.postToastDefault("本地文件不存在");
                    return;
                case DECODE_FAILE:
                    ToastUtils.postToastDefault("播放器错误，解码错误，请稍后重试");
                    return;
                case NO_DECODER:
                    ToastUtils.postToastDefault("播放器错误，无法解码，请稍后重试");
                    return;
                case NO_HTTP_URL:
                    ToastUtils.postToastDefault("获取文件url为空，请稍后重试");
                    return;
                case NO_SDCARD:
                    ToastUtils.postToastDefault("资源无法缓冲至本地，请检查sd卡");
                    return;
                case LIMIT_SPACE_DOWNERR:
                    // The limit comes from ConfigStore key "isLimitDownload" with a default of 0,
                    // so with no stored value the message shows 0.
                    ToastUtils.postToastDefault("您的内存卡下载目录限制为" + ConfigStore.getInt("isLimitDownload", 0) + "M，请清理下载目录后再试");
                    return;
                case NO_SPACE:
                    ToastUtils.postToastDefault(MainActivity.this.getString(R.string.no_space_tip));
                    return;
                case IO_ERROR:
                    ToastUtils.postToastDefault("资源无法缓冲至本地，请检查本地读写权限设置");
                    return;
                case OTHERDOWNERR:
                    ToastUtils.postToastDefault("未知下载错误");
                    return;
                case NO_NETWORK:
                case CHARGE_TIMEOUT:
                    ToastUtils.postToastDefault("网络异常，请稍后再试");
                    return;
                case UNKNOWN:
                    ToastUtils.postToastDefault("未知错误，请稍后重试");
                    return;
                case ONLYWIFI:
                    ToastUtils.postToastDefault("当前是仅在WiFi下联网，请在设置中设置使用2G/3G/4G网络播放~");
                    return;
                case DOWNWHENPLAY:
                    ToastUtils.postToastDefault("没有网络，且没有播放缓存");
                    return;
                case NEED_VIP: {
                    // Radio lists get a confirm dialog whose text depends on the trial count. Any
                    // other list opens the VIP page directly, with a key chosen from the track's
                    // vinyl flag and audition state.
                    Music music = PlayerManager.getPlayControl().getCurrentMusic();
                    KwCarPlay.setPayMusic(music, 1);
                    if (PlayerManager.getPlayControl().getNowPlayingList().getType() == ListType.LIST_RADIO) {
                        int radioType = PlayerManager.getPlayControl().getNowPlayingList().getId();
                        // Switching to another radio resets the trial counters
                        if (radioType != radioId) {
                            MainActivity.this.radioId = radioType;
                            MainActivity.this.times_tryListen = 0;
                            MainActivity.this.radioTryMap.clear();
                        }
                        // Example: the first NEED_VIP on radio 7 seeds the map with 7→0, and a new
                        // track raises times_tryListen to 1 and stores 7→1. The count check runs
                        // before the increment, so five distinct tracks get the download dialog
                        // and the sixth failure onward gets the quality dialog.
                        if (MainActivity.this.radioTryMap.get(radioType) == null) {
                            MainActivity.this.radioTryMap.put(radioType, 0);
                        }
                        Integer tryCount = radioTryMap.get(radioType);
                        if (tryCount != null && tryCount >= 0 && tryCount < 5) {
                            // Replaying the same blocked track leaves the counter unchanged, so it
                            // keeps getting the download-tip dialog no matter how often it fails.
                            if (!music.equals(MainActivity.this.mVipMusic)) {
                                MainActivity.this.mVipMusic = music;
                                MainActivity.this.times_tryListen++;
                                radioTryMap.put(radioType, times_tryListen);
                            }
                            DialogHelper.dismiss(MainActivity.this.dialog);
                            dialog = DialogHelper.showConfirmDialog(MainActivity.this, getString(R.string.dialog_title), getString(R.string.dialog_vip_open_down_music_tips), "立即开通", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    // Any button other than BUTTON_POSITIVE only closes the
                                    // dialog. The active instance is fetched again at tap time
                                    // and may be null by then.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        MainActivity mainActivity = MainActivity.getActiveInstance();
                                        if (mainActivity != null) {
                                            mainActivity.showVipDialogByKey("vipcontent_vipsong_download", false);
                                        } else {
                                            AppLog.i(MainActivity.TAG, "mainActivity is null");
                                        }
                                    }
                                }
                            });
                        } else {
                            // Shown once the stored count has reached 5. The negative button only
                            // closes the dialog, and the positive one opens the VIP play page
                            // through the active instance.
                            DialogHelper.dismiss(MainActivity.this.dialog);
                            dialog = DialogHelper.showConfirmDialog(MainActivity.this, getString(R.string.dialog_title), getString(R.string.dialog_vip_radio_quality_tips), "立即开通", "退出此听吧", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        MainActivity mainActivity = MainActivity.getActiveInstance();
                                        if (mainActivity != null) {
                                            mainActivity.showVipDialogByKey("vipcontent_vipsong_play", false);
                                        } else {
                                            AppLog.i(MainActivity.TAG, "mainActivity is null");
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // A vinyl flag of 1 selects the vinyl key even for tracks that cannot be
                        // auditioned. Otherwise, a track where canAudition is false gets the
                        // no-audition key, and the rest get the plain VIP play key.
                        String key = music.getVinylFlag() == 1 ? "vipcontent_vinylsection_play" : !music.canAudition() ? "vipcontent_vipsong_noaudition" : "vipcontent_vipsong_play";
                        MainActivity.this.showVipDialogByKey(key, false);
                    }
                    return;
                }
                case NEED_SUPER_VIP:
                    PlayController.getInstance().showSuperVipTip();
                    return;
                case NEED_TS_VIP:
                    AppUtil.showTsVipPage(PlayerManager.getPlayControl().getCurrentMusic());
                    return;
                case NEED_ALBUM:
                    // Records the current track and pay type in KwCarPlay before opening the album
                    // pay page. The song case below does the same with other values and shows only
                    // a toast.
                    KwCarPlay.setPayMusic(PlayerManager.getPlayControl().getCurrentMusic(), 3);
                    KwCarPlay.setPayType(2);
                    AppUtil.showAlbumPayPage(true);
                    return;
                case NEED_SING_SONG:
                    KwCarPlay.setPayMusic(PlayerManager.getPlayControl().getCurrentMusic(), 2);
                    KwCarPlay.setPayType(3);
                    ToastUtils.postToastDefault(MainActivity.this.getString(R.string.tips_need_buy_song));
                    return;
                case VINYL_NEED_LOGIN:
                    // The tracked dialog is dismissed even when there is no top activity. The
                    // login tip dialog shown here is not stored in dialog, so a later dismiss does
                    // not close it.
                    DialogHelper.dismiss(MainActivity.this.dialog);
                    if (topActivity != null) {
                        DialogHelper.showLoginTipDialog(topActivity, MainActivity.this.getResources().getString(R.string.login_tip_dialog));
                        return;
                    }
                    return;
                case NEED_LOGIN:
                    if (topActivity != null) {
                        // Opens the login UI asynchronously on the top activity; with no top
                        // activity the failure is dropped without any feedback.
                        StrongLoginHelper.showLoginUIAsync(topActivity, 2, null);
                        return;
                    }
                    return;
                case PLAYER_ERROR:
                    ToastUtils.postToastDefault(MainActivity.this.getString(R.string.tips_player_error));
                    return;
                case PLAYER_NOT_CONNECTED:
                    ToastUtils.postToastDefault(MainActivity.this.getString(R.string.tips_player_not_connected));
                    return;
                default:
                    return;
            }
        }

        // Play state and progress are ignored, and onMusicChanged only defers to the base
        // listener, so only onPlayFailed does work here.
        @Override
        public void onStateChanged(boolean playing) {
        }

        @Override
        public void onProgress(int posMs, int bufferPosMs) {
        }

        @Override
        public void onMusicChanged(Music music) {
            super.onMusicChanged(music);
        }
    };

    /**
     * Attached under EventKeys.APP_FINISH; it closes this activity when the app-wide finish event
     * arrives.
     */
    private final FinishListener finishListener = new BaseFinishListener() {
        @Override
        public void onFinish() {
            MainActivity.this.finish();
        }
    };

    /**
     * Both callbacks are empty. The listener is still attached in onCreate and detached in
     * onDestroy like the others.
     */
    private MemberStateListener memberStateListener = new MemberStateListener() {
        @Override
        public void onMemberStateChanged(boolean isMember) {
        }

        @Override
        public void onMemberRefresh() {
        }
    };

    /**
     * Maps a download result code to UI. For example, -9 shows a tip dialog, 110 opens the
     * super-VIP quality page, -6, -2, -1 and 0 show fixed toasts, -5 opens the VIP download page
     * and 104 shows the limit-space dialog. -11, -4 and 105 reach the toast of msg at the end, and
     * any other code returns silently.
     */
    private PlaybackListener downloadResultListener = new NoOpPlaybackListener() {
        @Override
        public void onDownloadResult(Music music, int code, String msg) {
            if (code != -11) {
                if (code == -9) {
                    String title = KwApp.getInstance().getString(R.string.dialog_title);
                    String content = KwApp.getInstance().getString(R.string.dialog_vip_not_enough);
                    String confirm = KwApp.getInstance().getString(R.string.i_know);
                    // A single-button tip dialog whose button only closes it. It is not stored in
                    // the dialog field.
                    DialogHelper.showTipDialog(MainActivity.this, title, content, confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    return;
                }
                if (code == 110) {
                    MainActivity mainActivity = MainActivity.getActiveInstance();
                    AppUtil.showSuperVipPage(mainActivity, "tonequality_ZP_use", false);
                    return;
                }
                if (code == -6) {
                    ToastUtils.postToastDefault(KwApp.getInstance().getString(R.string.yousheng_download_tips));
                    return;
                }
                if (code == -5) {
                    MainActivity.this.showVipDialogByKey("vipcontent_vipsong_download", false);
                    return;
                }
                if (code != -4) {
                    if (code == -2) {
                        ToastUtils.postToastDefault(KwApp.getInstance().getString(R.string.music_exits));
                        return;
                    }
                    if (code == -1) {
                        ToastUtils.postToastDefault(KwApp.getInstance().getString(R.string.downloading_task_exits));
                        return;
                    }
                    if (code == 0) {
                        // Code 0 names the track in the toast, so music must be non-null for this
                        // code.
                        ToastUtils.postToastDefault(music.name + " " + KwApp.getInstance().getString(R.string.start_downloading));
                        return;
                    }
                    if (code == 104) {
                        MainActivity mainActivity = MainActivity.getActiveInstance();
                        // The limit-space dialog needs a live activity, so with no active instance
                        // this code shows nothing.
                        if (mainActivity != null) {
                            HostProvider.callbacks.getDownloadDialogs().showLimitSpaceDialog(mainActivity);
                        }
                        return;
                    }
                    if (code != 105) {
                        return;
                    }
                }
            }
            // -11, -4 and 105 come with their own message
            ToastUtils.postToastDefault(msg);
        }
    };

    /**
     * Reacts only to tasks in the Failed state whose error is
     * DownloadDelegate.ErrorCode.LIMIT_SPACE, and only when an active MainActivity exists. The
     * other callbacks and states are ignored.
     */
    private final DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void onTaskStateChanged(DownloadTask downloadTask) {
            MainActivity mainActivity;
            if (downloadTask == null) {
                return;
            }
            if (DownloadState.Failed == downloadTask.state) {
                Object error = downloadTask.error;
                // The error field is an Object, so the instanceof check guards the cast; errors of
                // any other type are skipped.
                if (error instanceof DownloadDelegate.ErrorCode) {
                    DownloadDelegate.ErrorCode errorCode = (DownloadDelegate.ErrorCode) error;
                    if ((errorCode == DownloadDelegate.ErrorCode.LIMIT_SPACE) && (mainActivity = MainActivity.getActiveInstance()) != null) {
                        HostProvider.callbacks.getDownloadDialogs().showLimitSpaceDialog(mainActivity);
                    }
                }
            }
        }

        @Override
        public void onListChanged(List<DownloadTask> list) {
        }

        @Override
        public void onTaskFinished(DownloadTask downloadTask) {
        }

        @Override
        public void onTaskProgress(DownloadTask downloadTask) {
        }

        @Override
        public void onAddResult(ChapterBean chapterBean, int code, String msg) {
        }
    };

    /**
     * Attached under EventKeys.BIND. On success it passes the result to BindHelper, and a failure
     * is only logged.
     */
    private BindCallback bindListener = new BindCallback() {
        @Override
        public void onBindSuccess(BindResult bindResult) {
            AppLog.info(MainActivity.TAG, "bind step : bind success to show dialog");
            BindHelper.instance.handleBindResult(bindResult);
        }

        @Override
        public void onBindFail() {
            AppLog.info(MainActivity.TAG, "bind step : bind fail");
        }
    };

    /**
     * When a limit-free period is used up, the id's info is looked up. The VIP page opens only if
     * that info exists and has a non-empty URL; start and music-change events are ignored.
     */
    private final LimitFreePlayListener limitFreePlayListener = new LimitFreePlayListener() {
        @Override
        public void onLimitFreeUsedUp(@Nullable String id) {
            LimitFreeInfo info = LimitFreeManager.getInfo(id);
            if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                AppUtil.openLimitFreeVipPage(MainActivity.this, info.getUrl(), "xianmian_useup", false);
            }
        }

        @Override
        public void onLimitFreeStart(String id) {
        }

        @Override
        public void onLimitFreeMusicChanged(Music music) {
        }
    };

    /**
     * Listens on EventCenter for book-chapter playback from TingShuPlayer. It handles failures and
     * real-play starts for paid chapters separately from the music dispatcher above.
     */
    private final CtPlayControlListener playControlObserver = new CtPlayControlListener() {
        @Override
        public void onPlayFailed(@Nullable cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode errorCode, long bookId, long chapterId) {
            // The log line dereferences chapter right away, so this callback expects TingShuPlayer
            // to have a current chapter whenever it fires.
            ChapterBean chapter = TingShuPlayer.getInstance().getCurrentChapter();
            AppLog.i("kuwlog", "IPlayControlObserver_PlayFailed:" + errorCode + ",chapterBean:" + chapter.toString() + ",canplay" + chapter.canplay + ",candowbload" + chapter.candownload + "mPayType" + chapter.mPayType);
            // A user who is not logged in gets only the login dialog on the top activity, and the
            // pay-type check below is skipped.
            if (errorCode == cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.USER_NOT_LOGIN) {
                Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (topActivity != null) {
                    DialogHelper.showLoginDialog(topActivity);
                    return;
                }
                return;
            }
            // For pay type 0 the current book's charge info is requested asynchronously. The reply
            // opens the book VIP page when the book is VIP and SVip is supported, and otherwise
            // shows the buy-book toast. A null BookChargeInfo shows nothing, and requestError is
            // not inspected.
            if (chapter.mPayType == 0) {
                BookBean book = TingShuPlayer.getInstance().getCurrentBook();
                BookChargeRequest bookChargeRequest = new BookChargeRequest();
                bookChargeRequest.setBookId(book.mBookId);
                RequestHelper.execute(bookChargeRequest, new RequestCallback<BookChargeInfo>() {
                    @Override
                    public void onResult(RequestResult requestError, BookChargeInfo bookChargeInfo) {
                        if (bookChargeInfo != null) {
                            if (bookChargeInfo.isVIP && PaySwitchUtil.getInstance().isSupportSVip()) {
                                AppUtil.showBookVipPage(MainActivity.getActiveInstance(), true);
                            } else {
                                ToastUtils.postToastDefault(MainActivity.this.getResources().getString(R.string.tips_need_buy_book));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onRealPlay() {
            super.onRealPlay();
            ChapterBean chapter = TingShuPlayer.getInstance().getCurrentChapter();
            AppLog.i("kuwlog", "IPlayControlObserver_RealPlay:,chapterBean:" + chapter.toString() + ",canplay" + chapter.canplay + ",candowbload" + chapter.candownload + "mPayType" + chapter.mPayType);
            int payType = chapter.mPayType;
            // The banner is shown only while it is GONE. A second real-play within the 5000 ms
            // therefore neither restarts it nor schedules another hide.
            if (payType == 2) {
                if (MainActivity.this.adLayout.getVisibility() == View.GONE) {
                    MainActivity.this.toastText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bypay));
                    MainActivity.this.adLayout.setVisibility(View.VISIBLE);
                    MainActivity.this.hideAdTask = MainActivity.this.new AdHideTask();
                    TaskScheduler.getInstance().runDelayed(5000, MainActivity.this.hideAdTask);
                    return;
                }
                return;
            }
            // Pay type 3 shows the banner only for super VIP users and hides adCover. Unlike pay
            // type 2, it sets the text only once the banner is known to be GONE.
            if (payType == 3 && LoginState.isSuperVip() && MainActivity.this.adLayout.getVisibility() == View.GONE) {
                MainActivity.this.adLayout.setVisibility(View.VISIBLE);
                MainActivity.this.adCover.setVisibility(View.GONE);
                MainActivity.this.toastText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bysvip));
                MainActivity.this.hideAdTask = MainActivity.this.new AdHideTask();
                TaskScheduler.getInstance().runDelayed(5000, MainActivity.this.hideAdTask);
            }
        }

        @Override
        public void onPlayFailedV2(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode errorCode, boolean isAutoPlay, long bookId, long chapterId) {
            ChapterBean chapter = TingShuPlayer.getInstance().getCurrentChapter();
            AppLog.i("kuwlog", "IPlayControlObserver_PlayFailedV2:" + errorCode + ",chapterBean:" + chapter.toString() + ",canplay" + chapter.canplay + ",candowbload" + chapter.candownload + "mPayType" + chapter.mPayType);
            // USER_NOT_LOGIN returns silently here; within this observer, only onPlayFailed reacts
            // to it, with a login dialog.
            if (errorCode == cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.USER_NOT_LOGIN) {
                return;
            }
            // Toasts appear only for chapters with a nonzero pay type while isAutoPlay is false. Codes
            // without a case show the enum name.
            if (chapter.mPayType != 0 && !isAutoPlay) {
                switch (errorCode) {
                    case NETWORK_ERROR_OOT_START:
                        if (!NetworkUtil.isAvailable()) {
                            ToastUtils.postToastDefault("网络异常，请稍后重试");
                            return;
                        }
                        ToastUtils.postToastDefault("播放超时");
                        return;
                    case NETWORK_ERROR_OOT_BUFFER:
                        ToastUtils.postToastDefault("播放缓存超时");
                        return;
                    case NETWORK_ERROR_ANTISTEALING:
                        ToastUtils.postToastDefault("服务器忙,资源连接失败，请稍后重试");
                        return;
                    case NETWORK_ERROR_DOWNERR:
                        ToastUtils.postToastDefault("下载网络错误，请稍后重试");
                        return;
                    case FILENOTEXIST:
                        ToastUtils.postToastDefault("本地文件不存在");
                        return;
                    case DECODE_FAILE:
                        ToastUtils.postToastDefault("播放器错误，解码错误，请稍后重试");
                        return;
                    case NO_DECODER:
                        ToastUtils.postToastDefault("播放器错误，无法解码，请稍后重试");
                        return;
                    case NO_HTTP_URL:
                        ToastUtils.postToastDefault("获取文件url为空，请稍后重试");
                        return;
                    case NO_SDCARD:
                        ToastUtils.postToastDefault("资源无法缓冲至本地，请检查sd卡");
                        return;
                    case NO_SPACE:
                        ToastUtils.postToastDefault(MainActivity.this.getString(R.string.no_space_tip));
                        return;
                    case IO_ERROR:
                        ToastUtils.postToastDefault("资源无法缓冲至本地，请检查本地读写权限设置");
                        return;
                    case OTHERDOWNERR:
                        ToastUtils.postToastDefault("未知下载错误");
                        return;
                    case NO_NETWORK:
                        ToastUtils.postToastDefault("网络异常，请稍后再试");
                        return;
                    case UNKNOWN:
                        ToastUtils.postToastDefault("未知错误，请稍后重试");
                        return;
                    case ONLYWIFI:
                        ToastUtils.postToastDefault("当前是仅在WiFi下联网，请在设置中设置使用2G/3G/4G网络播放~");
                        return;
                    case DOWNWHENPLAY:
                        ToastUtils.postToastDefault("没有网络，且没有播放缓存");
                        return;
                    case NOCOPYRIGHT:
                        ToastUtils.postToastDefault(MainActivity.this.getString(R.string.nocopyright));
                        return;
                    case PLAYER_ERROR:
                        ToastUtils.postToastDefault(MainActivity.this.getString(R.string.tips_player_error));
                        return;
                    case PLAYER_NOT_CONNECTED:
                        ToastUtils.postToastDefault(MainActivity.this.getString(R.string.tips_player_not_connected));
                        return;
                    default:
                        ToastUtils.postToastDefault(errorCode.name());
                        return;
                }
            }
        }
    };

    /**
     * Forwards each progress update for a book or a plain task unchanged to ProgressTracker. It is
     * attached under EventKeys.DOWNLOAD_PROGRESS.
     */
    private final DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
        @Override
        public void onDownloadProgress(int taskId, boolean isBook, long current, long total, int percent) {
            ProgressTracker.instance.onProgress(taskId, isBook, current, total, percent);
        }
    };
    /**
     * Becomes true only when initWebViewStrategy actually initialises the pool, so
     * releaseWebViewPool destroys a pool only if one was set up.
     */
    private boolean isWebViewPoolCreated = false;

    /**
     * Hides the banner when run. The onRealPlay instance is kept in hideAdTask so that onDestroy
     * can cancel it.
     */
    private class AdHideTask extends TaskScheduler.EventTask {

        @Override
        public void call() {
            MainActivity.this.adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Run once right away and again after 60000 ms. The guard flag is set before BindFlow.needBind
     * is consulted, so the first run decides, and the delayed run only logs.
     */
    private class BindDialogTask extends TaskScheduler.EventTask {

        @Override
        public void call() {
            if (MainActivity.this.hasShowBindDialog) {
                AppLog.i(MainActivity.TAG, "hasShowBindDialog:" + MainActivity.this.hasShowBindDialog);
                return;
            }
            MainActivity.this.hasShowBindDialog = true;
            // When a bind is needed, the tracked dialog is closed first. A logged-in user goes
            // straight into the bind flow, and anyone else gets the bind dialog with argument 0.
            if (BindFlow.needBind()) {
                DialogHelper.dismiss(MainActivity.this.dialog);
                if (LoginState.isLoggedIn()) {
                    AppLog.info(MainActivity.TAG, "bind step : to bind from main");
                    BindFlow.startBind();
                    return;
                }
                DialogHelper.showBindDialog(0);
            }
        }
    }

    /**
     * Called from onDestroy only when no MainActivity remains, so the process-wide pool outlives
     * individual instances.
     */
    private void releaseWebViewPool() {
        AppLog.info(TAG, "destroyWebViewStrategy isWebViewPoolCreated " + this.isWebViewPoolCreated);
        if (this.isWebViewPoolCreated) {
            WebViewPool.getInstance().destroy();
        }
    }

    /**
     * Returns the MainActivity known to ActivityTracker, or null when none is tracked or it is
     * finishing or destroyed. Every caller that needs a live activity must handle null.
     */
    public static MainActivity getActiveInstance() {
        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        MainActivity holder = activityTracker.getActivity(MainActivity.class);
        if (holder == null) {
            AppLog.i(TAG, "mainActivity holder is null");
            return null;
        }
        if (!holder.isFinishing() && !holder.isDestroyed()) {
            return holder;
        }
        AppLog.i(TAG, NumberUtil.format("mainActivity is %s,%s", holder.isFinishing(), holder.isDestroyed()));
        return null;
    }

    /**
     * setContentView must come before initViews, because initViews looks up the banner views and
     * the nav host fragment in the inflated layout.
     */
    private void initContentView() {
        int contentViewId = getLayoutResId();
        setContentView(contentViewId);
        initViews();
    }

    private void initNavHost() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The fragment is cast before the null check. A missing fragment leaves navHostFragment
        // null and skips FragmentLauncher.attach.
        KwNavHostFragment navHost = (KwNavHostFragment) fragment;
        navHostFragment = navHost;
        if (navHost == null) {
            return;
        }
        FragmentLauncher.attach(navHostFragment);
    }

    /**
     * Matching is done on the lowercased Build.MANUFACTURER against two vendor substrings, which
     * skip the pool entirely. An empty manufacturer goes on to the WebViewConfig check, and the
     * pool is built only when that config asks for it.
     */
    private void initWebViewStrategy() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            String lowerManufacturer = manufacturer.toLowerCase();
            if (lowerManufacturer.contains("lenovo") || lowerManufacturer.contains("xiaomi")) {
                AppLog.info(TAG, "initWebViewStrategy skip for manufacturer: " + lowerManufacturer);
                return;
            }
        }
        boolean usePool = WebViewConfig.instance.useWebViewPool();
        AppLog.info(TAG, "initWebViewStrategy useWebViewPool " + usePool);
        if (usePool) {
            WebViewPool.getInstance().setFactory(new WebViewClientFactory());
            WebViewPool.getInstance().init(KwApp.getInstance());
            this.isWebViewPoolCreated = true;
        }
    }

    /**
     * web_url takes priority over img_url, and each consumed extra is removed from mIntent.
     * Example: an intent with both extras opens the URL on the first resume, and the next resume
     * finds only img_url and shows the image dialog.
     */
    private void handleIntentAd() {
        Intent intent = this.mIntent;
        if (intent == null) {
            return;
        }
        String webUrl = intent.getStringExtra("web_url");
        String imgUrl = this.mIntent.getStringExtra("img_url");
        if (TextUtils.isEmpty(webUrl)) {
            if (!TextUtils.isEmpty(imgUrl)) {
                DialogHelper.showAdImageDialog(this, imgUrl);
                this.mIntent.removeExtra("img_url");
            } else {
                AppLog.info(TAG, " kw Ad no show dialog");
            }
        } else {
            openAdUrl(webUrl);
            this.mIntent.removeExtra("web_url");
        }
    }

    /**
     * Enabling adds FLAG_FULLSCREEN and the stable, hide-navigation and fullscreen layout
     * system-UI flags. Disabling clears only the window flag and leaves the system-UI visibility
     * flags as they were.
     */
    private void setFullScreen(boolean fullScreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    private void showExitDialog() {
        String title = getString(R.string.dialog_title);
        String dialogContent = getString(R.string.exit_message);
        String exit = getString(R.string.exit);
        String enterBackground = getString(R.string.enter_background);
        DialogHelper.dismiss(this.dialog);
        // The positive button carries the enter-background label and the negative button the exit
        // label; the click handling below follows that pairing.
        this.dialog = DialogHelper.showConfirmDialog(this, title, dialogContent, enterBackground, exit, new DialogInterface.OnClickListener() {
            private void enterBackground() {
                // Runs 200 ms after the click, when the activity may already be finishing or
                // destroyed, so it checks again before moving the task back.
                if (!MainActivity.this.isFinishing() && !MainActivity.this.isDestroyed()) {
                    MainActivity.this.moveTaskToBack(true);
                    return;
                }
                AppLog.info(MainActivity.TAG, " showExitDialog m:onClick action:enterBackground skipped, activity is finishing or destroyed");
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // BUTTON_NEGATIVE exits the app. BUTTON_POSITIVE moves the task back after 200 ms.
                // Any other value only closes the dialog.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    AppLog.info(MainActivity.TAG, " showExitDialog m:onClick action:exitApp");
                    KwApp.getInstance().exitApp();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    MainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterBackground();
                        }
                    }, 200L);
                }
            }
        });
    }

    /**
     * Notifies the host callbacks first, then creates the floating play control in portrait only,
     * attaches the nav host and finds the banner views. When the host supplies a safe area, that
     * area becomes padding on the content root.
     */
    public void initViews() {
        HostCallbacks customizer = HostProvider.callbacks;
        customizer.onMainActivityAttached(this);
        if (DisplayUtils.isPortraitMode()) {
            floatingView = customizer.createPlayControl(this);
        }
        initNavHost();
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        toastText = (TextView) findViewById(R.id.text_toast);
        adCover = (ImageView) findViewById(R.id.img_ad_cover);
        Rect rect = customizer.getSafeArea();
        if (rect != null) {
            ((ViewGroup) findViewById(android.R.id.content)).setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * With more than one child fragment, the top fragment, cast to BaseKuwoFragment, decides. With
     * exactly one, VipState's quit behavior applies: 1 exits, 2 moves the task back and anything
     * else shows the exit dialog, and true is returned. With none, it returns false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (navHostFragment == null) {
            return false;
        }
        List<Fragment> list = navHostFragment.getChildFragmentManager().getFragments();
        if (list.size() > 1) {
            return ((BaseKuwoFragment) list.get(list.size() - 1)).onKeyDown(keyCode, event);
        }
        if (list.size() != 1) {
            return false;
        }
        int quit_behavior = VipState.getQuitBehavior();
        if (quit_behavior == 1) {
            AppLog.info(TAG, " m:onKeyBack action:exitApp");
            KwApp.getInstance().exitApp();
        } else if (quit_behavior == 2) {
            moveTaskToBack(true);
        } else {
            showExitDialog();
        }
        return true;
    }

    /**
     * Resolves a file path for the uri and plays it. file uses the uri path, content goes through
     * MediaStore lookups with a FilePathUtils fallback, and any other scheme also uses the uri
     * path. A null uri or an empty resolved path plays nothing.
     */
    public void openLocalUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        String path = null;
        if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Look up the media store entry whose file name is the uri's last segment
                String uriStr = Uri.decode(uri.toString());
                DebugLog.debug("MainPath", "uri: " + uriStr);
                String pathfilename = FilePathUtils.getFileName(uriStr);
                DebugLog.debug("MainPath", "pathfilename: " + pathfilename);
                String[] projection = {"_data"};
                Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                if (cursor != null) {
                    try {
                        // Every audio row is scanned, and the first one whose _data path ends in
                        // that file name wins. With no match, path stays null for the fallback
                        // below.
                        while (cursor.moveToNext()) {
                            // The column index is looked up inside the loop for each row.
                            // getColumnIndexOrThrow throws if _data is absent, and the catch below
                            // only prints that.
                            int dataColumn = cursor.getColumnIndexOrThrow("_data");
                            String pathSDcard = cursor.getString(dataColumn);
                            if (pathSDcard.endsWith("/" + pathfilename)) {
                                path = pathSDcard;
                                break;
                            }
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            } else {
                // Before N the uri itself is queried for its _data column. A null cursor returns
                // at once, without trying the FilePathUtils fallback.
                Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.getCount();
                if (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                }
                cursor.close();
            }
            // The fallback runs when neither content-resolver path produced a result, including
            // when the N+ scan found no matching file name.
            if (TextUtils.isEmpty(path)) {
                path = FilePathUtils.getPathFromUri(this, uri);
            }
        } else {
            path = uri.getPath();
        }
        DebugLog.debug(TAG, "path: " + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Example: "/sdcard/Music/a.mp3" with external storage at "/storage/emulated/0" becomes
        // "/storage/emulated/0/Music/a.mp3". When the external directory is already "/sdcard", the
        // path is left as it is.
        if (path.startsWith("/sdcard")) {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!sdcardPath.equalsIgnoreCase("/sdcard")) {
                path = path.replace("/sdcard", sdcardPath);
            }
        }
        // The path is parsed as it is, so the uri passed on carries no scheme.
        Uri playUri = Uri.parse(path);
        PlayController.getInstance().playFromUri(playUri);
    }

    /**
     * Returns unless the current track is paid and QualityFormatter.hasRight is false. The text is
     * set even when the banner is already showing, but it is only made visible, and its hide
     * scheduled, when it was GONE.
     */
    public void showPlaySuccessTip() {
        Music music = PlayerManager.getPlayControl().getCurrentMusic();
        if (music == null || !music.isPaid() || QualityFormatter.hasRight(music)) {
            return;
        }
        if (LoginState.isSuperVip()) {
            toastText.setText(getResources().getString(R.string.play_music_success_bysvip));
        } else {
            toastText.setText(getResources().getString(R.string.play_music_success_bypay));
            adCover.setVisibility(View.GONE);
        }
        if (adLayout != null && adLayout.getVisibility() == View.GONE) {
            adLayout.setVisibility(View.VISIBLE);
            TaskScheduler.getInstance().runDelayed(5000, new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    MainActivity.this.adLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * GONE removes the floating control from layout; it does nothing in landscape, where no
     * control exists.
     */
    public void setFloatingVisible(boolean flag) {
        if (floatingView != null) {
            floatingView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void setFloatingVisibilityCompat(boolean flag) {
        if (floatingView != null) {
            // INVISIBLE keeps the floating view's layout space, while setFloatingVisible uses GONE.
            floatingView.setViewVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Starts AdOpenActivity in a new task with the url and a boolean ad flag.
     * PaySwitchManager.adLaunchFlag is set to 1 after startActivity returns.
     */
    public void openAdUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("KEY_TENCENT_AD", true);
        startActivity(intent);
        PaySwitchManager.adLaunchFlag = 1;
    }

    /**
     * The host callback is notified even when there is no floating view, so landscape hosts still
     * learn of the mode change.
     */
    public void setFloatingMode(boolean floating) {
        if (floatingView != null) {
            floatingView.setFloatingMode(floating);
        }
        HostProvider.callbacks.getActivityCallback().onFloatingModeChanged(this, floating);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets PermissionUtils match results for requests it started; super runs first so
        // fragments still get their results.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        HostProvider.callbacks.getActivityCallback().onAttachedToWindow(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the logging is wrapped, so a failure while building the log string cannot stop the
        // host callback below.
        try {
            AppLog.info(TAG, "[onConfigurationChanged] newConfigWidth:" + newConfig);
        } catch (Exception e2) {
        }
        HostProvider.callbacks.getActivityCallback().onConfigurationChanged(this, newConfig);
    }

    /**
     * The order matters: the signature check, activity tracking, theme, TransactionLargeHelper and
     * beforeCreate all run before super.onCreate, so they act on savedInstanceState before the
     * base class handles it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failed signature check ends the process before any setup. finish and return follow for
        // the case where exit does not stop execution at once.
        if (!SignatureChecker.isValid(this)) {
            System.exit(0);
            finish();
            return;
        }
        AppLog.info(TAG, "onCreate-MainActivity:" + hashCode() + " isCreated:" + appCreated);
        ActivityTracker.INSTANCE.addActivity(this);
        HostCallbacks customizer = HostProvider.callbacks;
        customizer.applyThemeForActivity(this);
        TransactionLargeHelper.INSTANCE.onPreCreated(this, savedInstanceState);
        customizer.getActivityCallback().beforeCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        StartupTracker.setStartTime(System.currentTimeMillis());
        customizer.getActivityCallback().afterCreate(this, savedInstanceState);
        KwCarPlay.setMainActivityState(1);
        initContentView();
        // Runs after initContentView, because setFullScreen changes the decor view of the window
        // the layout was just set on.
        DisplayUtils.runSafely(() -> applyFullScreenPref());
        customizer.configureSoftInput(getWindow());
        mIntent = getIntent();
        DeviceInfo.init(this);
        ActivityHelper.setup(this);
        AppLog.info(TAG, "onCreate-mIntent:" + mIntent);
        // Only the first instance in the process gets here. A launch not recognised as a KwCarPlay
        // intent is marked as from-main with autoplay on, the bind task runs now and after 60000
        // ms, and the WebView strategy is chosen.
        if (!appCreated) {
            if (!KwCarPlay.isCarPlayIntent(mIntent)) {
                AppLog.info(TAG, "from MAIN");
                StartupTracker.setFromMain(true);
                PlayerStateManager.getInstance().setAutoPlay(true);
            }
            bindDialogTask = new BindDialogTask();
            TaskScheduler.getInstance().run(bindDialogTask);
            TaskScheduler.getInstance().runDelayed(60000, bindDialogTask);
            initWebViewStrategy();
        }
        LocalMusicScanner.getInstance().registerMediaReceiver(this);
        // Each attach here has a matching detach in onDestroy with the same key and listener
        // object, which is why the listeners are kept in fields.
        TaskScheduler.getInstance().attach(EventKeys.BIND, this.bindListener);
        TaskScheduler.getInstance().attach(EventKeys.PLAY_CONTROL, this.playControlListener);
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_RESULT, this.downloadResultListener);
        TaskScheduler.getInstance().attach(EventNames.MEMBER_STATE, this.memberStateListener);
        TaskScheduler.getInstance().attach(EventKeys.LOCAL_MUSIC, this.observer);
        TaskScheduler.getInstance().attach(EventKeys.LIMIT_FREE, this.limitFreePlayListener);
        TaskScheduler.getInstance().attach(EventKeys.APP_FINISH, this.finishListener);
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_PROGRESS, this.downloadProgressListener);
        EventCenter.getInstance().attach(EventKey.PLAY_CONTROL, this.playControlObserver);
        EventCenter.getInstance().attach(EventKey.DOWNLOAD, this.downloadObserver);
        // Set only after all listeners are attached, so a second instance sees true and skips the
        // one-time block.
        appCreated = true;
        ResourceCleaner cleaner = ResourceCleaner.instance;
        // The cleaner is capped at 15 and reports through an EventReporter that forwards each
        // event to ReportSender.
        cleaner.setMaxSize(15);
        cleaner.setReportListener(eventReporter = new EventReporter());
        customizer.initApplication(getApplication());
        SyncManager.instance.start();
        customizer.getActivityCallback().onCreateEnd(this, savedInstanceState);
        customizer.initCoreContext(getApplicationContext());
        initPlaceholder();
        KickOutLoginTipMgr.INSTANCE.register(this);
        AppLifecycleHelper.register(this);
        StartupTasks.instance.start();
        CarModeHelper.instance.init();
        AppLog.info(TAG, "测试view --" + getResources().getDimension(R.dimen.now_playing_control_margin_bottom) + "--," + getResources().getDimension(R.dimen.lyric_line_high) + "--," + getResources().getDimension(R.dimen.lyric_textSize) + "--," + getResources().getDimension(R.dimen.cur_lyric_textSize) + "--," + getResources().getDimension(R.dimen.layout_personal_fav_recent_view_h));
        AppLog.info(TAG, "onCreate-MainActivity end:" + hashCode() + " isCreated:" + appCreated);
    }

    /**
     * Per-instance teardown always runs. The process-wide teardown (router, car-play state,
     * launcher, lifecycle helper, WebView pool) waits until no MainActivity remains.
     */
    @Override
    protected void onDestroy() {
        AppLog.info(TAG, "onDestroy-MainActivity:" + hashCode());
        LocalMusicScanner.getInstance().unregisterMediaReceiver(this);
        TaskScheduler.getInstance().detach(EventKeys.LIMIT_FREE, this.limitFreePlayListener);
        TaskScheduler.getInstance().detach(EventKeys.PLAY_CONTROL, this.playControlListener);
        TaskScheduler.getInstance().detach(EventNames.MEMBER_STATE, this.memberStateListener);
        TaskScheduler.getInstance().detach(EventKeys.DOWNLOAD_RESULT, this.downloadResultListener);
        TaskScheduler.getInstance().detach(EventKeys.LOCAL_MUSIC, this.observer);
        TaskScheduler.getInstance().detach(EventKeys.APP_FINISH, this.finishListener);
        TaskScheduler.getInstance().detach(EventKeys.DOWNLOAD_PROGRESS, this.downloadProgressListener);
        TaskScheduler.getInstance().detach(EventKeys.BIND, this.bindListener);
        EventCenter.getInstance().detach(EventKey.PLAY_CONTROL, this.playControlObserver);
        EventCenter.getInstance().detach(EventKey.DOWNLOAD, this.downloadObserver);
        PermissionUtils.release(this);
        if (floatingView != null) {
            floatingView.release();
            floatingView = null;
        }
        eventReporter = null;
        // Cancels the pending banner hide and any pending bind-dialog run, so neither fires
        // against this destroyed instance.
        TaskScheduler.getInstance().cancel(hideAdTask);
        TaskScheduler.getInstance().cancel(bindDialogTask);
        ResourceReleaser.release(this);
        UpgradeManager.getInstance().release();
        SyncManager.instance.stop();
        KickOutLoginTipMgr.INSTANCE.unregister(this);
        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        activityTracker.removeActivity(this);
        // This instance is removed first, so it is not counted when checking whether any
        // MainActivity is left.
        boolean isMainActivityAllDestroy = activityTracker.isAllDestroyed(MainActivity.class);
        if (isMainActivityAllDestroy) {
            AppLog.info(TAG, "onDestroy-isMainActivityAllDestroy-MainActivity:" + hashCode());
            AppRouter.release(this);
            AppRouter.clear(this);
            KwCarPlay.setMainActivityState(0);
            FragmentLauncher.detach();
            AppLifecycleHelper.unregister();
            releaseWebViewPool();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleBackKey first. Other keys, and back presses it declines, fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackKey(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.info(TAG, "onLowMemory-MainActivity:" + hashCode());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, configuration);
        HostProvider.callbacks.getActivityCallback().onMultiWindowModeChanged(this, isInMultiWindowMode, configuration);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.info(TAG, "onNewIntent-MainActivity:" + hashCode());
        super.onNewIntent(intent);
        mIntent = intent;
        HostProvider.callbacks.getActivityCallback().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause; onResume sets it again only after its other work is done.
        KwApp.setMainActivityShowing(false);
        super.onPause();
        AppLog.info(TAG, " onPause-MainActivity:" + hashCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * If the remote service is not bound, it reconnects without autoplay. It then checks local
     * music, broadcasts a settings refresh, handles ad extras and finally handles the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info(TAG, " onResume-MainActivity:" + hashCode() + "," + System.currentTimeMillis());
        if (!MainService.isRemoteBound()) {
            AppLog.info(TAG, " isRemoteServiceConnected:" + MainService.isRemoteBound());
            MainService.connectWithoutAutoPlay();
        }
        LocalMusicScanner.getInstance().checkLocalMusicExist(null);
        onSettingsRefresh();
        KwApp.setMainActivityShowing(true);
        KwCarPlay.onMainResume();
        handleIntentAd();
        AppLog.i("测试退出", "handleCarPlay:");
        // A KwCarPlay intent is handled only once, because mIntent is cleared afterwards. If it
        // asks to enter the background, the task moves back after 3000 ms; any other intent is
        // offered to the host's handleIntent.
        if (KwCarPlay.isCarPlayIntent(mIntent)) {
            boolean isEnterBack = KwCarPlay.isEnterBack(mIntent);
            AppLog.i("测试退出", "isEnterBack:" + isEnterBack);
            if (isEnterBack) {
                scheduleMoveToBack(3000L);
            }
            mIntent = null;
        } else if (HostProvider.callbacks.handleIntent(mIntent)) {
            AppLog.info(TAG, "CustomizerProxy handle intent");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.info(TAG, "[onSaveInstanceState]  MainActivity:" + hashCode());
        TransactionLargeHelper.INSTANCE.onPostSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        HostProvider.callbacks.getActivityCallback().onWindowAttributesChanged(this, params);
    }

    /**
     * The layout follows the same portrait check that initViews uses to decide whether to create
     * the floating control.
     */
    public int getLayoutResId() {
        return DisplayUtils.isPortraitMode() ? R.layout.activity_main_vertical : R.layout.activity_main;
    }

    private void initPlaceholder() {
    }

    /**
     * Uses getActiveInstance rather than this, so the page opens on whichever MainActivity is
     * live, and the argument is null when none is.
     */
    public void showVipDialog(int type, String key, boolean isPreferential) {
        MainActivity mainActivity = getActiveInstance();
        AppUtil.showVipPage(mainActivity, type, key, isPreferential);
    }

    /**
     * Always uses type 0; only the key and the preferential flag vary between callers.
     */
    public void showVipDialogByKey(String key, boolean isPreferential) {
        showVipDialog(0, key, isPreferential);
    }

    private void scheduleMoveToBack(long delay) {
        // The long delay is cast to int for runDelayed; the 3000 ms used by onResume fits easily.
        TaskScheduler.getInstance().runDelayed((int) delay, new TaskScheduler.EventTask() {
            @Override
            public void call() {
                MainActivity.this.moveTaskToBack(true);
            }
        });
    }

    private void applyFullScreenPref() {
        boolean isFullScreen = DisplayUtils.isFullScreen();
        setFullScreen(isFullScreen);
    }

    private void onSettingsRefresh() {
        // Notifies the SETTINGS_REFRESH subscribers asynchronously, calling onRefresh on each.
        TaskScheduler.getInstance().notifyAsync(EventNames.SETTINGS_REFRESH, new TaskScheduler.EventCallback<RefreshEvent>() {
            @Override
            public void call() {
                ob.onRefresh();
            }
        });
    }

    /**
     * Receives reports from ResourceCleaner and passes each event to ReportSender.send without
     * filtering.
     */
    private static class EventReporter implements ReportListener {

        @Override
        public void onReport(@NonNull ReportEvent event) {
            ReportSender.send(event);
        }
    }
}
