/*
 * Checks TrafficUtils' monthly mobile-data limits, with traffic faked through ShadowTrafficStats.
 * A limit given in gigabytes becomes a month limit in megabytes. The play-cached-songs rule
 * switches to local playback only when it is enabled and use is over its limit, after a voice tip,
 * and once a month. A cached song keeps its quality when the quality limit is exceeded. Each test
 * first reads the counters at zero through getUsedTraffic.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrafficStats;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;
import cn.zenrevik.base.util.TrafficStats;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class TrafficUtilsTest {
    /**
     * Bytes per megabyte, so the fake counters can be written in MB.
     */
    private static final int MB = 1024 * 1024;
    /**
     * A shared singleton, so settings saved in one test remain for the next; each test sets the
     * switches it relies on.
     */
    private final TrafficUtils traffic = TrafficUtils.INSTANCE;

    @Before
    public void monthStartsWithNothingUsed() {
        ShadowTrafficStats.setMobileRxBytes(0);
        ShadowTrafficStats.setMobileTxBytes(0);
        // Reads the counters while they are zero, as the starting point of the month's use.
        TrafficStats.getUsedTraffic();
    }

    @Test
    public void limitAboveThisMonthsUseCountsNowAndOneBelowItFromNextMonth() {
        int quality = traffic.getQualityType();
        ShadowTrafficStats.setMobileRxBytes(300 * MB);
        ShadowTrafficStats.setMobileTxBytes(212 * MB);
        // 300 MB received plus 212 MB sent gives 512 MB.
        assertEquals(512f, TrafficStats.getUsedMb(), 0f);

        traffic.saveUserLimitTraffic(2f, quality);
        // 2 GB is above the 512 MB used, so it applies now: 2 × 1024 = 2048 MB.
        assertEquals(2f, traffic.getEffectiveLimit(quality), 0f);
        assertEquals(2048f, traffic.getMonthLimit(quality), 0f);

        // 1324 MB received plus 212 MB sent gives 1536 MB.
        ShadowTrafficStats.setMobileRxBytes(1324 * MB); // 1.5 GB used in all
        traffic.saveUserLimitTraffic(1f, quality);
        // 1 GB is below the 1.5 GB used, and getMonthLimit still reports 1 × 1024 = 1024 MB.
        assertEquals(1024f, traffic.getMonthLimit(quality), 0f);
    }

    @Test
    public void cachedSongsAreNotPlayedWhileTheSwitchIsOffOrUseIsBelowTheLimit() {
        traffic.setPlayCacheTrafficEnabled(false);
        ShadowTrafficStats.setMobileRxBytes(2048 * MB);
        // 2048 MB (2 GB) is used, but the switch is off.
        assertFalse(traffic.changeToPlayLocal());

        traffic.setPlayCacheTrafficEnabled(true);
        traffic.saveUserLimitTraffic(5f, traffic.getPlayLocalType());
        // With the switch on, the 2 GB still counted from above stays below the 5 GB limit.
        assertFalse(traffic.changeToPlayLocal());
    }

    @Test
    public void overTheLimitTheCachedSongsPlayAfterTheVoiceTipOnceAMonth() throws Exception {
        traffic.setPlayCacheTrafficEnabled(true);
        traffic.saveUserLimitTraffic(1f, traffic.getPlayLocalType());
        for (int i = 1; i <= 4; i++) {
            Music music = new Music();
            music.rid = i;
            music.name = "cached " + i;
            music.filePath = File.createTempFile("cached", ".mp3").getPath();
            // Records each temp file as a played song, so the play cache holds four songs to
            // switch to.
            PlayerManager.getPlayCacheService().onPlayed(music);
        }
        // 1.5 GB used, above the 1 GB limit set above.
        ShadowTrafficStats.setMobileRxBytes(1536 * MB);
        // Every sound here lasts half a second: the voice tip (traffic.mp3) and the songs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        assertTrue(traffic.changeToPlayLocal());
        // One second covers the half-second tip and then the start of the cached songs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(traffic.isVoicePlaying());
        assertEquals(4, PlayerManager.getPlayControl().getNowPlayingList().size());
        // A second call in the same month returns false, so the switch happens only once.
        assertFalse(traffic.changeToPlayLocal());
    }

    @Test
    public void aCachedSongPlayingOverTheQualityLimitKeepsItsQuality() throws Exception {
        Music music = new Music();
        music.rid = 1;
        music.filePath = File.createTempFile("cached", ".mp3").getPath();
        PlayerManager.getPlayCacheService().onPlayed(music);
        // Plays the play cache's list, so the current song is a cached one.
        PlayController.getInstance().replaceAndPlay(
                PlayerManager.getPlayCacheService().getMusicList(PlayCacheType.TYPE_FREE_WITH_USER), 0);
        traffic.setQualityTrafficEnabled(true);
        traffic.saveUserLimitTraffic(1f, traffic.getQualityType());
        ShadowTrafficStats.setMobileRxBytes(1536 * MB);
        PlayerManager.getQualityService().setQuality(MusicQuality.PERFECT.ordinal());

        traffic.showQualityToast();

        // PERFECT is still set after the toast, although 1.5 GB is over the 1 GB quality limit.
        assertEquals(MusicQuality.PERFECT.ordinal(), PlayerManager.getQualityService().getQuality());
    }
}
