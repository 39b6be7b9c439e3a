package tabs;

import java.util.List;

/** How a tab indicator looks: its titles, their text size and the gap between tabs (px). */
public class TabIndicatorStyle {
    public final List<String> titles;
    public final float textSizePx;
    public final int tabPaddingPx;

    public TabIndicatorStyle(List<String> titles, float textSizePx, int tabPaddingPx) {
        this.titles = titles;
        this.textSizePx = textSizePx;
        this.tabPaddingPx = tabPaddingPx;
    }
}
