/*
 * Holds one HTTP session and forwards every call to it, hiding whether it is an OkHttpSession or
 * an OldHttpSession. The constructor picks the implementation from a config flag. After that, each
 * method checks getOkSession and sends the call to the OkHttp session when one exists, otherwise
 * to the old one. The synchronous get and post also pass their result through logIfEnabled, where
 * the logEnabled and logBody flags choose between URL-only logging, text logging and logging the
 * body as a byte list.
 */
package app.http;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.OldHttpSession;
import cn.zenrevik.base.http.ok.CommandWord;
import cn.zenrevik.base.util.AppConfig;
import cn.zenrevik.base.util.KuwoHost;

import config.ConfigStore;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import logging.AppLog;

import session.HttpBase;
import session.OkHttpSession;
import session.OkSessionManager;

public class HttpSessionProxy {

    /**
     * Static because logResponse is static, so the tag is shared by all instances.
     */
    static String logTag = "HttpSession";
    private OldHttpSession httpSession;
    private OkHttpSession okSession;
    private boolean initialized = false;
    private boolean logBody = false;
    private boolean logEnabled = true;

    public HttpSessionProxy() {
        // The config key "KEY_APP_USE_OK_TEST" overrides the default, which is
        // AppConfig.isOnlineEnabled().
        boolean useOk = ConfigStore.getBoolean("KEY_APP_USE_OK_TEST", AppConfig.isOnlineEnabled());
        initSession(useOk);
    }

    /**
     * 打印响应数据
     *
     * 日志（URL+内容）
     */
    public static void logResponse(String url, HttpResult httpResult, boolean isGzip) {
        // Filter order: null or excluded URLs, URLs accepted by the host check below, image
        // content types, null bodies, then bodies starting with "sig=" or containing "lrcx"; any
        // match ends without logging.
        if (url == null || isExcludedUrl(url)) {
            return;
        }
        if (KuwoHost.matches(url)) {
            return;
        }
        // Appended after text cut at MAX_LEN, so a truncated log line can be recognised.
        String cut = "  end###";
        String contentType = httpResult.contentType;

        if (!TextUtils.isEmpty(contentType)) {
            // A content type such as "image/png" stops logging here; a missing content type does
            // not.
            if (contentType.contains("image")  // 二进制，不必打印内容
                    || contentType.contains("jpeg")) {
                return;
            }
        }
        String content = httpResult.dataAsString();
        if (content == null) {
            return;
        }
        if (content.startsWith("sig=") || content.contains("lrcx")) { // 过滤掉lrcx
            return;
        }
        // The limit is 1,048,576 characters, so a 2,000,000-character body is logged as its first
        // 1,048,576 characters plus "  end###".
        int MAX_LEN = 1024 * 1024;// 文本太长，截取
        if (content.length() > MAX_LEN) {
            content = content.substring(0, MAX_LEN) + cut;
        }
        AppLog.info(logTag, " URL:" + url);
        // Conversion runs after truncation, so the byte list covers at most the truncated text,
        // and each multibyte UTF-8 character expands into several entries.
        if (isGzip) {
            content = bytesToText(content);
        }
        AppLog.debug(logTag, " Data:" + content);
    }

    /**
     * Leaves exactly one session set: okSession when useOk is true and the manager returns one,
     * otherwise a new OldHttpSession. Every delegating method relies on this, since none of them
     * null-checks httpSession.
     */
    private void initSession(boolean useOk) {
        if (useOk) {
            okSession = OkSessionManager.instance.getSession();
        }
        if (okSession == null) {
            httpSession = new OldHttpSession();
        }
        initialized = true;
    }

    /**
     * Plain substring checks against the whole URL, so a marker in the path or query also excludes
     * it, e.g. any URL containing "clipstore".
     */
    private static boolean isExcludedUrl(String url) {
        return url != null
                && (url.contains("cdn.")
                || url.contains("mlyric.")
                || url.contains("static-one.example")
                || url.contains("static-two.example")
                || url.contains("clipstore")
                || url.contains("static-three.example")
        );
    }

    /**
     * A null result logs nothing; with logging disabled only the URL is logged, tagged "[log]".
     */
    private void logIfEnabled(String url, HttpResult httpResult) {
        if (httpResult == null) {
            return;
        }
        if (logEnabled) {
            logResponse(url, httpResult, logBody);
        } else {
            AppLog.info(logTag, "[log] URL:" + url);
        }
    }

    /**
     * Set true at the end of initSession, which the constructor calls, so every constructed
     * instance reports true.
     */
    public boolean isReady() {
        return initialized;
    }

