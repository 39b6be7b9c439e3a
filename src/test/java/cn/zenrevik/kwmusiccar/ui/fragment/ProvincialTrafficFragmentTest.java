/*
 * Drives the provincial traffic screen through the program's own navigation and checks three
 * rules. A limit row opens its dialog only while that row's own switch is on. A chosen limit is
 * stored and shown on that row alone. A tap on the usage toast leads to this screen.
 * TrafficUtils.INSTANCE keeps its switches and its toast time from one test to the next, so setup
 * turns both switches off and the toast test clears the last toast time by reflection.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;

import app.localmusic.TrafficUtils;
import cn.zenrevik.base.util.TrafficStats;
import cn.zenrevik.kwmusiccar.ui.dialog.TrafficLimitDialog;
import cn.zenrevik.kwmusicxsd.R;
import navigation.FragmentLauncher;

@RunWith(RobolectricTestRunner.class)
public class ProvincialTrafficFragmentTest {

    @Before
    public void switchesOff() {
        // Both switches start off, so the first tap on a limit row has to be refused; a switch
        // left on by an earlier test would open the dialog at once.
        TrafficUtils.INSTANCE.setQualityTrafficEnabled(false);
        TrafficUtils.INSTANCE.setPlayCacheTrafficEnabled(false);
    }

    @Test
    public void limitRowOpensTheLimitDialogOnlyWhileItsSwitchIsOn() {
        ProvincialTrafficFragment screen = SettingsScreenHost.open(ProvincialTrafficFragment.class);
        View root = screen.requireView();
        // With nothing chosen yet, the quality row reads 1.0GB, and the play-cache row later shows
        // the same value.
        assertEquals("1.0GB", ((TextView) root.findViewById(R.id.tv_quality_limit_traffic)).getText().toString());

        root.findViewById(R.id.rl_set_quality_traffic).performClick();
        // With the quality switch still off, the row's click opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        root.findViewById(R.id.image_quality_switch).performClick();
        assertTrue(TrafficUtils.INSTANCE.isQualityTrafficEnabled());
        assertTrue(root.findViewById(R.id.image_quality_switch).isSelected());
        // Only the quality switch is on now, so the play-cache row must stay locked.
        root.findViewById(R.id.rl_set_play_cache_traffic).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        root.findViewById(R.id.rl_set_quality_traffic).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TrafficLimitDialog);
        LinearLayout options = dialog.findViewById(R.id.ll_limit_options);
        options.getChildAt(1).performClick(); // 2GB
        // Runs the main looper so the dismissal and the row's refresh happen before the checks.
        SettingsScreenHost.idle();

        assertFalse(dialog.isShowing());
        // The stored limit is read back through the quality type, and the play-cache row must keep
        // 1.0GB, so the choice reaches one row only.
        assertEquals(2f, TrafficUtils.INSTANCE.getEffectiveLimit(TrafficUtils.INSTANCE.getQualityType()), 0f);
        assertEquals("2.0GB", ((TextView) root.findViewById(R.id.tv_quality_limit_traffic)).getText().toString());
        assertEquals("1.0GB", ((TextView) root.findViewById(R.id.tv_play_cache_limit_traffic)).getText().toString());
    }

    @Test
    public void aSwitchStoredOnIsAnnouncedAsOn() {
        TrafficUtils.INSTANCE.setQualityTrafficEnabled(true);
        View root = SettingsScreenHost.open(ProvincialTrafficFragment.class).requireView();
        // A switch stored as on is already described as on when the screen opens, before any
        // click.
        assertEquals("关闭音质自动降低", root.findViewById(R.id.image_quality_switch).getContentDescription().toString());
    }

    @Test
    public void tapOnTheUsageToastOpensThisPage() throws Exception {
        SettingsScreenHost.start();
        // Usage is counted from a baseline: a read at zero received bytes sets the start, then
        // 1536 * 1024 * 1024 bytes received give 1536 / 1024 = 1.5GB used, as the toast text must
        // show.
        ShadowTrafficStats.setMobileRxBytes(0);
        TrafficStats.getUsedTraffic();
        ShadowTrafficStats.setMobileRxBytes(1536 * 1024 * 1024);
        // The toast shows at most once in 10 s; another test may have shown one just now.
        java.lang.reflect.Field last = TrafficUtils.class.getDeclaredField("lastTrafficToastTime");
        last.setAccessible(true);
        // The field is static, so the reflective set takes null as its target.
        last.setLong(null, 0L);

        TrafficUtils.INSTANCE.showTrafficToast();
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) toast.findViewById(R.id.text_message)).getText().toString().contains("1.5GB"));
        // The click navigates through FragmentLauncher, which start() attached to the host, so the
        // current fragment can be checked afterwards.
        toast.findViewById(R.id.rl_content).performClick();
        SettingsScreenHost.idle();

        assertTrue(FragmentLauncher.getCurrentFragment() instanceof ProvincialTrafficFragment);
    }
}
