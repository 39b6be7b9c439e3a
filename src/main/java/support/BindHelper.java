package support;

import app.localmusic.ToastUtils;
import bind.BindResult;
import bindflow.BindFlow;
import config.ConfigStore;
import logging.AppLog;

/** Keeps a successful bind, so the bind prompt does not come again. */
public final class BindHelper {

    public static final BindHelper instance = new BindHelper();

    private BindHelper() {
    }

    public void handleBindResult(BindResult result) {
        if (result == null) {
            return;
        }
        AppLog.i("BindHelper", "bound uid:" + result.uid);
        ConfigStore.setBoolean("appconfig", BindFlow.KEY_BOUND, true, false);
        ToastUtils.postToastDefault("绑定成功");
    }
}