    public void setHeaders(Map<String, String> headers) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setHeaders(headers);
        } else {
            httpSession.setHeaders(headers);
        }
    }

    /**
     * Synchronized, so concurrent cancels on one proxy run one at a time; it returns true
     * whichever session handled the cancel.
     */
    public synchronized boolean cancel() {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            httpBase.cancel();
            AppLog.debug(logTag, "okhttp request cancel");
        } else {
            httpSession.cancel();
            AppLog.debug(logTag, "httpsession request cancel");
        }
        return true;
    }

    public void asyncRequest(String url, int method, String jsonBody, CommandWord commandWord, HttpCallback handler) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            // The OkHttp path gets a 600,000 ms (10 minute) write timeout before the request; the
            // old session keeps its own timeout.
            getOkSession().setWriteTimeout(10 * 60 * 1000); // 单位毫秒
            // The argument order differs between the sessions: OkHttpSession takes the body before
            // the method, plus a 0 in the fourth position.
            getOkSession().asyncRequest(url, jsonBody, method, 0, commandWord, handler);
        } else {
            httpSession.asyncRequest(url, method, jsonBody, commandWord, handler);
        }
    }

    public void asyncRequestOther(String url, int method, String jsonBody, HttpCallback callback) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setWriteTimeout(10 * 60 * 1000); // 单位毫秒

            // The same OkHttp call as asyncRequest with CommandWord.OTHER; the old session uses
            // asyncSend, which takes no command word.
            getOkSession().asyncRequest(url, jsonBody, method, 0, CommandWord.OTHER, callback);
        } else {
            httpSession.asyncSend(url, method, jsonBody, callback);
        }

    }

    public void asyncGet(String url, HttpCallback callback) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().asyncGet(url, callback);
        } else {
            httpSession.asyncGet(url, callback);
        }
    }

    public void asyncPostBytes(String url, HttpCallback handler, byte[] pBytes) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().asyncPostBytes(url, pBytes, handler);
        } else {
            httpSession.asyncPostBytes(url, handler, pBytes);
        }
    }

    public void asyncPost(String url, String jsonBody, HttpCallback callback) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setWriteTimeout(10 * 60 * 1000); // 单位毫秒
            // Sends method code 0 with the JSON body on either path.
            getOkSession().asyncRequest(url, jsonBody, 0, 0, CommandWord.OTHER, callback);
        } else {
            httpSession.asyncSend(url, 0, jsonBody, callback);
        }
    }

    public HttpResult get(String url) {
        HttpBase httpBase = getOkSession();
        HttpResult httpResult ;
        if (httpBase != null) {
            httpResult = getOkSession().get(url);
        } else {
            httpResult = httpSession.get(url);
        }
        // Only the synchronous get and post log here; the async methods in this class do no
        // logging.
        logIfEnabled(url, httpResult);
        return httpResult;
    }

    public HttpResult post(String url, byte[] body) {
        HttpBase httpBase = getOkSession();
        HttpResult httpResult;
        if (httpBase != null) {
            httpResult = getOkSession().post(url, body);
        } else {
            httpResult = httpSession.post(url, body);
        }
        logIfEnabled(url, httpResult);
        return httpResult;
    }

    public byte[] getBytes(String url) {
        HttpBase httpBase = getOkSession();
        HttpResult response;
        if (httpBase != null) {
            response = getOkSession().get(url);
        } else {
            response = httpSession.get(url);
        }
        // Null for a null or unsuccessful response, an empty array for a success without data,
        // otherwise the result's own data array; unlike get, nothing is logged.
        return (response != null && response.isSuccess()) ? (response.data == null ? new byte[] { } : response.data) : null;
    }

    public void setHandler(Handler handler) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setHandler(handler);
        } else {
            httpSession.setHandler(handler);
        }
    }

    public HttpBase getCurrentSession() {
        // Returns whichever session initSession set, so the result is never null after
        // construction.
        return (getOkSession() != null) ? okSession : httpSession;
    }

    public String getString(String key, String defaultValue) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            return getOkSession().getString(key, defaultValue);
        }
        return httpSession.getString(key, defaultValue);
    }

    public void setHeader(String name, String value) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setHeader(name, value);
        } else {
            httpSession.setHeader(name, value);
        }

    }

    public void setProxy(Proxy proxy) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setProxy(proxy);
        } else {
            httpSession.setProxy(proxy);
        }
    }

    public void setTimeout(long timeout) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            // The long timeout is cast to int for each of the three OkHttp timeouts, so values
            // above Integer.MAX_VALUE wrap; the old session receives the long unchanged.
            getOkSession().setConnectTimeout((int)timeout);
            getOkSession().setReadTimeout((int)timeout);
            getOkSession().setWriteTimeout((int)timeout);
        } else {
            httpSession.setTimeout(timeout);
        }
    }

    public void setFollowRedirects(boolean followRedirects) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setFollowRedirects(followRedirects);
        } else {
            httpSession.setFollowRedirects(followRedirects);
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        HttpBase httpBase = getOkSession();
        if (httpBase != null) {
            getOkSession().setKeepAlive(keepAlive);
        } else {
            httpSession.setKeepAlive(keepAlive);
        }

    }

    /**
     * When false, logIfEnabled logs only the URL line.
     */
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * This flag reaches logResponse as its isGzip argument, so true makes the body log as a list
     * of UTF-8 byte values instead of text.
     */
    public void setLogBody(boolean logBody) {
        this.logBody = logBody;
    }

    /**
     * 例如：[73, 32, 76, 111, 118, 101, 32, 48]
     */
    static String bytesToText(String content) {
        if (content == null) {
            return null;
        }
        // Arrays.toString prints signed bytes, so non-ASCII characters show as negative numbers,
        // e.g. "é" gives [-61, -87].
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        return Arrays.toString(bytes);
    }

    private OkHttpSession getOkSession() {
        return okSession;
    }
}
