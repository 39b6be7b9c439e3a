package control;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zenrevik.kwmusicxsd.R;

/**
 * The floating play control of the portrait main screen: a bar laid over the bottom of the
 * activity's content. In floating mode it sits over the content at the bottom edge; otherwise it
 * spans the width.
 */
public class PlayControl {

    protected View view;

    public PlayControl(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = LayoutInflater.from(activity).inflate(R.layout.layout_floating_play_control, content, false);
        content.addView(view, params(false));
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setFloatingMode(boolean floating) {
        if (view != null) {
            view.setLayoutParams(params(floating));
        }
    }

    public void release() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private static FrameLayout.LayoutParams params(boolean floating) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                floating ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | (floating ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        return lp;
    }
}
