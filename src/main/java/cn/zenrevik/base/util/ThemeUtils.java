/*
 * Applies one colour, drawable or resource to each view in a varargs list. Null entries are
 * skipped. The text-colour setter also skips views that are not TextView, and the image setter
 * skips views that are not ImageView.
 */
package cn.zenrevik.base.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Paints a theme's colours, backgrounds and icons on several views at once; null views are skipped. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void setTextColor(int color, View... views) {
        for (View v : views) {
            // instanceof is false for null, so nulls and non-text views are passed over without
            // error.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        }
    }

    public static void setBackgroundColor(int color, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setBackgroundColor(color);
            }
        }
    }

    /** A colour or drawable resource as the background. */
    public static void setBackground(int resId, View... views) {
        // Forwards to setBackgroundResource, which resolves a colour or drawable id through
        // View.setBackgroundResource.
        setBackgroundResource(resId, views);
    }

    public static void setBackground(Drawable drawable, View... views) {
        for (View v : views) {
            if (v != null) {
                // A null drawable removes the view's background.
                v.setBackground(drawable);
            }
        }
    }

    public static void setBackgroundResource(int resId, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setBackgroundResource(resId);
            }
        }
    }

    public static void setImageResource(int resId, View... views) {
        for (View v : views) {
            // Views that are not ImageView, and null entries, are left unchanged.
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(resId);
            }
        }
    }
}
