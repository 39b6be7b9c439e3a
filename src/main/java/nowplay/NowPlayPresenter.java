/*
 * Drives the audiobook now-playing screen. It reads book, chapter, subscription and price data
 * through the model and pushes them into the view. It also forwards user actions (play/pause,
 * seek, previous/next, chapter choice, subscribe, download) to the shared playback, subscription
 * and download managers. attach stores the model and view and registers listeners for
 * play-control, subscription, download and VIP events; start then loads data and starts a
 * one-second progress timer. release stops the timer, unregisters the listeners, cancels the
 * chapter load and drops the view, and because every view update first checks that the view is
 * still set, callbacks arriving after release change nothing on screen.
 */
package nowplay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import java.util.List;

import account.LoginHelper;
import api.BookChargeRequest;
import config.ConfigMgr;
import download.DownloadTask;
import downloader.DownloadMgr;
import event.EventCenter;
import event.EventKey;
import ctobserver.CtPlayControlListener;
import app.localmusic.PlayController;
import app.localmusic.ToastUtils;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observer.IBookObserver;
import observer.IDownloadObserver;
import observer.IPlayControlObserver;
import request.Cancelable;
import request.RequestCallback;
import request.RequestHelper;
import request.RequestResult;
import subscribe.ISubscribeMgr;
import subscribe.SubscribeMgr;
import tsplay.TsPlayManager;
import vip.IVipObserver;

public class NowPlayPresenter implements PlayPresenter<PlayModel, PlayView> {

    private final String TAG = "TSNowPlayPresenter";

    private PlayView view;

    private PlayModel model;
    /**
     * Handle returned by the chapter load in start; release cancels it only if start has run and
     * set it.
     */
    private Cancelable subscription;

    /**
     * True while a subscribe request is in flight; subscribe returns early while it is set, so
     * repeated taps send one request, and both callback paths reset it to false.
     */
    private boolean ordering = false;
    /**
     * True from a seekTo that returned true until the player reports onSeek, onSeekComplete or
     * onPlayStarted; while set, onTimer skips progress updates instead of showing the player
     * position during the pending seek.
     */
    private boolean seeking;

    /**
     * Price info set by loadPrice, taken either from the saved string or from the charge request.
     */
    private BookChargeInfo chargeInfo;
    /**
     * Book from the successful model.loadBook in start; loadPrice returns at once while it is
     * null, so no price is shown before that load completes.
     */
    private BookBean book;

    /**
     * Progress timer created by start; while it is still null, resumeTimer does nothing.
     */
    private KwTimer timer = null;

    private IVipObserver vipListener = new IVipObserver() {
        @Override
        public void onVipInfoChanged(List<VipUserInfo> list) {
            // the cached price was asked under the old VIP state
            ConfigMgr.setString("PlayControl", "tingshuPlayPrice", "", false);
            // With the saved string now empty, loadPrice takes the request branch and fetches a
            // fresh price for the current book, provided start has already set it.
            loadPrice();
        }
    };

    private IPlayControlObserver playListener = new CtPlayControlListener() {

        @Override
        public void onSeek(int what) {
            AppLog.debug(TAG, "IPlayControlObserver_Seek : " + what);
            seeking = false;
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode, long param1, long param2) {
            refreshPlayState();
        }

        @Override
        public void onPlayStarted() {
            seeking = false;
            refreshPlayState();
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
            refreshPlayState();
        }

        @Override
        public void onPrepared() {
            // Runs only between attach and release; release clears view but not model, so both are
            // checked.
            if (view != null && model != null) {
                view.showPlaylistIndex(TsPlayManager.getInstance().getDuration());
                view.showPlaying(TsPlayManager.getInstance().getStatus() == PlayProxy.Status.PLAYING);
                view.refreshView();
            }
        }

        @Override
        public void onPlayStopped() {
            refreshPlayState();
        }

        @Override
        public void onRequestMore() {
            load(true);
            refreshPlayState();
        }

        @Override
        public void onSeekComplete() {
            seeking = false;
        }

        @Override
        public void onLoadMoreResult(boolean more, List<ChapterBean> list, int curPos) {
            if (view != null) {
                // The view always gets the model's whole chapter list, while list is only the
                // newly loaded page whose size becomes the loaded count, e.g. 60 chapters held
                // after a 20-item page gives showChapterList(all 60, more, 20, curPos); a null
                // page counts as 0, and nothing is shown if the model has no list.
                List<ChapterBean> tsChapters = model.getChapters();
                if (tsChapters != null) {
                    if (list != null) {
                        view.showChapterList(tsChapters, more, list.size(), curPos);
                    } else {
                        view.showChapterList(tsChapters, more, 0, curPos);
                    }
                }
            }
        }

    };

