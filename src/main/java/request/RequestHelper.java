package request;

import org.json.JSONObject;

import api.BookChargeRequest;
import api.LinkVipApi;
import cn.zenrevik.bean.online.BookChargeInfo;

/**
 * Sends a request to the music service and answers on the main thread.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    public static void execute(final BookChargeRequest request, final RequestCallback<BookChargeInfo> callback) {
        LinkVipApi.get(request.getPath(), data -> request.parse((JSONObject) data),
                response -> callback.onResult(new RequestResult(response.getCode(), response.isSuccess() ? null : response.getMessage()), response.getData()));
    }
}
