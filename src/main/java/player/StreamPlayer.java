/*
 * Plays one address at a time on a single engine instance. open releases any earlier engine,
 * builds a new one, applies the stored attributes and volume, and prepares it asynchronously. Each
 * engine callback is checked against the current engine, so events from a released engine are
 * dropped. A pause asked for before preparation is held in a flag, and onPrepared honours it: it
 * seeks to startPos, starts only when not held, and then reports to the subclass through
 * onStarted.
 */
package player;

import android.media.AudioAttributes;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One address played through the ijk engine, for the music, FM and audiobook players. Subclasses
 * hear when the sound starts, ends or fails.
 */
public abstract class StreamPlayer implements IjkMediaPlayer.Listener {
    /**
     * Null between release and the next open; the callbacks compare their engine against this
     * field.
     */
    private IjkMediaPlayer engine;
    private boolean prepared;
    /**
     * Set by a pause that comes before preparation, so onPrepared seeks but does not start; open
     * and resumeEngine clear it.
     */
    private boolean holdOnPrepared;
    private AudioAttributes audioAttributes;
    private float volume = 1f;
    /**
     * Requested offset in ms, clamped at 0 (open(url, -500) stores 0); it is also reported as the
     * position until prepared.
     */
    protected int startPos;

    protected abstract void onStarted(boolean paused);

    protected abstract void onCompleted();

    protected abstract void onFailed(String reason);

    /** False when the address cannot be opened. */
    protected boolean open(String url, int posMs) {
        // Releasing first means the old engine no longer matches the field, so its late callbacks
        // are ignored.
        release();
        startPos = Math.max(posMs, 0);
        holdOnPrepared = false;
        try {
            engine = new IjkMediaPlayer();
            engine.setListener(this);
            if (audioAttributes != null) {
                engine.setAudioAttributes(audioAttributes);
            }
            engine.setDataSource(url);
            engine.setVolume(volume, volume);
            engine.prepareAsync();
            return true;
        } catch (Exception e) {
            // A setup exception leaves no half-built engine, so isOpen returns false afterwards.
            release();
            return false;
        }
    }

    protected boolean isOpen() {
        return engine != null;
    }

    protected boolean isPrepared() {
        return engine != null && prepared;
    }

    protected void setEngineVolume(float rate) {
        volume = rate;
        if (engine != null) {
            engine.setVolume(rate, rate);
        }
    }

    /** Takes effect on the next address, or on the one opening now while it is not yet prepared. */
    protected void setEngineAudioAttributes(AudioAttributes attributes) {
        audioAttributes = attributes;
        // Once the engine is prepared, the attributes are only stored and apply from the next
        // open.
        if (engine != null && attributes != null && !prepared) {
            engine.setAudioAttributes(attributes);
        }
    }

    protected void pauseEngine() {
        if (engine != null && prepared) {
            engine.pause();
        } else {
            // With no engine, or one not yet prepared, the pause is remembered so that onPrepared
            // does not start playback.
            holdOnPrepared = true;
        }
    }

    protected void resumeEngine() {
        holdOnPrepared = false;
        if (engine != null && prepared) {
            engine.start();
        }
    }

    protected void release() {
        if (engine != null) {
            // The field is cleared before old.release(), so any callback raised during the release
            // fails the identity check.
            IjkMediaPlayer old = engine;
            engine = null;
            prepared = false;
            old.release();
        }
    }

    public int getCurrentPos() {
        // Before preparation this returns the requested offset, so a saved position still shows.
        return engine != null && prepared ? (int) engine.getCurrentPosition() : startPos;
    }

    public int getDuration() {
        return engine != null && prepared ? (int) engine.getDuration() : 0;
    }

    public int getBufferPos() {
        // The whole duration is reported as buffered.
        return getDuration();
    }

    @Override
    public void onPrepared(IjkMediaPlayer mp) {
        if (mp != engine) {
            return;
        }
        prepared = true;
        if (startPos > 0) {
            engine.seekTo(startPos);
        }
        if (!holdOnPrepared) {
            engine.start();
        }
        // Passes true when playback is held paused, so the subclass can avoid marking itself as
        // playing.
        onStarted(holdOnPrepared);
    }

    @Override
    public void onCompletion(IjkMediaPlayer mp) {
        if (mp == engine) {
            onCompleted();
        }
    }

    @Override
    public boolean onError(IjkMediaPlayer mp, int what, int extra) {
        if (mp == engine) {
            // Releasing first means the subclass sees isOpen false inside onFailed.
            release();
            onFailed(what + "/" + extra);
        }
        return true;
    }
}
