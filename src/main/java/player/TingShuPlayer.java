/*
 * Keeps one audiobook queue for the whole process. play stops the music and FM players, copies the
 * chapter list and saves the book as JSON, then playAt opens the chosen chapter. Status goes to
 * BUFFERING in playAt, to PLAYING in onStarted, between PLAYING and PAUSE on pause and resume, and
 * to STOP on stop, on failure or at the last chapter's end. The chapter index and position are
 * written under TAG, and the constructor reads them back in a new process; savePosTask rewrites
 * the position each second while playing. Every state change is broadcast to the play-control
 * listeners on one event key.
 */
package player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import audiobookplayer.TingShuProxy;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import config.ConfigStore;
import ctobserver.CtPlayControlListener;
import event.EventCenter;
import event.EventKey;
import logging.AppLog;

/** Plays the chapters of one audiobook in order and moves on at the end of each. */
public class TingShuPlayer extends StreamPlayer implements TingShuProxy {
    private static final String TAG = "TingShuPlayer";
    /**
     * Eager instance, so the saved state is read when the class loads.
     */
    private static final TingShuPlayer instance = new TingShuPlayer();
    private BookBean book;
    /**
     * play replaces this list with a copy, so later changes to the caller's list do not reach the
     * queue.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    /**
     * -1 means no chapter; getCurrentChapter returns null for any index outside the list.
     */
    private int index = -1;
    /**
     * True only when playAt was reached from a chapter's end; fail passes it to onPlayFailedV2.
     */
    private boolean autoPlay;
    private PlayProxy.Status status = PlayProxy.Status.INIT;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Saves the position each second while the chapter plays, so a new process resumes it there. */
    private final Runnable savePosTask = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself on its first tick after leaving PLAYING, so pause and stop
            // need not cancel it.
            if (status == PlayProxy.Status.PLAYING) {
                ConfigStore.setInt(TAG, "pos", getCurrentPos(), false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** Takes back the book, chapters, chapter and position saved by an earlier process, so a resume can play them. */
    private TingShuPlayer() {
        try {
            // With nothing saved, "{}" parses but getJSONArray throws, which leaves book null and
            // chapters empty.
            JSONObject saved = new JSONObject(ConfigStore.getString(TAG, "book", "{}"));
            JSONArray list = saved.getJSONArray("chapters");
            book = new BookBean();
            book.mBookId = saved.optLong("bookId");
            book.mImgUrl = saved.optString("imgUrl");
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                ChapterBean chapter = new ChapterBean();
                chapter.mRid = json.optLong("rid");
                chapter.mBookId = json.optLong("bookId");
                chapter.mName = json.optString("name");
                chapter.mArtist = json.optString("artist");
                chapter.mBookName = json.optString("bookName");
                chapter.mUrl = json.optString("url");
                chapter.mPayType = json.optInt("payType");
                chapter.canplay = json.optBoolean("canplay");
                chapter.candownload = json.optBoolean("candownload");
                chapters.add(chapter);
            }
        } catch (JSONException e) {
            AppLog.debug(TAG, "no saved book " + e);
        }
        // Index and position are read even without a saved book; getCurrentChapter guards an index
        // past the empty list.
        index = ConfigStore.getInt(TAG, "index", -1);
        // Seeds startPos so getCurrentPos reports the saved position before any engine opens.
        startPos = ConfigStore.getInt(TAG, "pos", 0);
    }

    public static TingShuPlayer getInstance() {
        return instance;
    }

    public void play(BookBean book, List<ChapterBean> chapters, int startIndex, int offsetMs) {
        // An invalid start leaves the current book and its playback untouched.
        if (chapters == null || startIndex < 0 || startIndex >= chapters.size()) {
            AppLog.warn(TAG, "play: no chapter at " + startIndex);
            return;
        }
        // the book takes the sound over from the music and the radio
        PlayerManager.getMusicPlayer().stop();
        PlayerManager.getFmPlayer().stop();
        this.book = book;
        this.chapters = new ArrayList<>(chapters);
        // Each chapter is written with the same keys the constructor reads back.
        List<JSONObject> list = new ArrayList<>();
        for (ChapterBean chapter : this.chapters) {
            Map<String, Object> json = new HashMap<>();
            json.put("rid", chapter.mRid);
            json.put("bookId", chapter.mBookId);
            json.put("name", chapter.mName);
            json.put("artist", chapter.mArtist);
            json.put("bookName", chapter.mBookName);
            json.put("url", chapter.mUrl);
            json.put("payType", chapter.mPayType);
            json.put("canplay", chapter.canplay);
            json.put("candownload", chapter.candownload);
            list.add(new JSONObject(json));
        }
        Map<String, Object> saved = new HashMap<>();
        saved.put("bookId", book.mBookId);
        saved.put("imgUrl", book.mImgUrl);
        saved.put("chapters", new JSONArray(list));
        // The book is saved before the chapter opens, so a process that dies while buffering can
        // still resume it.
        ConfigStore.setString(TAG, "book", new JSONObject(saved).toString(), false);
        playAt(startIndex, offsetMs, false);
    }

    private void playAt(int pos, int offsetMs, boolean auto) {
        index = pos;
        autoPlay = auto;
        // Index and offset are persisted before opening, so a restart resumes the chosen chapter.
        ConfigStore.setInt(TAG, "index", pos, false);
        ConfigStore.setInt(TAG, "pos", offsetMs, false);
        notifyObservers(CtPlayControlListener::onReadyPlay);
        notifyObservers(o -> o.onPreStart(true));
        ChapterBean chapter = chapters.get(pos);
        // Both an empty url and a failed engine setup end in NO_HTTP_URL with status STOP.
        if (TextUtils.isEmpty(chapter.mUrl) || !open(chapter.mUrl, offsetMs)) {
            fail(PlayDelegate.ErrorCode.NO_HTTP_URL);
            return;
        }
        status = PlayProxy.Status.BUFFERING;
        notifyObservers(CtPlayControlListener::onWaitForBuffering);
    }

    private void fail(final PlayDelegate.ErrorCode code) {
        release();
        status = PlayProxy.Status.STOP;
        ChapterBean chapter = getCurrentChapter();
        // Ids fall back to 0 when there is no current chapter; autoPlay is copied into a final
        // local for the lambda.
        final long bookId = chapter == null ? 0 : chapter.mBookId;
        final long chapterId = chapter == null ? 0 : chapter.mRid;
        final boolean auto = autoPlay;
        notifyObservers(o -> o.onPlayFailed(code, bookId, chapterId));
        notifyObservers(o -> o.onPlayFailedV2(code, auto, bookId, chapterId));
    }

    @Override
    public PlayProxy.Status getStatus() {
        return status;
    }

    public BookBean getCurrentBook() {
        return book;
    }

    public List<ChapterBean> getChapterList() {
        return chapters;
    }

    public ChapterBean getCurrentChapter() {
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }

    public void playNext() {
        // At the last chapter nothing happens; there is no wrap-around.
        if (index + 1 < chapters.size()) {
            playAt(index + 1, 0, false);
        }
    }

    public void playPre() {
        if (index > 0) {
            playAt(index - 1, 0, false);
        }
    }

    public void pause() {
        // The position is saved in every state; before preparation, getCurrentPos gives the
        // opening offset.
        ConfigStore.setInt(TAG, "pos", getCurrentPos(), false);
        // A pause while BUFFERING sets the engine's hold flag, so onStarted(true) later leaves
        // status at PAUSE.
        if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
            pauseEngine();
            status = PlayProxy.Status.PAUSE;
            notifyObservers(CtPlayControlListener::onPause);
        }
    }

