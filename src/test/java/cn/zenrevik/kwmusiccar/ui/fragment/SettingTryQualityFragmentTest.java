/*
 * Opens the quality trial screen with the stored quality at PERFECT and taps rows by their
 * quality. The HIRES row must stay unselected, raise a dialog and leave the stored quality as it
 * was. The HIGHQUALITY row must become selected and be stored at once. The tap helper finds each
 * row by the quality ordinal its item carries, not by a fixed position.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.kwmusicxsd.R;
import player.PlayerManager;
import quality.QualityAdapter;
import quality.QualityItem;

@RunWith(RobolectricTestRunner.class)
public class SettingTryQualityFragmentTest {

    @Test
    public void unpaidUserGetsTheChargeDialogAboveHighQualityAndHighQualityAtOnce() {
        // A known starting quality lets the refused tap be checked as leaving the stored value in
        // place.
        PlayerManager.getQualityService().setQuality(MusicQuality.PERFECT.ordinal());
        SettingTryQualityFragment screen = SettingsScreenHost.open(SettingTryQualityFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.rv_quality);
        QualityAdapter adapter = (QualityAdapter) list.getAdapter();

        QualityItem hiRes = tap(list, adapter, MusicQuality.HIRES);
        assertFalse(hiRes.selected);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(MusicQuality.PERFECT.ordinal(), PlayerManager.getQualityService().getQuality());

        QualityItem high = tap(list, adapter, MusicQuality.HIGHQUALITY);
        assertTrue(high.selected);
        assertEquals(MusicQuality.HIGHQUALITY.ordinal(), PlayerManager.getQualityService().getQuality());
    }

    /**
     * Scans the adapter for the item whose quality equals the ordinal, clicks that row's view,
     * runs the main looper and returns the item. The row needs a laid-out view, because
     * findViewHolderForAdapterPosition returns null when none is attached; a quality with no row
     * ends in an AssertionError.
     */
    private static QualityItem tap(RecyclerView list, QualityAdapter adapter, MusicQuality quality) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getQuality() == quality.ordinal()) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                SettingsScreenHost.idle();
                // The item is fetched after idling, so its selected flag reflects the click.
                return adapter.getItem(i);
            }
        }
        throw new AssertionError("no item for " + quality);
    }
}
