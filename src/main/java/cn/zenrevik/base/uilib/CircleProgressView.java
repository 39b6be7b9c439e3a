package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The turning cover shown inside the play-progress ring.
 */
public class CircleProgressView extends CircleImageView {

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
