/*
 * Each public request picks a path and a parser and hands them to get, which reads the base URL,
 * fetches base plus path on a new thread, unwraps the JSON envelope and sends the outcome through
 * answer. A non-OK code from the server comes back with that code, its msg and a null value. A
 * failure on this side, such as a network error, bad JSON or data of the wrong JSON type, comes
 * back with code 0. Nothing is thrown to the caller.
 */
package api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.http.HttpUtil;
import bean.PaySwitchInfo;
import bean.PayTrialInfo;
import cn.zenrevik.base.bean.UserInfo;
import config.ConfigStore;
import logging.AppLog;
import model.LinkInfo;
import model.VipPromptInfo;
import network.ApiResponse;

/**
 * Requests to the music service (base URL: the setting "appconfig"/"music_server_url"). Each
 * answer is JSON {"code":200,"msg":"..","data":..}; the callback runs on the main thread. With no
 * server set, every request fails at once.
 */
public final class LinkVipApi {

    private static final String TAG = "LinkVipApi";
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread started the
     * request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Turns the answer's "data" (a JSONObject or JSONArray) into the result. */
    public interface Parser<T> {
        /**
         * May throw; get catches that, and also a cast of the data to the wrong type, and answers
         * with a failed response.
         */
        T parse(Object data) throws JSONException;
    }

    private LinkVipApi() {
    }

    /** The VIP campaign now running. */
    public static void fetch(ResultCallback<LinkInfo> callback) {
        get("/vip/link", data -> LinkInfo.fromJson((JSONObject) data), callback);
    }

    /** The VIP campaign prompt for the given request code. */
    public static void request(int requestCode, ResultCallback<VipPromptInfo> callback) {
        get("/vip/prompt?code=" + requestCode, data -> VipPromptInfo.fromJson((JSONObject) data), callback);
    }

    public static void fetchPaySwitch(ResultCallback<PaySwitchInfo> callback) {
        get("/pay/switch", data -> PaySwitchInfo.fromJson((JSONObject) data), callback);
    }

    public static void fetchPayTrialInfo(ResultCallback<PayTrialInfo> callback) {
        get("/pay/trial", data -> PayTrialInfo.fromJson((JSONObject) data), callback);
    }

    /** A temporary user for the given access token. */
    public static void requestTempUserInfo(String accessToken, ResultCallback<UserInfo> callback) {
        get("/user/temp?token=" + Uri.encode(accessToken), data -> {
            // Missing fields come back as empty strings. Uri.encode keeps a token containing & or
            // = from breaking the query.
            JSONObject json = (JSONObject) data;
            UserInfo info = new UserInfo();
            info.setUid(json.optString("uid"));
            info.setSid(json.optString("sid"));
            info.setName(json.optString("name"));
            return info;
        }, callback);
    }

    public static <T> void get(final String path, final Parser<T> parser, final ResultCallback<T> callback) {
        // Read on every call, so a changed setting applies from the next request on. The path is
        // appended as is: base B and /pay/switch give B/pay/switch.
        final String base = ConfigStore.getString("appconfig", "music_server_url", "");
        if (TextUtils.isEmpty(base)) {
            // Even this failure goes through answer, so the callback always comes later on the
            // main thread, never inside the call.
            answer(callback, new ApiResponse<T>(0, "no server", null));
            return;
        }
        new Thread(() -> {
            ApiResponse<T> response;
            try {
                JSONObject json = new JSONObject(new String(HttpUtil.getBytes(base + path), StandardCharsets.UTF_8));
                int code = json.optInt("code");
                Object data = json.opt("data");
                // The parser runs only for an OK code with data that is neither missing nor JSON
                // null. Any other code, or an OK code without data, gives a null value.
                T value = code == ApiResponse.CODE_OK && data != null && data != JSONObject.NULL ? parser.parse(data) : null;
                response = new ApiResponse<>(code, json.optString("msg"), value);
            } catch (Exception e) {
                AppLog.w(TAG, path + " failed: " + e);
                // getMessage may be null, which String.valueOf turns into the text "null".
                response = new ApiResponse<>(0, String.valueOf(e.getMessage()), null);
            }
            answer(callback, response);
        }, TAG).start();
    }

    private static <T> void answer(final ResultCallback<T> callback, final ApiResponse<T> response) {
        MAIN.post(() -> callback.onResult(response));
    }
}
