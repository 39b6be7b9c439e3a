package cn.zenrevik.base.uilib;

import android.content.Context;
import android.widget.ProgressBar;

/** The spinning wait sign a host may put in place of the app's own. */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
