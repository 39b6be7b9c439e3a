package resolution;

import android.content.Context;
import android.content.res.Resources;

/**
 * Finds a layout's variant for a screen shape by name: "<layout name>_<type name>".
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * @return the id of the variant, or 0 when the layout has no variant of that name
     */
    public static int getResolutionLayout(Context context, int defaultLayout, String typeName) {
        Resources res = context.getResources();
        try {
            String name = res.getResourceEntryName(defaultLayout) + "_" + typeName;
            return res.getIdentifier(name, "layout", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
