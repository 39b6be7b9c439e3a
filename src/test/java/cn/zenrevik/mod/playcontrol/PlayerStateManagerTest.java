/*
 * Runs the player singletons under Robolectric, with media files as empty temp files whose lengths
 * are registered with ShadowMediaPlayer, and checks what PlayerStateManager reports and triggers.
 * Setup captures every created media engine, clears the recent and favourite lists, grants audio
 * focus and sets circle mode; teardown stops the player and unregisters MainActivity if a test
 * added it. Time moves only through idle and idleFor on the paused main looper, so progress ticks,
 * fades and trial tips fire at fixed points, while await covers answers that come from another
 * thread. Several tests reset private singletons by reflection to act like a new process.
 */
package cn.zenrevik.mod.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import adapter.UserInfoObserverAdapter;
import bean.PayTrialInfo;
import app.localmusic.ActivityTracker;
import app.localmusic.PaySwitchUtil;
import app.localmusic.PlayController;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.NumberUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import config.ConfigStore;
import helper.TipConfigMgr;
import helper.TryListenCounter;
import message.EventKeys;
import message.TaskScheduler;
import observer.IListSyncObserver;
import observer.IPlayControlObserver;
import player.MusicPlayer;
import player.PlayerManager;
import player.TingShuPlayer;
import subscribe.SubscribeApi;

