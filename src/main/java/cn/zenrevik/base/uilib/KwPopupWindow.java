package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A bubble that shows a view below an anchor and closes on an outside tap. */
public class KwPopupWindow extends PopupWindow {

    public KwPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** Shows below the anchor, moved by the offsets, aligned to it by gravity. */
    public void showWithOffset(View anchor, int xOffset, float yOffset, int gravity) {
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, xOffset, Math.round(yOffset), gravity);
        }
    }
}
