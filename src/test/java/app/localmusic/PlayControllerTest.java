package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.sdk.AccountService;
import adapter.PlayControlListener;
import billing.sdk.VipService;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import config.ConfigStore;
import message.EventKeys;
import message.TaskScheduler;
import musicserver.ServerData;
import player.MusicPlayer;
import player.PlayerManager;
import player.TingShuPlayer;

/** The play jobs, each driven through PlayController as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class PlayControllerTest {
    /**
     * Every registered source lasts 60,000 ms, so idling for SONG_MS + 10 carries playback past
     * the end of a song.
     */
    private static final int SONG_MS = 60_000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Error codes in the order the player reports them, so failures.get(0) is the first failure.
     */
    private final List<PlayDelegate.ErrorCode> failures = new ArrayList<>();
    /**
     * Each shadow player in creation order, so the last element is the engine opened most
     * recently.
     */
    private final List<ShadowMediaPlayer> engines = new ArrayList<>();
    private final PlayControlListener failureListener = new PlayControlListener() {
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            failures.add(errorCode);
        }
    };
    private PlayController controller;
    private MusicPlayer player;

    @Before
    public void setUp() {
        // The create listener is set before any playback, so every engine a test opens is
        // recorded.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> engines.add(shadow));
        PlayerStateManager.getInstance().init();
        // Attached here and detached in tearDown, so the list only receives failures from the
        // current test.
        TaskScheduler.getInstance().attach(EventKeys.PLAY_CONTROL, failureListener);
        controller = PlayController.getInstance();
        player = PlayerManager.getMusicPlayer();
        // Every test starts in circle mode, the mode in which next and previous wrap round the
        // list.
        player.setPlayMode(MusicPlayer.MODE_CIRCLE);
        // Grants the next focus request, so the first play does not wait on focus.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        idle();
    }

    @After
    public void tearDown() {
        TaskScheduler.getInstance().detach(EventKeys.PLAY_CONTROL, failureListener);
        // Stops all three players (music, FM and audiobook), so no playback or posted work carries
        // into the next test.
        player.stop();
        PlayerManager.getFmPlayer().stop();
        TingShuPlayer.getInstance().stop();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String audioFile(String name) throws IOException {
        File file = tmp.newFile(name + ".mp3");
        // Registers the file's path with a 60 s duration, so the shadow player can prepare it; a
        // path with no registered info would not play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        return file.getAbsolutePath();
    }

    private Music song(String name) throws IOException {
        Music music = new Music();
        music.name = name;
        music.filePath = audioFile(name);
        return music;
    }

    /** The audio manager PlayController asks for focus (it keeps the first one it gets). */
    private ShadowAudioManager audio() {
        try {
            // Reads the private audioManager field by reflection, since the shadow is needed for
            // the manager PlayController itself uses; a reflection failure becomes an
            // AssertionError that fails the test.
            java.lang.reflect.Field field = PlayController.class.getDeclaredField("audioManager");
            field.setAccessible(true);
            return shadowOf((AudioManager) field.get(controller));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void focusChange(int change) {
        // Focus changes reach the player only through the listener of the last request, so the
        // test fails clearly if nothing asked for focus yet.
        ShadowAudioManager.AudioFocusRequest request = audio().getLastAudioFocusRequest();
        assertNotNull("focus was asked for", request);
        // Calls the listener directly, as the system would, then idles so the player's reaction
        // has run before the caller asserts.
        request.audioFocusRequest.getOnAudioFocusChangeListener().onAudioFocusChange(change);
        idle();
    }

    /** The list becomes the now-playing list, limited songs without a file drop out. */
    @Test
    public void replaceAndPlayDropsUnplayableSongsAndPlaysTheChosenOne() throws IOException {
        Music limited = new Music();
        limited.rid = 7;
        limited.name = "limited";
        // A limited song with an rid but no file; it is dropped from the now-playing list.
        limited.setCopyrightLimited(true);
        Music a = song("a");
        Music b = song("b");

        // Index 2 picks b in the given list; after limited is dropped, b is at index 1 of [a, b]
        // and is still the song that plays.
        controller.replaceAndPlay(Arrays.asList(limited, a, b), 2);
        idle();

        assertEquals(Arrays.asList(a, b), player.getNowPlayingList().toList());
        assertEquals(b, player.getNowPlayingMusic());
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
        // The newest engine was opened on b's file, which shows the chosen song really reached the
        // player.
        assertEquals(DataSource.toDataSource(b.filePath), engines.get(engines.size() - 1).getDataSource());

        Music c = song("c");
        controller.playAndAddToPlayList(c);
        idle();
        assertEquals(c, player.getNowPlayingMusic());
        // c is added to the two songs already there and plays, giving a list of three.
        assertEquals(3, player.getNowPlayingList().size());
    }

    /** Pause, resume, next and previous by hand and at the end of a song, by the mode. */
    @Test
    public void transportFollowsThePlayMode() throws IOException {
        Music a = song("a");
        Music b = song("b");
        Music c = song("c");
        controller.replaceAndPlay(Arrays.asList(a, b, c), 0);
        idle();

        controller.pauseByUserAction();
        idle();
        assertEquals(PlayProxy.Status.PAUSE, player.getStatus());
        controller.continuePlayCurrent(ContinuePlayFrom.KW_PLAY_CONTROLLER_GAIN);
        idle();
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        // From a, next goes to b; two previous steps then go b to a, and a to c by wrapping round.
        controller.playNextDefault(2);
        idle();
        assertEquals(b, player.getNowPlayingMusic());
        controller.playPreDefault(2);
        controller.playPreDefault(2);
        idle();
        assertEquals("loop mode wraps round", c, player.getNowPlayingMusic());

        // the end of the song: loop mode goes on to the first song
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 10));
        assertEquals(a, player.getNowPlayingMusic());

        player.setPlayMode(MusicPlayer.MODE_SINGLE);
        // In single mode the end of a plays a again, and the status stays PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 10));
        assertEquals("one-song mode plays it again", a, player.getNowPlayingMusic());
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        // Each toggle flips between PAUSE and PLAYING.
        controller.togglePlayPauseDefault();
        idle();
        assertEquals(PlayProxy.Status.PAUSE, player.getStatus());
        controller.togglePlayPauseDefault();
        idle();
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        controller.stopCurrent();
        idle();
        assertEquals(PlayProxy.Status.STOP, player.getStatus());
    }

    /** Focus before play; loss pauses, gain resumes, duck lowers till a gain or resume, delayed gain plays later. */
    @Test
    public void audioFocusDrivesPlay() throws IOException {
        Music a = song("a");
        Music b = song("b");
        controller.replaceAndPlay(Arrays.asList(a, b), 0);
        idle();
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        // A transient loss pauses and a gain resumes.
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(PlayProxy.Status.PAUSE, player.getStatus());
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        // A duck lowers the left volume to 0.3 on the current engine, and a gain restores it to 1.
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        ShadowMediaPlayer engine = engines.get(engines.size() - 1);
        assertEquals(0.3f, engine.getLeftVolume(), 0.001f);
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, engine.getLeftVolume(), 0.001f);

        // a duck, a pause, a gain while paused: the later resume undoes the duck
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        controller.pauseByUserAction();
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        controller.continuePlayCurrent(ContinuePlayFrom.KW_PLAY_CONTROLLER_GAIN);
        idle();
        assertEquals(1f, engine.getLeftVolume(), 0.001f);

        // With the next request delayed, the song change waits for focus: a stays current until a
        // gain arrives, and then b plays.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        controller.playNextDefault(2);
        idle();
        assertEquals("waits for the focus", a, player.getNowPlayingMusic());
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(b, player.getNowPlayingMusic());
    }

    /** Quality and sources; a failed play reports its error code. */
    @Test
    public void qualitySourcesAndErrorCodes() throws IOException {
        Music gone = new Music();
        gone.name = "gone";
        // A path in the temp folder that was never created, so the first song fails with
        // FILENOTEXIST.
        gone.filePath = new File(tmp.getRoot(), "missing.mp3").getAbsolutePath();
        Music online = new Music();
        online.rid = 42;
        online.name = "online";
        controller.replaceAndPlay(Arrays.asList(gone, online), 0);
        idle();
        assertEquals(PlayDelegate.ErrorCode.FILENOTEXIST, failures.get(0));

        // Karaoke is opened first so the test can check that a quality change closes it.
        controller.openKaraoke(true, "test");
        controller.setQuality(MusicQuality.LOSSLESS.ordinal());
        assertEquals(MusicQuality.LOSSLESS.ordinal(), PlayerManager.getQualityMgr().getQuality());
        assertTrue("quality change closes karaoke", !player.isKaraokeOpen());

        String cloudCopy = audioFile("cloud");
        // online gets a cloud copy that is a registered local file, and with the cloud source on,
        // the engine opens that file.
        online.setCloudUrl(cloudCopy, "test");
        controller.setCloudSource(true, "test");
        controller.playMusic(online);
        idle();
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
        assertEquals(DataSource.toDataSource(cloudCopy), engines.get(engines.size() - 1).getDataSource());

        controller.openKaraoke(true, "test");
        // Replaying without karaoke permission closes karaoke and keeps the song playing.
        controller.replayWithoutKaraokePermission();
        idle();
        assertTrue("karaoke closed again", !player.isKaraokeOpen());
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
    }

    /** FM and audiobooks play through their own players and set the play type. */
    @Test
    public void fmAndAudiobookPlay() throws IOException {
        FMContent channel = new FMContent();
        channel.setName("fm");
        channel.setUrl(audioFile("stream"));
        controller.playFm(Arrays.asList(channel), 0);
        idle();
        assertEquals(PlayDelegate.Status.PLAYING, PlayerManager.getFmPlayer().getStatus());
        // The play type the state manager reports for FM, checked as the number 5.
        assertEquals(5, PlayerStateManager.getInstance().getPlayerState().getPlayType());

        BookBean book = new BookBean();
        book.mBookId = 1;
        ChapterBean one = new ChapterBean();
        one.mRid = 11;
        one.mUrl = audioFile("ch1");
        ChapterBean two = new ChapterBean();
        two.mRid = 12;
        two.mUrl = audioFile("ch2");
        // Starting chapter 0 of the book stops the FM player and changes the play type to 4.
        controller.playBookChapters(book, Arrays.asList(one, two), 0);
        idle();
        assertEquals(cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING, TingShuPlayer.getInstance().getStatus());
        assertEquals(PlayDelegate.Status.STOP, PlayerManager.getFmPlayer().getStatus());
        assertEquals(4, PlayerStateManager.getInstance().getPlayerState().getPlayType());
        // PlayCacheUtils reads every player's state against the music player's PLAYING
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), PlayerStateManager.getInstance().getPlayStatus());
        // After one song length, playback moves from chapter one to chapter two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 10));
        assertEquals(two, TingShuPlayer.getInstance().getCurrentChapter());
    }

    /** A song without copyright and without a cloud copy is skipped to the next one. */
    @Test
    public void songWithoutCopyrightIsSkipped() throws IOException {
        Music limited = new Music();
        limited.rid = 9;
        limited.name = "limited";
        limited.setCopyrightLimited(true);
        Music b = song("b");
        // With the limited song first, NOCOPYRIGHT is reported and the player goes on to b, which
        // plays.
        controller.playList(Arrays.asList(limited, b), 0, 2);
        idle();
        assertEquals(PlayDelegate.ErrorCode.NOCOPYRIGHT, failures.get(0));
        assertEquals(b, player.getNowPlayingMusic());
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
    }

    /** Next by the user with nothing playing asks for the guess-hobby list, never the favourites. */
    @Test
    public void guessHobbyNeverPlaysTheFavourites() throws IOException {
        // A favourite is present, but a user's next with nothing playing must not play it, so the
        // status stays STOP.
        PlayerManager.getListManager().insertMusic("我喜欢听", song("liked"), 0);
        controller.playNext(2, true);
        idle();
        assertEquals(PlayProxy.Status.STOP, player.getStatus());
    }

    /**
     * The service's auto-play resumes through the player's continuePlay, which asks for the focus
     * and does not play while it is refused.
     */
    @Test
    public void continuePlayAsksForAudioFocus() throws IOException {
        controller.replaceAndPlay(Arrays.asList(song("last")), 0);
        idle();
        player.stop();
        idle();
        // With focus refused, continuePlay leaves the player stopped.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        player.continuePlay();
        idle();
        assertEquals(PlayProxy.Status.STOP, player.getStatus());

        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // The request from the earlier play is kept, so the test can show that a granted
        // continuePlay made a new request instead of reusing it.
        AudioFocusRequest before = audio().getLastAudioFocusRequest().audioFocusRequest;
        player.continuePlay();
        idle();
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
        assertNotSame(before, audio().getLastAudioFocusRequest().audioFocusRequest);
    }

    /** A song, or a programme chapter, with no file plays from the music server's address for it. */
    @Test
    public void anOnlineSongPlaysFromTheMusicServer() throws Exception {
        // Two songs are served at 128; the first plays through playOnline and the second as a
        // chapter.
        ServerData.serve(tmp, "song/4301-128.mp3", "mp3 frames", "song/4302-128.mp3", "mp3 frames");
        assertEquals(onlineAddress(4301, 128), playOnline(4301));
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());

        DataSource chapter = onlineAddress(4302, 128);
        // The first online play already made engine 0, so the chapter's engine is index 1.
        controller.playChapters(4302, "chapter", "77", 2);
        LocalMusicScannerTest.waitFor(() -> engines.size() > 1 || !failures.isEmpty());
        idle();
        assertEquals(new ArrayList<>(), failures);
        assertEquals(chapter, engines.get(1).getDataSource());
        assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
    }

    /** Without the right to the chosen LOSSLESS, the song plays a file the user may play. */
    @Test
    public void anUnpaidUserPlaysNoLosslessFile() throws Exception {
        ServerData.serve(tmp, "song/5003-2000.flac", "flac frames", "song/5003-320.mp3", "mp3 frames",
                "song/5003-128.mp3", "mp3 frames");
        controller.setQuality(MusicQuality.LOSSLESS.ordinal());
        // LOSSLESS is chosen and flac, 320 and 128 files are served; the unpaid user's song plays
        // the 128 address.
        assertEquals(onlineAddress(5003, 128), playOnline(5003));
    }

    /** A song without a file in the chosen quality plays the file it has. */
    @Test
    public void aSongWithoutTheChosenQualityPlaysTheFileItHas() throws Exception {
        ServerData.serve(tmp, "song/5004-320.mp3", "mp3 frames");
        // Only a 320 file is served, so the song plays at 320.
        assertEquals(onlineAddress(5004, 320), playOnline(5004));
    }

    /** A signed-in user, for the tests that shadow the sign-in stand-in. */
    @Implements(AccountService.class)
    public static class ShadowSignedIn {
        @Implementation
        public static boolean isLoggedIn() {
            return true;
        }
    }

    /** A VIP, for the tests that shadow the billing stand-in. */
    @Implements(VipService.class)
    public static class ShadowVip {
        @Implementation
        public static boolean isVip() {
            return true;
        }
    }

    /** A VIP has the right to a paid song's files below LOSSLESS too: 高品 chosen plays its 320 file. */
    @Test
    @Config(instrumentedPackages = {"account.sdk", "billing.sdk"}, shadows = {ShadowSignedIn.class, ShadowVip.class})
    public void aVipPlaysAPaidSongBelowLossless() throws Exception {
        ServerData.serve(tmp, "song/5005-2000.flac", "flac frames", "song/5005-320.mp3", "mp3 frames");
        controller.setQuality(MusicQuality.HIGHQUALITY.ordinal());
        // Pay flag 1 with HIGHQUALITY chosen and flac and 320 served; the VIP plays the 320
        // address.
        assertEquals(onlineAddress(5005, 320), playOnline(5005, 1));
    }

    private DataSource playOnline(int rid) throws Exception {
        // Plays with pay flag 0.
        return playOnline(rid, 0);
    }

    /** Plays the online song and returns the address the engine was given. */
    private DataSource playOnline(int rid, int payFlag) throws Exception {
        Music online = new Music();
        online.rid = rid;
        online.name = "online";
        online.setPayFlag(payFlag);
        controller.playList(Arrays.asList(online), 0, 2);
        // Waits until an engine exists or a failure arrives, then requires no failures. It returns
        // engines.get(0), so it must run before any other engine is made in the test.
        LocalMusicScannerTest.waitFor(() -> !engines.isEmpty() || !failures.isEmpty());
        idle();
        assertEquals(new ArrayList<>(), failures);
        return engines.get(0).getDataSource();
    }

    private static DataSource onlineAddress(int rid, int br) {
        // Builds the address from the configured server URL, or "" if none is set, plus the rid
        // and bitrate; for 4301 at 128 the query is /song?rid=4301&br=128&format=mp3.
        DataSource address = DataSource.toDataSource(ConfigStore.getString("appconfig", DownloadCore.KEY_SERVER_URL, "")
                + "/song?rid=" + rid + "&br=" + br + "&format=mp3");
        // The address is registered as a 60 s source, so the engine can prepare it; it must be
        // called before the play that opens it.
        ShadowMediaPlayer.addMediaInfo(address, new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        return address;
    }

    /** While the music server is asked for an online song's address, the state is BUFFERING, not the last song's PLAYING. */
    @Test
    public void anOnlineSongBuffersWhileItsAddressIsAsked() throws Exception {
        ServerData.serve(tmp, "song/4303-128.mp3", "mp3 frames");
        // Called only to register the address before playback.
        onlineAddress(4303, 128);
        controller.replaceAndPlay(Arrays.asList(song("last")), 0);
        idle();
        Music online = new Music();
        online.rid = 4303;
        online.name = "online";

        controller.playList(Arrays.asList(online), 0, 2);
        // Checked without idling, while the address request is still in progress.
        assertEquals(PlayProxy.Status.BUFFERING, player.getStatus());
        // Waits until the request ends in an engine or a failure before the test returns.
        LocalMusicScannerTest.waitFor(() -> engines.size() > 1 || !failures.isEmpty());
    }

    /**
     * A pause while an online song's address is asked holds: the answer opens nothing, and the
     * resume plays from the position asked; after a stop the answer opens nothing either.
     */
    @Test
    public void aPauseOrStopWhileTheAddressIsAskedHolds() throws Exception {
        controller.replaceAndPlay(Arrays.asList(song("last")), 0);
        idle();
        Music online = new Music();
        online.rid = 4304;
        online.name = "online";
        MusicList list = new MusicList(ListType.LIST_DEFAULT, "online");
        list.insert(0, Arrays.asList(online));
        // A local socket with a backlog of 1 that the test answers by hand, so each request for
        // the song's files waits until answer accepts it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConfigStore.setString("appconfig", DownloadCore.KEY_SERVER_URL,
                    "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort(), true);
            DataSource address = onlineAddress(4304, 128);
            // Starts the online song at 5000 ms, the position the later resume must reach.
            player.play(list, 0, 5000);
            idle();
            focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            // The pause came while the request was held, so the answer must leave the status at
            // PAUSE and open no engine beyond the first song's.
            answer(server, online);
            assertEquals(PlayProxy.Status.PAUSE, player.getStatus());
            assertEquals("the answer opened no engine", 1, engines.size());

            // The gain makes a new request, which the second answer completes; engine 1 then opens
            // the address at or past 5000 ms.
            focusChange(AudioManager.AUDIOFOCUS_GAIN);
            answer(server, online);
            assertEquals(address, engines.get(1).getDataSource());
            assertEquals(PlayProxy.Status.PLAYING, player.getStatus());
            assertTrue(player.getCurrentPos() >= 5000);

            // Replay and then stop make one more request; after its answer the player stays
            // stopped with still two engines.
            player.replay(0, RestPlaySrc.USER);
            player.stop();
            answer(server, online);
            assertEquals(PlayProxy.Status.STOP, player.getStatus());
            assertEquals(2, engines.size());
        }
    }

    /** Answers the held request for the song's files with one 128 mp3, and waits till the player has the answer. */
    private static void answer(ServerSocket server, Music music) throws IOException {
        // Cleared so that the wait below only succeeds on resources from this answer.
        music.getNetResources().clear();
        String body = "HIGHQUALITY mp3 128 10\n";
        try (Socket socket = server.accept()) {
            // Reads once, up to 4096 bytes, to take in the request before replying; the request is
            // not parsed.
            socket.getInputStream().read(new byte[4096]);
            // The body is ASCII only, so its character count equals its byte count and the
            // Content-Length is correct.
            socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
                    .getBytes(StandardCharsets.UTF_8));
        }
        LocalMusicScannerTest.waitFor(() -> !music.getNetResources().isEmpty());
    }
}
