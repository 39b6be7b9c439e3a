/*
 * Lays out one TextView per title from a TabIndicatorStyle in a horizontal row. Tapping a title
 * sets the bound ViewPager's current item to that index. Every page selection recolours the titles
 * so the current one is selected and uses the accent colour. setStyle and bindViewPager may be
 * called in either order, since each ends with refreshTheme. Child index i always stands for page
 * i.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.kwmusicxsd.R;
import tabs.TabIndicatorStyle;
import theme.ThemeManager;

/**
 * A row of tab titles over a ViewPager: a tap on a title shows its page, and the title of the
 * page shown is highlighted.
 */
public class KwIndicator extends LinearLayout {

    /**
     * Stays null until bindViewPager is called. Until then taps do nothing and the first title is
     * highlighted.
     */
    private ViewPager viewPager;

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setStyle(TabIndicatorStyle style) {
        // Rebuilding from scratch keeps child i equal to title i, which both refreshTheme and the
        // tap handlers rely on.
        removeAllViews();
        for (int i = 0; i < style.titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(style.titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSizePx);
            // Half the padding goes on each side, so neighbouring tabs end up tabPaddingPx apart;
            // for example, 40 px gives 20 px left and 20 px right.
            tab.setPadding(style.tabPaddingPx / 2, 0, style.tabPaddingPx / 2, 0);
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tab);
        }
        refreshTheme();
    }

    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTheme();
            }
        });
        // Highlights the pager's present page at once, without waiting for a page change.
        refreshTheme();
    }

    /** Colours the titles for the current theme, the shown page's title in the accent colour. */
    public void refreshTheme() {
        ThemeManager theme = ThemeManager.getInstance();
        int normal = theme.getColor(theme.isDeepMode() ? R.color.deep_text_c2 : R.color.shallow_text_c2);
        int selected = theme.getColor(R.color.settings_accent);
        // With no pager, index 0 counts as current; for example, setStyle before bindViewPager
        // marks the first title.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds as long as setStyle is the only code that adds children.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? selected : normal);
        }
    }
}
