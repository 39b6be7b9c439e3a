package cn.zenrevik.kwmusiccar.KwCarPlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenrevik.autosdk.AutoSdk;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import host.HostProvider;

/**
 * The app's bridge to the car: it hands what happens in the app (play state, focus, play mode,
 * pay, login, the main screen) to the head unit through the host's AutoSdk helper, and reads the
 * intents the head unit starts the app with.
 */
public final class KwCarPlay {
    /** Set on an intent that the head unit starts the app with. */
    public static final String EXTRA_CAR_PLAY = "carPlay";
    /** With a car-play intent: the app goes back to the background after it showed. */
    public static final String EXTRA_ENTER_BACK = "enterBack";

    public enum PlayFailedMode {
        AUDIO_FAILED
    }

    private static AutoSdk.AutoSdkHelper autoSdk;

    private KwCarPlay() {
    }

    public static boolean isCarPlayIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_CAR_PLAY, false);
    }

    public static boolean isEnterBack(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_ENTER_BACK, false);
    }

    /**
     * Whether the head unit paused play itself; then a focus gain does not resume. No pause
     * command of the head unit reaches the app here.
     */
    public static boolean isReceiverPause() {
        return false;
    }

    /** 1: the main screen is up, 0: it is gone. */
    public static void setMainActivityState(int state) {
        Bundle data = new Bundle();
        data.putInt("state", state);
        send("main_activity_state", data);
    }

    public static void onMainResume() {
        send("main_resume", new Bundle());
    }

    public static void setPlayFrom(PlayFrom from) {
        Bundle data = new Bundle();
        data.putInt("from", from.getValue());
        send("play_from", data);
    }

    public static void setPlayTip(String tip) {
        Bundle data = new Bundle();
        data.putString("tip", tip);
        send("play_tip", data);
    }

    public static void sendPlayerState(PlayerState state) {
        Bundle data = new Bundle();
        data.putInt("contentType", state.getContentType());
        data.putString("status", String.valueOf(state.getStatus()));
        data.putString("title", state.getTitle());
        data.putString("artist", state.getArtist());
        data.putString("album", state.getAlbum());
        data.putInt("position", state.getPosition());
        data.putInt("duration", state.getDuration());
        send("player_state", data);
    }

    public static void notifyPlayModeChange(int mode) {
        Bundle data = new Bundle();
        data.putInt("mode", mode);
        send("play_mode", data);
    }

    /** 0: stopped for a new play, 1: stopped, 2: the play failed. */
    public static void notifyPlayEnd(Context context, int type) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        send("play_end", data);
    }

    public static void notifyPause() {
        send("pause", new Bundle());
    }

    public static void notifyPlayFailed(PlayFailedMode mode) {
        Bundle data = new Bundle();
        data.putString("mode", mode.name());
        send("play_failed", data);
    }

    /** 1: focus lost, 2: focus held. */
    public static void notifyFocusState(Context context, int state, boolean fromCar) {
        Bundle data = new Bundle();
        data.putInt("state", state);
        data.putBoolean("fromCar", fromCar);
        send("focus_state", data);
    }

    /** The song that waits for pay: 1 VIP, 2 a single song, 3 its album. */
    public static void setPayMusic(Music music, int type) {
        Bundle data = new Bundle();
        if (music != null) {
            data.putLong("rid", music.rid);
            data.putString("name", music.name);
            data.putString("artist", music.artist);
        }
        data.putInt("type", type);
        send("pay_music", data);
    }

    public static void setPayType(int type) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        send("pay_type", data);
    }

    public static void notifyLogin(boolean success, int loginType, String error) {
        Bundle data = new Bundle();
        data.putBoolean("success", success);
        data.putInt("loginType", loginType);
        data.putString("error", error);
        send("login", data);
    }

    public static void notifyTempLoginResult(boolean success, String message) {
        Bundle data = new Bundle();
        data.putBoolean("success", success);
        data.putString("message", message);
        send("temp_login", data);
    }

    public static void notifyLogout() {
        send("logout", new Bundle());
    }

    public static void notifyVipLoaded(boolean success, String message) {
        Bundle data = new Bundle();
        data.putBoolean("success", success);
        data.putString("message", message);
        send("vip_loaded", data);
    }

    private static void send(String event, Bundle data) {
        AutoSdk.AutoSdkHelper helper = autoSdk;
        if (helper == null && HostProvider.callbacks != null) {
            helper = HostProvider.callbacks.getAutoSdkHelper();
            autoSdk = helper;
        }
        if (helper != null) {
            helper.send(event, data);
        }
    }
}