    private IBookObserver bookListener = new IBookObserver() {

        @Override
        public void onSubscribeChanged(BookBean bookBean, boolean bSubSuccess) {
            if (view != null) {
                BookBean currentBook = TsPlayManager.getInstance().getCurrentBook();
                // Subscription events may concern any book; only one whose id matches the
                // currently playing book updates the favorite state.
                if (currentBook != null && currentBook.mBookId == bookBean.mBookId) {
                    view.showFavorite(bSubSuccess);
                }
            }
        }

        @Override
        public void onSubscribeListChanged() {

        }
    };

    /**
     * Any download state change, finish or failure redraws the current chapter whichever task
     * changed, so its display follows download progress; added and removed tasks are ignored.
     */
    IDownloadObserver chapterListener =
            new IDownloadObserver() {
                @Override
                public void onTaskStateChanged(DownloadTask chapterItem) {
                    if (view != null) {
                        view.showCurrentChapter(TsPlayManager.getInstance().getCurrentChapter());
                    }
                }

                @Override
                public void onTasksAdded(List<DownloadTask> list) {

                }

                @Override
                public void onTaskRemoved(DownloadTask task) {

                }

                @Override
                public void onTaskFinished(DownloadTask chapterItem) {
                    if (view != null) {
                        view.showCurrentChapter(TsPlayManager.getInstance().getCurrentChapter());
                    }
                }

                @Override
                public void onTaskFailed(ChapterBean chapter, int error, String msg) {
                    if (view != null) {
                        view.showCurrentChapter(TsPlayManager.getInstance().getCurrentChapter());
                    }
                }
            };

    public NowPlayPresenter() {


    }

    @Override
    public void attach(PlayModel tsModel, PlayView nowPlayView) {

        // Both must be set before start, which returns early otherwise.
        view = nowPlayView;
        model = tsModel;

        // Each registration here has a matching unregister or detach in release, using the same
        // key and listener object.
        EventCenter.getInstance().register(EventKey.PLAY_CONTROL , playListener);
        EventCenter.getInstance().register(EventKey.BOOK_SUBSCRIBE, bookListener);
        EventCenter.getInstance().register(EventKey.DOWNLOAD, chapterListener);

        TaskScheduler.getInstance().attach(EventKeys.VIP_INFO, vipListener);
    }

