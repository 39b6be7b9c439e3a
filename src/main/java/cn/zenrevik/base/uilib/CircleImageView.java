/*
 * Round cover view: each instance takes an id from a static counter, registers with
 * CircleImageCache when attached and unregisters when detached. onDraw clips to a circle and
 * rotates the canvas by the cache's shared rotationAngle about the centre before the image is
 * drawn.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.localmusic.CircleImageCache;

/**
 * A round cover that turns with CircleImageCache's shared angle while it is on screen.
 */
public class CircleImageView extends ImageView {
    /**
     * Pre-incremented at each construction, so ids start at 1.
     */
    private static long nextId;
    private final long circleId = ++nextId;
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getCircleId() {
        return circleId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CircleImageCache.addCircleView(circleId, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CircleImageCache.removeCircleView(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clip.reset();
        // Radius is the smaller half side: a 200x120 view gets a circle of radius 60 at (100, 60).
        clip.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore keep the clip and rotation to this image, so later drawing on the
        // canvas is unaffected.
        canvas.save();
        canvas.clipPath(clip);
        canvas.rotate(CircleImageCache.rotationAngle, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
