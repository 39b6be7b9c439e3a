/*
 * Tests PaySwitchUtil against JSON served for pay/switch.json and pay/trial.json. initPaySwitch
 * loads both files, and the test waits until the super-VIP switch and the trial info have arrived.
 * It then checks the day reset of the super-VIP popup count kept in ConfigStore, and that a second
 * Hi-Res prompt on the same day is not shown. All state lives in the PaySwitchUtil singleton and
 * in ConfigStore.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import config.ConfigStore;
import musicserver.MusicServer;
import musicserver.ServerData;
import player.PlayerManager;

/** The pay switches from the stand-in server, the popup limits, the Hi-Res prompt. */
@RunWith(RobolectricTestRunner.class)
public class PaySwitchTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @After
    public void stopServer() {
        // Stops the music server after each test.
        MusicServer.stop();
    }

    @Test
    public void switchesComeFromTheServerAndTheHiResPromptShowsOnceADay() throws Exception {
        // The switch file turns paySwitch and superVipSwitch on and digestAlbumSwitch off; the
        // trial file carries numbers as strings and one child entry with a trial quality.
        ServerData.serve(temp, "pay/switch.json", "{\"code\":200,\"data\":{\"paySwitch\":1,\"superVipSwitch\":1,\"digestAlbumSwitch\":0}}",
                "pay/trial.json", "{\"code\":200,\"data\":{\"superFrequency\":\"2\",\"superSumCount\":\"3\",\"superCount\":\"1\",\"tryEndPauseTime\":\"5\",\"childInfoList\":[{\"trialQuality\":\"LOSSLESS\"}]}}");
        PaySwitchUtil pay = PaySwitchUtil.getInstance();
        pay.initPaySwitch();
        // Both answers must arrive before the checks run, so the wait needs the switch and the
        // trial info together.
        LoginPromptTest.waitFor(() -> pay.isSupportSVip() && pay.getTryInfo() != null);
        assertTrue(pay.isSwitchOn());
        assertFalse(pay.isDigestAlbumSwitchOn());
        // tryEndPauseTime arrives as the string "5" and is read back as the int 5; superSumCount
        // "3" becomes 3 in the same way.
        assertEquals(5, pay.getTryEndPauseTime());
        assertEquals(3, pay.getSuperSumCount());
        assertEquals("LOSSLESS", pay.getTryChildInfo().getTrialQuality());

        // the super-VIP popup count starts again on a new day
        ConfigStore.setInt("AD_CACHE", "super_vip_show_count", 3, false);
        // A stored count of 3 with a last show time a full day earlier means the next increase
        // counts as the first show of a new day.
        ConfigStore.setLong("AD_CACHE", "super_vip_show_time", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, false);
        pay.increaseSuperVipShowCount();
        // The count is 1, not 4, so the increase started over instead of adding to yesterday's 3.
        assertEquals(1, ConfigStore.getInt("AD_CACHE", "super_vip_show_count", 0));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the activity as the foreground one for the dialog to appear over.
        ActivityTracker.INSTANCE.setForeground(activity, true);
        Music music = new Music();
        music.rid = 1;
        MusicList list = new MusicList(ListType.LIST_TEMPORARY, "list.temporary");
        list.insert(0, Collections.singletonList(music));
        // Plays a one-song temporary list, so a song is current when the Hi-Res prompt is asked
        // for.
        PlayerManager.getPlayControl().play(list, 0, 0);
        // Dialogs shown earlier in the run are counted first, so only this test's prompts are
        // compared.
        int before = ShadowDialog.getShownDialogs().size();
        pay.showHiresDialog("Hi-Res", "试试 Hi-Res 音质");
        pay.showHiresDialog("Hi-Res", "试试 Hi-Res 音质");
        // Two identical requests add one dialog, so the prompt showed once for the day.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
    }
}
