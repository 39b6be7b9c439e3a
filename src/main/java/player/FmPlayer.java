/*
 * Plays radio channel streams through StreamPlayer's engine, and keeps the channel list and
 * current index in ConfigStore so that a new instance restores them. play replaces the list and
 * calls playAt, which records the index, tells observers, opens the stream and enters BUFFERING.
 * The engine callbacks onStarted, onCompleted and onFailed then move status to PLAYING, or through
 * fail to STOP. status is this class's own record, which pause, continuePlay and stop check to
 * choose the engine call and event. Each observer call is posted through TaskScheduler under
 * FM_PLAY_CONTROL.
 */
package player;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.service.PlayDelegate;
import config.ConfigStore;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observer.IFmPlayControlObserver;

/** Plays radio channels (their stream addresses), one list at a time; next and previous wrap. */
public class FmPlayer extends StreamPlayer {
    private static final String TAG = "FmPlayer";
    private List<FMContent> channels = new ArrayList<>();
    /**
     * -1 means no current channel; getCurrentContent returns null for it, or for any index past
     * the end of the list.
     */
    private int index = -1;
    private PlayDelegate.Status status = PlayDelegate.Status.INIT;

    /**
     * Takes back the channel list and channel saved by an earlier process, so a resume can play them;
     * a channel taken back is told ready, as the launch auto-play waits for that.
     */
    public FmPlayer() {
        try {
            // A missing key gives "[]", so a first run restores an empty list. A bad entry throws
            // and ends the loop; channels read before it stay.
            JSONArray saved = new JSONArray(ConfigStore.getString(TAG, "channels", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                channels.add(FmConverter.fmContentFromJson(saved.getJSONObject(i)));
            }
        } catch (JSONException e) {
            AppLog.warn(TAG, "saved channels unreadable " + e);
        }
        // The index is stored apart from the list and may not fit it; getCurrentContent's bounds
        // check turns a misfit into null.
        index = ConfigStore.getInt(TAG, "index", -1);
        final FMContent restored = getCurrentContent();
        if (restored != null) {
            notifyObservers(o -> o.onReadyPlay(restored));
        }
    }

    public void play(List<FMContent> list, int pos) {
        if (list == null || pos < 0 || pos >= list.size()) {
            AppLog.warn(TAG, "play: no channel at " + pos);
            return;
        }
        // Copies the list, so later changes to the caller's list don't change what next and
        // previous walk through.
        channels = new ArrayList<>(list);
        JSONArray saved = new JSONArray();
        for (FMContent content : channels) {
            saved.put(FmConverter.fmContentToJson(content));
        }
        ConfigStore.setString(TAG, "channels", saved.toString(), false);
        playAt(pos);
    }

    private void playAt(int pos) {
        index = pos;
        ConfigStore.setInt(TAG, "index", pos, false);
        final FMContent content = channels.get(pos);
        notifyObservers(o -> o.onReadyPlay(content));
        notifyObservers(o -> o.onPreStart(content, true));
        // An empty URL and a failed open both end in NO_HTTP_URL. fail releases the engine and
        // sets STOP, so status never reaches BUFFERING.
        if (TextUtils.isEmpty(content.getUrl()) || !open(content.getUrl(), 0)) {
            fail(PlayDelegate.ErrorCode.NO_HTTP_URL);
            return;
        }
        status = PlayDelegate.Status.BUFFERING;
        notifyObservers(IFmPlayControlObserver::onWaitForBuffering);
    }

    private void fail(final PlayDelegate.ErrorCode code) {
        release();
        status = PlayDelegate.Status.STOP;
        notifyObservers(o -> o.onPlayFailed(code));
    }

    public FMContent getCurrentContent() {
        return index >= 0 && index < channels.size() ? channels.get(index) : null;
    }

    public PlayDelegate.Status getStatus() {
        return status;
    }

    public void playNext() {
        if (!channels.isEmpty()) {
            // With 3 channels at index 2, next gives (2+1)%3 = 0. From index -1 it gives 0.
            playAt((index + 1) % channels.size());
        }
    }

    public void playPre() {
        if (!channels.isEmpty()) {
            // Adding the size keeps the result non-negative: with 3 channels at index 0, previous
            // gives (0-1+3)%3 = 2.
            playAt((index - 1 + channels.size()) % channels.size());
        }
    }

    public void pause() {
        if (status == PlayDelegate.Status.PLAYING || status == PlayDelegate.Status.BUFFERING) {
            pauseEngine();
            status = PlayDelegate.Status.PAUSE;
            notifyObservers(IFmPlayControlObserver::onPause);
        }
    }

    public void continuePlay() {
        // Resumes only while the engine still holds the stream. Otherwise, after a stop or
        // failure, any status except PLAYING or BUFFERING reopens the current channel from the
        // start through playAt.
        if (status == PlayDelegate.Status.PAUSE && isOpen()) {
            resumeEngine();
            status = PlayDelegate.Status.PLAYING;
            notifyObservers(IFmPlayControlObserver::onContinue);
        } else if (status != PlayDelegate.Status.PLAYING && status != PlayDelegate.Status.BUFFERING
                && getCurrentContent() != null) {
            playAt(index);
        }
    }

    public void stop() {
        // Read before release, so stopping when nothing was started sends no onPlayStop. release
        // still runs every time.
        boolean active = status != PlayDelegate.Status.INIT && status != PlayDelegate.Status.STOP;
        release();
        if (active) {
            status = PlayDelegate.Status.STOP;
            notifyObservers(IFmPlayControlObserver::onPlayStop);
        }
    }

    @Override
    protected void onStarted(boolean paused) {
        // The end of buffering is announced even for a paused start. Only an unpaused start sets
        // PLAYING and reports onRealPlay.
        notifyObservers(IFmPlayControlObserver::onWaitForBufferingFinish);
        if (!paused) {
            status = PlayDelegate.Status.PLAYING;
            final FMContent content = getCurrentContent();
            notifyObservers(o -> o.onRealPlay(content));
        }
    }

    /** A live stream that ends has lost its connection. */
    @Override
    protected void onCompleted() {
        fail(PlayDelegate.ErrorCode.NETWORK_ERROR);
    }

    @Override
    protected void onFailed(String reason) {
        AppLog.warn(TAG, "stream failed " + reason);
        fail(PlayDelegate.ErrorCode.PLAYER_ERROR);
    }

    /**
     * The calls are queued, not run here. The lambdas capture final values, so an event carries
     * the channel as it was when queued, even if index changes first.
     */
    private void notifyObservers(final Consumer<IFmPlayControlObserver> call) {
        TaskScheduler.getInstance().asyncNotify(EventKeys.FM_PLAY_CONTROL, new TaskScheduler.EventCallback<IFmPlayControlObserver>() {
            @Override
            public void call() {
                call.accept(ob);
            }
        });
    }
}
