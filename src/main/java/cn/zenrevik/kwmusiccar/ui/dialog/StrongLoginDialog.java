package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import cn.zenrevik.kwmusicxsd.R;

/**
 * The app's own sign-in prompt, used when the sign-in service offers none: it tells the user to
 * sign in. The extra params describe why it was shown, for statistics.
 */
public class StrongLoginDialog extends Dialog {

    private final Map<String, String> extraParams = new HashMap<>();

    public StrongLoginDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_strong_login);
        findViewById(R.id.tv_strong_login_close).setOnClickListener(v -> dismiss());
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