    /**
     * Shows the book's price from the saved string when it belongs to the current book, otherwise
     * requests it from the server and saves the answer. Needs the model's chapter list and the
     * book set by start, and returns without doing anything if either is missing.
     */
    private void loadPrice() {
        Log.e("devuserPlay", "getPrice() ");
        final List<ChapterBean> chapterList = model.getChapters();
        if (chapterList == null || book == null) {
            return;
        }

        // Cached as "bookId payType price isVIP"
        final String savedPrice = ConfigMgr.getString("PlayControl", "tingshuPlayPrice", "");
        if (!TextUtils.isEmpty(savedPrice)) {
            try {
                // For example "1024 2 300 false" gives bookId 1024, payType 2, price 300, isVIP
                // false; fewer than four fields or a non-numeric field throws and falls into the
                // catch below.
                String[] priceInfos = savedPrice.split(" ");
                BookChargeInfo bookChargeInfo = new BookChargeInfo();
                bookChargeInfo.bookId = Integer.parseInt(priceInfos[0]);
                if (bookChargeInfo.bookId == book.mBookId) {
                    bookChargeInfo.payType = Integer.parseInt(priceInfos[1]);
                    bookChargeInfo.price = Integer.parseInt(priceInfos[2]);
                    bookChargeInfo.isVIP = Boolean.parseBoolean(priceInfos[3]);

                    this.chargeInfo = bookChargeInfo;
                    if (view != null) {
                        view.showPrice(chapterList, true, bookChargeInfo);
                    }
                } else {
                    // Cached price belongs to another book: clear it and request again
                    ConfigMgr.setString("PlayControl", "tingshuPlayPrice", "", false);
                    // This recursion goes only one level deep: the saved string is now empty, so
                    // the second call takes the request branch.
                    loadPrice();
                }

            } catch (Exception ex) {
                // A parse failure is only logged; no price is shown and chargeInfo keeps its
                // previous value.
                ex.printStackTrace();
            }
        } else {
            BookChargeRequest req = new BookChargeRequest();
            req.setBookId(book.mBookId);
            // The request completes asynchronously; the callback uses the chapterList reference
            // taken when loadPrice was called.
            RequestHelper.execute(req,
                    new RequestCallback<BookChargeInfo>() {
                        @Override
                        public void onResult(RequestResult result, BookChargeInfo data) {
                            // A null answer leaves the saved string and the view untouched, so the
                            // next call requests again.
                            if (data != null) {
                                NowPlayPresenter.this.chargeInfo = data;
                                // Written in the same space-separated four-field order that the
                                // cache branch parses back.
                                ConfigMgr.setString(
                                        "PlayControl",
                                        "tingshuPlayPrice",
                                        data.bookId
                                                + " "
                                                + data.payType
                                                + " "
                                                + data.price
                                                + " "
                                                + data.isVIP,
                                        false);

                                if (NowPlayPresenter.this.view != null) {
                                    NowPlayPresenter.this.view.showPrice(chapterList, true, data);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Called on each timer tick: pushes duration, current position and buffered position to the
     * view unless a seek is pending.
     */
    private void onTimer(KwTimer thread) {

        int curPos = TsPlayManager.getInstance().getCurPlayPos();
        if (seeking) {
            AppLog.verbose(TAG, "onTimer_seeking getCurPlayPos : " + curPos);
        } else {
            if (view != null) {
                view.showProgress(TsPlayManager.getInstance().getDuration(), curPos, TsPlayManager.getInstance().getBufferedPos());
            }
        }
    }

    /**
     * Clears the view and asks the model for book and chapter again; the play flag is shown at
     * once while the book arrives later through the callback, which rechecks the view because
     * release may have run in between.
     */
    private void refreshPlayState() {
        if (view != null) {
            view.clearView();
            model.loadBook(new BookCallback() {
                @Override
                public void onSuccess(BookBean book, ChapterBean chapter) {
                    if (view != null) {
                        view.showBookChapter(book, chapter);
                    }
                }

                @Override
                public void onFailed() {}
            });
            view.showPlaying(TsPlayManager.getInstance().getStatus() == PlayProxy.Status.PLAYING);
        }
    }

    private void loadMore(boolean isNext) {
        // When the list being played comes from downloads, no further chapters are requested from
        // TsPlayManager.
        boolean isPlayDownloadTs = PlayController.getInstance().isTsListDownload();
        AppLog.debug(TAG, "tsLoadMore isPlayDownload：" + isPlayDownloadTs);
        if (!isPlayDownloadTs) {
            TsPlayManager.getInstance().loadMore(isNext);
        }
    }

    @Override
    public void resumeTimer() {
        if (timer != null) {
            // Restarts at the same one-second period that start uses.
            timer.start(1000);
        }
    }

    @Override
    public void togglePlay() {
        // The view is told the expected state at once rather than waiting for a player event;
        // onPlayStateChanged later refreshes it from the real status.
        boolean playing;
        if (TsPlayManager.getInstance().getStatus() == PlayProxy.Status.PLAYING) {
            playing = false;
            PlayController.getInstance().pauseByUserAction();
        } else {
            playing = true;
            PlayController.getInstance().continuePlayCurrent(ContinuePlayFrom.TS_PRESENTER);
        }
        if (view != null) {
            view.showPlaying(playing);
        }
    }

    @Override
    public void subscribe() {

        // Without login, the login dialog and a toast appear only if a MainActivity is active;
        // either way no subscribe request is sent.
        if (!LoginHelper.isLogin()) {
            MainActivity activity = MainActivity.getActiveInstance();
            if (activity != null) {
                DialogHelper.showLoginDialog(activity);
                ToastUtils.postToastDefault("登录后才能订阅哦～");
            }
            return;
        }

        BookBean bookBean = TsPlayManager.getInstance().getCurrentBook();
        if (bookBean == null) {
            return;
        }

        if (ordering) {
            return;
        }
        ordering = true;

        // Both onResult and onFailed clear ordering; only onResult updates the favorite state,
        // using the success flag it receives.
        SubscribeMgr.getInstance().subscribe(bookBean, new ISubscribeMgr.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (view != null) {
                    view.showFavorite(isSuccess);
                }
                ordering = false;
            }

            @Override
            public void onFailed() {
                ordering = false;
            }
        });
    }


    @Override
    public void playChapter(int position) {

        List<ChapterBean> curBookChapterList = TsPlayManager.getInstance().getChapterList();
        // position must be below the chapter count, otherwise nothing happens; playback starts at
        // offset 0 of that chapter and keeps the current downloaded-list flag.
        if (curBookChapterList != null && curBookChapterList.size() > position) {
            ChapterBean chapter = TsPlayManager.getInstance().getCurrentChapter();

            PlayController.getInstance().playBookFromChapter(TsPlayManager.getInstance().getCurrentBook(), curBookChapterList, position, 0, PlayController.getInstance().isTsListDownload());
            refreshPlayState();
        }
    }

    @Override
    public void download() {
        if (!NetworkUtil.isAvailable()) {
            Activity act = MainActivity.getActiveInstance();
            if (act != null) {
                ToastUtils.postToastDefault(act.getString(R.string.network_error));
            }
            return;
        }

        ChapterBean chapterBean = TsPlayManager.getInstance().getCurrentChapter();
        if (chapterBean == null) {
            return;
        }

        // Looked up by the chapter's mRid: with no task one is added, a paused task is resumed, a
        // finished one only gets a toast, and every other state is left alone.
        DownloadTask downloadItem = DownloadMgr.getInstance().getTask(chapterBean.mRid);
        if (downloadItem == null) {
            BookBean bookBean = TsPlayManager.getInstance().getCurrentBook();
            DownloadMgr.getInstance().addTask(bookBean, chapterBean, true);
        } else {
            if (downloadItem.state == DownloadState.Paused) {
                BookBean bookBean = TsPlayManager.getInstance().getCurrentBook();
                DownloadMgr.getInstance().resumeTask(downloadItem, true, bookBean, chapterBean);
            } else if (downloadItem.state == DownloadState.Finished) {
                ToastUtils.postToastDefault("该章节已经下载");
            }
        }
    }

    @Override
    public boolean isChargeable(ChapterBean chapter) {
        return ChargeUtil.needCharge(chapter);
    }

    @Override
    public void load(boolean toBottom) {

        loadMore(toBottom);
    }

    @Override
    public void start() {
        // Requires attach; without it nothing is loaded and no timer starts.
        if (view == null || model == null) {
            return;
        }

        // The three loads run independently and report through callbacks; the price is loaded only
        // after the book arrives, because loadPrice needs it.
        model.loadBook(new BookCallback() {
            @Override
            public void onSuccess(BookBean book, ChapterBean chapter) {
                NowPlayPresenter.this.book = book;

                if (view != null) {
                    view.showBookChapter(NowPlayPresenter.this.book, chapter);
                }

                loadPrice();
            }

            @Override
            public void onFailed() {

            }
        });

        subscription = model.loadChapter(new ChapterCallback() {

            @Override
            public void onSuccess(ChapterBean chapterBean) {
                if (view != null) {
                    view.showChapter(chapterBean);
                }
            }

            @Override
            public void onFailed() {

            }
        });

        model.loadSubscribeState(new SubscribeStateCallback() {
            @Override
            public void onResult(boolean beSubscribe) {
                if (view != null) {
                    view.showFavorite(beSubscribe);
                }
            }

            @Override
            public void onFailed() {

            }
        });

        // A new timer is created on every call to start and ticks every 1000 ms into onTimer.
        timer = new KwTimer(thread -> onTimer(thread));
        timer.start(1000);
    }

    @Override
    public void playPrevious() {

        // Records the change as a touchscreen action in KwCarPlay, then passes the same source
        // value to the controller.
        PlayFrom from = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(from);
        PlayController.getInstance().playPreDefault(from.getValue());
        refreshPlayState();
    }

    @Override
    public void playNext() {
        PlayFrom from = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(from);
        PlayController.getInstance().playNextDefault(from.getValue());
        refreshPlayState();
    }

    @Override
    public void release() {

        // The timer is stopped and the listeners are unregistered before the view is dropped;
        // model stays set, but the view-null checks in every callback stop further screen updates.
        if (timer != null) {
            timer.stop();
        }

        EventCenter.getInstance().unregister(EventKey.PLAY_CONTROL , playListener);
        EventCenter.getInstance().unregister(EventKey.BOOK_SUBSCRIBE , bookListener);
        EventCenter.getInstance().unregister(EventKey.DOWNLOAD, chapterListener);

        TaskScheduler.getInstance().detach(EventKeys.VIP_INFO, vipListener);
        if (subscription != null) {
            subscription.cancel();
        }
        view = null;
    }

    @Override
    public void seek(int what) {
        // seeking is raised only if seekTo accepted the request, so a rejected seek does not pause
        // progress updates.
        if (TsPlayManager.getInstance().seekTo(what)) {
            seeking = true;
        }
    }
}
