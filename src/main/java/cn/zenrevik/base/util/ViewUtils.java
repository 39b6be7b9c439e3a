/*
 * Sets one value on each view in a varargs list and skips null entries. The text-colour,
 * background and image setters forward to ThemeUtils and follow its rules, such as ignoring views
 * of the wrong type.
 */
package cn.zenrevik.base.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Null-safe setters for several views at once. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * visibility is one of the View constants VISIBLE, INVISIBLE or GONE.
     */
    public static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setText(CharSequence text, TextView... views) {
        for (TextView v : views) {
            if (v != null) {
                v.setText(text);
            }
        }
    }

    public static void setOnClick(View.OnClickListener listener, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public static void setTextColor(int color, View... views) {
        // Only TextView instances change; other views are ignored.
        ThemeUtils.setTextColor(color, views);
    }

    public static void setBackground(Drawable drawable, View... views) {
        ThemeUtils.setBackground(drawable, views);
    }

    public static void setBackgroundColor(int color, View... views) {
        ThemeUtils.setBackgroundColor(color, views);
    }

    public static void setImage(int resId, View... views) {
        // Only ImageView instances take the image.
        ThemeUtils.setImageResource(resId, views);
    }

    /** The spoken description of a view, from a string resource. */
    public static void setContentDesc(View view, int stringRes) {
        if (view != null) {
            // Resolves the string through the view's own resources; an unknown id throws
            // Resources.NotFoundException.
            view.setContentDescription(view.getResources().getString(stringRes));
        }
    }

    public static void setAccessibilityText(View view, CharSequence text) {
        if (view != null) {
            // Unlike setContentDesc, this takes the text directly, so null clears the description.
            view.setContentDescription(text);
        }
    }

    /** A section title: bold text. */
    public static void applyTitleStyle(TextView view) {
        if (view != null) {
            // Keeps the current typeface and adds bold; a null current typeface gives the default
            // bold face.
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
    }
}
