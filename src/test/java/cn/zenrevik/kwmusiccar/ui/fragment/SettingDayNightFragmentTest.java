/*
 * Checks the day/night settings screen in two ways: a tap on a card switches ThemeManager's mode
 * and writes an action log, and each card's size comes from the grid's inner width, its column
 * count and the item spacing. Each test starts in follow-the-system mode with an empty Robolectric
 * log, so the mode change and the log line can only come from the tap.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.zenrevik.kwmusiccar.ui.adapter.SettingDayNightAdapter;
import cn.zenrevik.kwmusiccar.util.DayNightType;
import cn.zenrevik.kwmusicxsd.R;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class SettingDayNightFragmentTest {

    @Before
    public void followTheSystem() {
        ThemeManager.currentMode = DayNightType.FLOW_SYSTEM.ordinal();
        // Clears log lines left by earlier tests so the search below can only match this tap.
        ShadowLog.clear();
    }

    @Test
    public void tapOnDayCardSetsDayModeAndReportsIt() {
        SettingDayNightFragment screen = SettingsScreenHost.open(SettingDayNightFragment.class);
        RecyclerView grid = screen.requireView().findViewById(R.id.rv_content);
        // Cards: follow the system, day, night.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the click's posted work so the mode and the log line are set before they are read.
        SettingsScreenHost.idle();

        assertEquals(DayNightType.DAY.ordinal(), ThemeManager.currentMode);
        // Any ActionLog line may match, but it has to carry both the page id and PAGE=2.
        assertTrue(ShadowLog.getLogsForTag("ActionLog").stream()
                .anyMatch(log -> log.msg.contains("page_id=DayNigntMode") && log.msg.contains("PAGE=2")));
    }

    @Test
    public void cardsFitTheWidthAtTheDesignRatio() {
        SettingDayNightFragment screen = SettingsScreenHost.open(SettingDayNightFragment.class);
        RecyclerView grid = screen.requireView().findViewById(R.id.rv_content);
        SettingDayNightAdapter adapter = (SettingDayNightAdapter) grid.getAdapter();

        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        int space = grid.getResources().getDimensionPixelSize(R.dimen.day_night_item_space);
        int available = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        // Example: 1000 px of inner width, 3 columns and 20 px of spacing give (1000 - 2 * 20) / 3
        // = 320 px per card, with integer division dropping any remainder.
        assertEquals((available - (columns - 1) * space) / columns, adapter.getItemWidth());
        // The height keeps the 576:324 ratio, so a 320 px card is 320 * 324 / 576 = 180 px tall;
        // multiplying first keeps the integer result exact for widths that are multiples of 16.
        assertEquals(adapter.getItemWidth() * 324 / 576, adapter.getItemHeight());
    }
}
