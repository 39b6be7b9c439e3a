/*
 * Wires the main screen's floating controls to the player. The constructor binds the title and the
 * three buttons, paints the current state once, then registers a listener so each later state
 * change repaints them. Previous and next first record the touchscreen as the play source, while
 * play/pause does not. release must be called to unregister the listener; until then
 * PlayerStateManager keeps calling back into this control.
 */
package cn.zenrevik.mod.playcontrol;

import android.widget.ImageButton;
import android.widget.TextView;

import app.localmusic.PlayController;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import control.PlayControl;

/**
 * The floating play control of the portrait main screen: the playing title with the previous,
 * play/pause and next buttons, refreshed from the play state PlayerStateManager sends.
 */
public class PlayControlImpl extends PlayControl {

    private final TextView title;
    private final ImageButton playButton;
    /**
     * Only state changes matter here; content type, seek and cover changes are ignored, as this
     * control shows no progress or cover.
     */
    private final PlayerStateManager.PlayerStateListener stateListener = new PlayerStateManager.PlayerStateListener() {
        @Override
        public void onContentTypeChange() {
        }

        @Override
        public void onStateChange(PlayerState playerState) {
            show(playerState);
        }

        @Override
        public void onSeek(int progress) {
        }

        @Override
        public void onCoverChange() {
        }
    };

    public PlayControlImpl(MainActivity mainActivity) {
        super(mainActivity);
        title = view.findViewById(R.id.tv_float_title);
        playButton = view.findViewById(R.id.btn_float_play);
        view.findViewById(R.id.btn_float_pre).setOnClickListener(v -> PlayController.getInstance().playPreDefault(touchscreen()));
        playButton.setOnClickListener(v -> PlayController.getInstance().togglePlayPauseDefault());
        view.findViewById(R.id.btn_float_next).setOnClickListener(v -> PlayController.getInstance().playNextDefault(touchscreen()));
        // Painting the current state before registering makes the control right at once, not only
        // after the next change.
        show(PlayerStateManager.getInstance().getPlayerState());
        PlayerStateManager.getInstance().addPlayerStateListener(stateListener);
    }

    /**
     * Sets KwCarPlay's play source to TOUCHSCREEN as a side effect and returns its code, 2, for
     * the previous/next call.
     */
    private static int touchscreen() {
        PlayFrom from = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(from);
        return from.getValue();
    }

    /** While playing the button shows pause, otherwise play. */
    private void show(PlayerState playerState) {
        title.setText(playerState.getTitle());
        boolean playing = playerState.getStatus() == PlayerState.Status.PLAYING;
        playButton.setImageResource(playing ? R.drawable.float_pause : R.drawable.float_play);
        // The spoken label follows the icon, so a screen reader announces the action the button
        // will perform.
        playButton.setContentDescription(title.getResources().getString(playing ? R.string.float_pause : R.string.float_play));
    }

    @Override
    public void release() {
        // Removed before the superclass releases, so no state change reaches show after release.
        PlayerStateManager.getInstance().removePlayerStateListener(stateListener);
        super.release();
    }
}
