/*
 * Callback contract for asynchronous requests: lifecycle hooks for start, retry, data, progress,
 * success or error, and finish, each receiving the issuing HttpBase session, plus two hooks that
 * take a raw OkHttp Call with its Response or IOException.
 */
package app.http;

import androidx.annotation.Nullable;

import cn.zenrevik.base.http.HttpResult;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import session.HttpBase;

/**
 * Http callback
 *
 */
public interface HttpCallback {

    void onStart(HttpBase session);

    void onSuccess(HttpBase session, HttpResult httpResult);

    void onError(HttpBase session, HttpResult httpResult);

    boolean isCancelled();

    void onData(HttpBase session, int receiveCount, int receiveSum, byte[] data, int len);

    void onRetry(HttpBase session, int times, HttpResult httpResult);

    void onFinish(HttpBase session, HttpResult httpResult);

    void onProgress(HttpBase session, long downloadBytes, long totalBytes);

    /**
     * Both the Call and the exception are marked nullable, so implementations must check them.
     */
    void onFailure(@Nullable Call call, @Nullable IOException e);

    void onOkResponse(@Nullable Call call, @Nullable Response response);
}
