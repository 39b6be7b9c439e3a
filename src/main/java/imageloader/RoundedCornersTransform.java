/*
 * Draws the source through a clamped bitmap shader into a new ARGB_8888 bitmap of the same size,
 * so pixels outside the rounded rectangle stay transparent. The source is not changed, the context
 * is not used, and the same radius serves both corner axes.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Rounds a bitmap's corners by a radius in pixels. */
public class RoundedCornersTransform {
    private final int radius;

    public RoundedCornersTransform(Context context, int radius) {
        this.radius = radius;
    }

    public Bitmap transform(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
