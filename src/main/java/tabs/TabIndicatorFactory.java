/*
 * Builds tab indicator styles whose text size and gap scale with the display's scaledDensity, so
 * both follow the user's font scale.
 */
package tabs;

import android.content.Context;

import java.util.List;

/** The tab indicator styles for landscape screens and for the narrower portrait screens. */
public class TabIndicatorFactory {

    public static TabIndicatorStyle createStyle(Context context, List<String> titles) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // At scaledDensity 2 this gives 40 px text and a 48 px gap; the gap is truncated to an
        // int.
        return new TabIndicatorStyle(titles, 20 * density, (int) (24 * density));
    }

    public static TabIndicatorStyle createVerticalStyle(Context context, List<String> titles) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // At scaledDensity 1.5 both values come out as 24, as 24.0 px text and a 24 px gap.
        return new TabIndicatorStyle(titles, 16 * density, (int) (16 * density));
    }
}