    public void continuePlay(String from) {
        AppLog.debug(TAG, "continuePlay " + from);
        // If the engine is still unprepared, resumeEngine clears the hold so that onPrepared
        // starts playback.
        if (status == PlayProxy.Status.PAUSE && isOpen()) {
            resumeEngine();
            status = PlayProxy.Status.PLAYING;
            savePosEachSecond();
            notifyObservers(CtPlayControlListener::onContinue);
        } else if (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING
                && getCurrentChapter() != null) {
            // Without an engine, getCurrentPos returns startPos, the last opening offset or the
            // restored one; after a restart this resumes the saved chapter from INIT.
            playAt(index, getCurrentPos(), false);
        }
    }

    /** Stops because another kind of content starts; the book stays for a later resume. */
    public void stopForSwitch() {
        stop();
    }

    public void stop() {
        // Saved before release, because after release getCurrentPos falls back to startPos.
        ConfigStore.setInt(TAG, "pos", getCurrentPos(), false);
        // Only an active player reports onPlayStop, so a repeated stop stays quiet.
        boolean active = status != PlayProxy.Status.INIT && status != PlayProxy.Status.STOP;
        release();
        if (active) {
            status = PlayProxy.Status.STOP;
            notifyObservers(o -> o.onPlayStop(false));
        }
    }

    @Override
    protected void onStarted(boolean paused) {
        // Buffering-finished is sent even when playback is held paused.
        notifyObservers(CtPlayControlListener::onWaitForBufferingFinish);
        if (!paused) {
            status = PlayProxy.Status.PLAYING;
            savePosEachSecond();
            notifyObservers(CtPlayControlListener::onRealPlay);
        }
    }

    private void savePosEachSecond() {
        // Removing the task before posting keeps a single save loop across repeated starts.
        handler.removeCallbacks(savePosTask);
        handler.post(savePosTask);
    }

    @Override
    protected void onCompleted() {
        // Moves to the next chapter with autoPlay true; the end of the last chapter stops the
        // player.
        if (index + 1 < chapters.size()) {
            playAt(index + 1, 0, true);
        } else {
            stop();
        }
    }

    @Override
    protected void onFailed(String reason) {
        AppLog.warn(TAG, "chapter failed " + reason);
        fail(PlayDelegate.ErrorCode.PLAYER_ERROR);
    }

    private void notifyObservers(final Consumer<CtPlayControlListener> call) {
        EventCenter.getInstance().notify(EventKey.TINGSHU_PLAY_CONTROL, call);
    }
}
