package cn.zenrevik.base.util;

import android.content.Context;

/** Resource look-ups that fall back to a default when there is no context or no such resource. */
public final class ResUtils {

    private ResUtils() {
    }

    /** The dimension in whole pixels, or def. */
    public static int getDimensionPx(Context context, int dimenRes, int def) {
        if (context == null) {
            return def;
        }
        try {
            return context.getResources().getDimensionPixelSize(dimenRes);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getDimenOrDefault(Context context, int dimenRes, int def) {
        return getDimensionPx(context, dimenRes, def);
    }
}