/** The jobs of PlayerStateManager, each driven through PlayController and the music player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateManagerTest {
    /**
     * One minute, long enough that no song ends during the short idles most tests use.
     */
    private static final int SONG_MS = 60_000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled in creation order by the create listener; engineOf scans it from the end so the
     * newest engine for a path wins.
     */
    private final List<ShadowMediaPlayer> engines = new ArrayList<>();
    private PlayerStateManager manager;
    private PlayController controller;
    private MusicPlayer player;
    private MainActivity main;

    @Before
    public void setUp() {
        // Registered before any player exists, so every engine made during the test is captured.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> engines.add(shadow));
        manager = PlayerStateManager.getInstance();
        manager.init();
        controller = PlayController.getInstance();
        player = PlayerManager.getMusicPlayer();
        // Resets the mode that playModeByName changes and stores, so each test starts in the same
        // mode.
        player.setPlayMode(MusicPlayer.MODE_CIRCLE);
        for (ListType type : new ListType[]{ListType.LIST_RECENTLY_PLAY, ListType.LIST_MY_FAVORITE}) {
            // Emptied so the size, order and favourite checks start from nothing, since the lists
            // outlive a single test.
            PlayerManager.getListMgr().getList(type.getListName()).clear();
        }
        // The AudioManager is taken from the controller itself, so the granted answer reaches the
        // focus requests the controller makes.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        idle();
    }

    @After
    public void tearDown() {
        // Only the trial tests register MainActivity; undoing that keeps later tests from seeing
        // it as shown.
        if (main != null) {
            ActivityTracker.INSTANCE.removeActivity(main);
            KwApp.setMainActivityShowing(false);
        }
        // Stops playback so no engine or timer carries into the next test.
        player.stop();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int ms) {
        // Moves the paused looper's clock forward and runs, in order, every task due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The progress is read on the manager's own thread; waits for its answer on the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 s in total, with each round idling so an answer
        // posted to the main thread gets handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String audioFile(String name, int ms) throws IOException {
        File file = tmp.newFile(name + ".mp3");
        // Registering a length for the path makes ShadowMediaPlayer treat the empty file as
        // playable media of that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file.getAbsolutePath();
    }

    private Music song(long rid, String name, int ms) throws IOException {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        // The artist is built from the name so a test can check title and artist from one
        // argument.
        music.artist = name + " artist";
        music.filePath = audioFile(name, ms);
        return music;
    }

    private ShadowAudioManager audio() {
        try {
            // The controller's own private AudioManager is read by reflection, so the shadow set
            // up here is the one it uses.
            java.lang.reflect.Field field = PlayController.class.getDeclaredField("audioManager");
            field.setAccessible(true);
            return shadowOf((AudioManager) field.get(controller));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ShadowMediaPlayer engineOf(String path) {
        // Newest first, because playing a path again makes a new engine and only the latest one is
        // live.
        for (int i = engines.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(path).equals(engines.get(i).getDataSource())) {
                return engines.get(i);
            }
        }
        throw new AssertionError("no player for " + path);
    }

    /** The state of what plays (title, artist, status) and its progress on the 300 ms timer. */
    @Test
    public void stateFollowsThePlayAndTheTimerShowsProgress() throws Exception {
        Music a = song(1001, "a", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(a), 0);
        idle();

        PlayerState state = manager.getPlayerState();
        assertEquals(1, state.getContentType());
        assertEquals("a", state.getTitle());
        assertEquals("a artist", state.getArtist());
        assertEquals(PlayerState.Status.PLAYING, state.getStatus());
        assertNotNull("PlayController sees content to control", state.getCurrentPlayContent());
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), manager.getPlayStatus());

        // 1.3 s on the clock runs several 300 ms ticks; the position itself is answered from the
        // manager's thread, hence the await.
        idleFor(1_300);
        await(() -> state.getPosition() >= 1_000);
        // The duration must equal the 60 000 ms registered for the file.
        assertEquals(SONG_MS, state.getDuration());

        controller.pauseByUserAction();
        idle();
        // A user pause must be reflected in the state after the main looper runs.
        assertEquals(PlayerState.Status.PAUSE, state.getStatus());
    }

    /** setAutoPlay(true) at launch continues what played last once the player is ready. */
    @Test
    public void autoPlayAtLaunchContinuesTheLastSong() throws Exception {
        Music a = song(1002, "a", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(a), 0);
        idle();
        // Stopping keeps the song as the current one, so auto-play has something to continue.
        player.stop();
        idle();
        assertEquals(PlayProxy.Status.STOP, player.getStatus());

        manager.setAutoPlay(true);
        idle();

        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
        assertEquals(a, player.getNowPlayingMusic());
    }

    /** FM played before a new process is resumed by the launch auto-play in the new one. */
    @Test
    public void resumeInANewProcessContinuesTheLastFmChannel() throws Exception {
        List<FMContent> channels = new ArrayList<>();
        for (String name : new String[]{"fm a", "fm b"}) {
            FMContent channel = new FMContent();
            channel.setName(name);
            channel.setChannelId(name);
            channel.setUrl(audioFile(name.replace(' ', '_'), SONG_MS));
            channels.add(channel);
        }
        PlayerManager.getFmPlayer().play(channels, 1);
        idle();
        PlayerManager.getFmPlayer().stop();
        idle();
        // Saves the last content type the way an earlier process would have left it for the next
        // launch.
        ConfigStore.setInt("playmgr", "key_play_content_type", 5, true);
        for (String name : new String[]{"fmPlayer", "playControl"}) {
            Field field = PlayerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // With the static players nulled, the resume can only come from what was stored, not
            // from objects kept in memory.
            field.set(null, null); // a new process makes its players afresh
        }
        // The private constructor is used because getInstance would hand back the manager setUp
        // already set up.
        java.lang.reflect.Constructor<PlayerStateManager> create = PlayerStateManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        PlayerStateManager fresh = create.newInstance();

        fresh.init();
        fresh.setAutoPlay(true);
        idle();

        fresh.release();
        // Index 1 was the channel played, so its name is expected.
        assertEquals("fm b", fresh.getPlayerState().getTitle());
        assertEquals(PlayDelegate.Status.PLAYING, PlayerManager.getFmPlayer().getStatus());
    }

    /** A snake_case feed entry gives its compere, and one without a next program still converts. */
    @Test
    public void theFeedsChannelEntryConverts() throws Exception {
        // The keys are snake_case and there is no next-program key, which fmInfoFromJson must
        // tolerate.
        JSONObject channel = new JSONObject("{\"channel_name\":\"fm a\",\"program_name\":\"news\",\"program_compere\":7}");

        assertEquals(7, FmConverter.fmContentFromSnakeJson(channel).getProgramCompere());
        assertNotNull(FmConverter.fmInfoFromJson(channel, 1L));
    }

    /** The fade's number helper rounds to one decimal whatever the device's decimal separator. */
    @Test
    public void oneDecimalUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal separator, which is the case under test.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 3.14159 rounds to 3.1, and a delta of 0 demands that exact float.
            assertEquals(3.1f, NumberUtils.formatOneDecimal(3.14159f), 0f);
        } finally {
            // Restored even when the assertion fails, so later tests format numbers as before.
            Locale.setDefault(locale);
        }
    }

    /** A book played until a new process is there, at its chapter and the position it reached, in the new one. */
    @Test
    public void aNewProcessTakesBackTheLastBook() throws Exception {
        BookBean book = new BookBean();
        book.mBookId = 77;
        List<ChapterBean> chapters = chapters();
        // Plays chapter index 1, "ch b", from 5000 ms.
        TingShuPlayer.getInstance().play(book, chapters, 1, 5000);
        idle();
        // 1.5 s of play takes the position to about 6500 ms, and the check below needs at least
        // 6000 ms to have been saved.
        idleFor(1_500);
        java.lang.reflect.Constructor<TingShuPlayer> create = TingShuPlayer.class.getDeclaredConstructor();
        create.setAccessible(true);

        // The second instance has to read the book, chapter and position back from what the first
        // one stored.
        TingShuPlayer fresh = create.newInstance();

        assertEquals(77, fresh.getCurrentBook().mBookId);
        assertEquals("ch b", fresh.getCurrentChapter().mName);
        assertTrue("at " + fresh.getCurrentPos(), fresh.getCurrentPos() >= 6000);
        // Stops the singleton so the book does not keep playing into later tests.
        TingShuPlayer.getInstance().stop();
    }

    /** Two chapters, "ch a" and "ch b", each a short audio file. */
    private List<ChapterBean> chapters() throws IOException {
        List<ChapterBean> chapters = new ArrayList<>();
        for (String name : new String[]{"ch a", "ch b"}) {
            ChapterBean chapter = new ChapterBean();
            chapter.mName = name;
            chapter.mUrl = audioFile(name.replace(' ', '_'), SONG_MS);
            chapters.add(chapter);
        }
        return chapters;
    }

    /** The account's answer on a book's subscription, held till the test gives it. */
    @Implements(subscribe.ActivityTracker.class)
    public static class ShadowLateSubscribe {
        /**
         * Static because Robolectric creates the shadow instance, so the test reads the callback
         * from the class.
         */
        static SubscribeApi.Callback pending;

        @Implementation
        protected void querySubscribe(long bookId, SubscribeApi.Callback callback) {
            // The callback is kept without an answer, so the test can answer later, after a song
            // has taken the book's place.
            pending = callback;
        }
    }

    /** A list sync while a book plays, or a book's late subscription answer once a song plays, leaves what plays shown. */
    @Test
    @Config(instrumentedPackages = "subscribe", shadows = ShadowLateSubscribe.class)
    public void otherContentsEventsLeaveTheState() throws Exception {
        BookBean book = new BookBean();
        book.mBookId = 78;
        List<ChapterBean> chapters = chapters();
        controller.playBookChapters(book, chapters, 0);
        idle();
        controller.playNextDefault(2); // the book's subscription is asked as its next chapter readies
        idle();
        // A list-sync finish is sent straight to the observers while the book plays; the state
        // must still show the book afterwards.
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.LIST_SYNC, new TaskScheduler.EventCallback<IListSyncObserver>() {
            @Override
            public void call() {
                ob.onSyncFinished(1, true);
            }
        });
        idle();
        PlayerState state = manager.getPlayerState();
        // The content type and the chapter title are unchanged, so the sync did not overwrite the
        // book's state.
        assertEquals(4, state.getContentType());
        assertEquals("ch b", state.getTitle());

        controller.replaceAndPlay(Arrays.asList(song(1011, "a", SONG_MS)), 0);
        idle();
        // The book's late answer arrives after a song took over and must not bring the book back
        // into the state.
        ShadowLateSubscribe.pending.onResult(2);
        idle();
        assertEquals(1, state.getContentType());
        assertEquals("a", state.getTitle());
    }

    /** A first start with nothing saved shows the default title. */
    @Test
    public void firstStartShowsTheDefaultTitle() throws Exception {
        player.stop();
        // Clears the saved list name, as on a first start.
        ConfigStore.setString("PlayControl", "list_name", "", false);
        Field field = PlayerManager.class.getDeclaredField("playControl");
        field.setAccessible(true);
        // Nulled so getMusicPlayer below builds the player again and reads the cleared setting.
        field.set(null, null); // a new process makes its player afresh
        player = PlayerManager.getMusicPlayer();
        idle();
        assertEquals("车载音乐", manager.getPlayerState().getTitle());
    }

    /** A song that needs super VIP opens the super-VIP page. */
    @Test
    public void superVipSongOpensTheSuperVipPage() {
        // asyncNotify posts to the observers, so idle must run before the started activity can be
        // seen.
        TaskScheduler.getInstance().asyncNotify(EventKeys.PLAY_CONTROL, new TaskScheduler.EventCallback<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayFailed(PlayDelegate.ErrorCode.NEED_SUPER_VIP);
            }
        });
        idle();
        // The page is started from the application, so it is read from the app's shadow rather
        // than from an activity's.
        Intent page = shadowOf(KwApp.getInstance()).getNextStartedActivity();
        assertEquals(AppUtil.PAGE_SUPER_VIP, page.getStringExtra(AppUtil.EXTRA_PAGE));
    }

    /** The favourite flag of the song follows the favourites list. */
    @Test
    public void favouriteFollowsTheFavouriteList() throws Exception {
        Music a = song(1003, "a", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(a), 0);
        idle();
        assertFalse(manager.getPlayerState().isFavorite());

        PlayerManager.getListMgr().insertMusic(ListType.LIST_MY_FAVORITE.getListName(), a, 0);
        idle();
        assertTrue(manager.getPlayerState().isFavorite());

        PlayerManager.getListMgr().removeMusic(ListType.LIST_MY_FAVORITE.getListName(), 0);
        idle();
        assertFalse(manager.getPlayerState().isFavorite());
    }

    /** A song played goes to the head of the recent list, once, and the list keeps its maximum. */
    @Test
    public void recentListKeepsEachSongOnceAndItsMaximum() throws Exception {
        String recent = ListType.LIST_RECENTLY_PLAY.getListName();
        Music a = song(50, "a", SONG_MS);
        List<Music> full = new ArrayList<>();
        // Songs with rid 1 up to the maximum fill the recent list exactly to its limit.
        for (int i = 1; i <= ListType.LIST_RECENTLY_PLAY.getMaxSize(); i++) {
            Music m = new Music();
            m.rid = i;
            m.name = "old" + i;
            full.add(m);
        }
        PlayerManager.getListMgr().insertMusic(recent, full, 0);
        idle();

        controller.replaceAndPlay(Arrays.asList(a), 0);
        idle();
        MusicList list = PlayerManager.getListMgr().getList(recent);
        // After a new song the size stays at the maximum, so one entry was dropped to make room.
        assertEquals(ListType.LIST_RECENTLY_PLAY.getMaxSize(), list.size());
        assertEquals(a.name, list.getMusic(0).name);
        // indexOf looks a song up by rid; 0 means a stands at the head.
        assertEquals(0, list.indexOf(50));

        Music b = song(2001, "b", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(b), 0);
        idle();
        assertEquals(ListType.LIST_RECENTLY_PLAY.getMaxSize(), list.size());
        assertEquals("b", list.getMusic(0).name);
        // rid 100 must be among the two entries dropped to fit a and b.
        assertEquals("the oldest one made room", -1, list.indexOf(100));
    }

    /** Local songs (all rid 0) stand in the recent list once each, the last played first. */
    @Test
    public void recentListKeepsEachLocalSongOnce() throws Exception {
        Music a = song(0, "a", SONG_MS);
        Music b = song(0, "b", SONG_MS);
        // b, then a twice: the repeat of a must not add a second entry, and since both songs share
        // rid 0, they must be told apart by something other than rid.
        for (Music music : new Music[]{b, a, a}) {
            controller.replaceAndPlay(Arrays.asList(music), 0);
            idle();
        }
        assertEquals(Arrays.asList(a, b), PlayerManager.getListMgr().getList(ListType.LIST_RECENTLY_PLAY.getListName()).toList());
    }

    /** The car's play-mode names set the music player's mode; radio has none. */
    @Test
    public void playModeByName() throws Exception {
        Music a = song(1004, "a", SONG_MS);
        Music b = song(1005, "b", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(a, b), 0);
        idle();

        // Each name maps to one mode: MEDIA_ONE to single, MEDIA_ORDER to order, MEDIA_RANDOM to
        // random, MEDIA_CIRCLE to circle, and each is stored under PlayControl/play_mode.
        assertTrue(manager.setPlayMode("MEDIA_ONE"));
        assertEquals(MusicPlayer.MODE_SINGLE, ConfigStore.getInt("PlayControl", "play_mode", -1));

        assertTrue(manager.setPlayMode("MEDIA_ORDER"));
        assertEquals(MusicPlayer.MODE_ORDER, ConfigStore.getInt("PlayControl", "play_mode", -1));
        assertTrue(manager.setPlayMode("MEDIA_RANDOM"));
        assertEquals(MusicPlayer.MODE_RANDOM, ConfigStore.getInt("PlayControl", "play_mode", -1));
        assertTrue(manager.setPlayMode("MEDIA_CIRCLE"));
        assertEquals(MusicPlayer.MODE_CIRCLE, ConfigStore.getInt("PlayControl", "play_mode", -1));
    }

    /** Signing out puts a quality above high back to the default one. */
    @Test
    public void qualityFallsBackOnLogout() {
        // A quality above HIGHQUALITY is stored before the logout is reported.
        ConfigStore.setInt("appconfig", "key_play_quality", MusicQuality.LOSSLESS.ordinal(), false);
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.USER_INFO, new TaskScheduler.EventCallback<UserInfoObserverAdapter>() {
            @Override
            public void call() {
                ob.onLogout(false, "", 3);
            }
        });
        // Runs any work the observers posted before the quality and spectrum settings are read
        // back.
        idle();
        assertEquals(MusicQuality.HIGHQUALITY.ordinal(), PlayerManager.getQualityMgr().getQuality());
        assertEquals("pdfmdx0", ConfigStore.getString("appconfig", "key_spectrum_id", ""));
    }

    /** The trial info the pay-switch service hands out: here only the pause after a trial. */
    private static void trialEndPause(String seconds) throws ReflectiveOperationException {
        java.lang.reflect.Field field = PaySwitchUtil.class.getDeclaredField("tryInfo");
        field.setAccessible(true);
        // Sets the service's cached trial info directly; of its arguments, only the pause in
        // seconds matters to the tests.
        field.set(PaySwitchUtil.getInstance(), new PayTrialInfo("0", "0", "0", seconds, new ArrayList<>()));
    }

    /**
     * A HiRes trial near its end: the voice tip plays over a fading song, the pay page opens
     * through MainActivity, and after the trial-end pause the next song plays at full volume.
     */
    @Test
    public void trialTipPlaysTheVoiceClipThenThePayPage() throws Exception {
        String voice = audioFile("voice", 1_500);
        trialTip(voice);
        Music a = song(1006, "a", 13_000);
        Music b = song(1007, "b", SONG_MS);
        controller.replaceAndPlay(Arrays.asList(a, b), 0);
        idle();
        // Looked up now, while a's engine is the newest one for its path.
        ShadowMediaPlayer song = engineOf(a.filePath);

        // the tip starts when 3 s are left (at 10 s) and lasts 1.5 s
        idleFor(10_500);
        assertEquals(1, TryListenCounter.getInstance().getHrTipCount());
        assertEquals(ShadowMediaPlayer.State.STARTED, engineOf(voice).getState());
        // The fade shows in the left-channel volume of the song's own engine.
        assertTrue("the song fades under the tip", song.getLeftVolume() < 1f);
        idleFor(700);
        assertEquals("the trial is counted after 10 s", 1, TryListenCounter.getInstance().getHrTryNum());

        idleFor(800);
        // The pay page is started from MainActivity, so it is read from that activity's shadow.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertNotNull("the pay page was opened", pay);
        assertEquals(AppUtil.PAGE_VIP, pay.getStringExtra(AppUtil.EXTRA_PAGE));
        assertEquals("vipcontent_vipsong_try", pay.getStringExtra(AppUtil.EXTRA_KEY));
        // Still on a: opening the pay page does not skip the song.
        assertEquals(a, player.getNowPlayingMusic());

        idleFor(2_000);
        assertEquals(b, player.getNowPlayingMusic());
        // Full volume shows that the fade applied to a does not carry over to b's engine.
        assertEquals("the next song plays at full volume", 1f, engineOf(b.filePath).getLeftVolume(), 0.001f);
    }

    /** A voice tip that fails opens the pay page once and goes on to the next song once. */
    @Test
    public void aFailingVoiceTipGoesOnOnce() throws Exception {
        String voice = audioFile("voice", 1_500);
        // The voice clip errors 500 ms into play, with what 1 and extra 0; the flow still has to
        // reach the pay page and then b.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(voice)).scheduleErrorAtOffset(500, 1, 0);
        trialTip(voice);
        Music a = song(1008, "a", 13_000);
        Music b = song(1009, "b", SONG_MS);
        // A third song c means a double advance would land on c, which the final check rules out.
        controller.replaceAndPlay(Arrays.asList(a, b, song(1010, "c", SONG_MS)), 0);
        idleFor(14_000);
        // Read twice: the first page is there and no second one follows.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull("one pay page", shadowOf(main).getNextStartedActivity());
        assertEquals(b, player.getNowPlayingMusic());
    }

    /** A HiRes trial with a voice tip, the trial-end pause 2 s, and MainActivity showing. */
    private void trialTip(String voice) throws Exception {
        idleFor(5_100); // the app's deferred start-up work asks the pay-switch service (no answer)
        // The 2 s pause is what the trial test's timeline counts on between a's end and b.
        trialEndPause("2");
        // Tips are enabled with a single HIRES entry whose voice is the temp clip; the two
        // setNeedRefresh calls make the tip and counter managers read it again.
        ConfigStore.setString("tipconfig", "tip_config", "{\"enabled\":1,\"tips\":[{\"type\":"
                + TipConfigMgr.TYPE_HIRES + ",\"maxTip\":1,\"maxPlayNum\":3,\"voiceUrl\":\"" + voice + "\"}]}", false);
        TipConfigMgr.getInstance().setNeedRefresh(true);
        TryListenCounter.getInstance().setNeedRefresh(true);
        // A stored HIRES quality is what makes playback a HiRes trial.
        ConfigStore.setInt("appconfig", "key_play_quality", MusicQuality.HIRES.ordinal(), false);
        // Built but not set up; registering it with the tracker and setting the showing flag is
        // what lets the pay page open through it.
        main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityTracker.INSTANCE.addActivity(main);
        KwApp.setMainActivityShowing(true);
    }
}
