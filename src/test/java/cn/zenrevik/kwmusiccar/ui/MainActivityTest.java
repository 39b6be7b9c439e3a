/*
 * Drives MainActivity's handlers without running its own onCreate. The activity is only built,
 * while a FragmentActivity inflates activity_main to supply the navigation host. Views, listeners
 * and private methods are reached through reflection helpers. Tests cover layout choice by
 * orientation, FragmentLauncher navigation and the back key, play and download failure messages,
 * local and media URIs, ad and VIP pages, the bind prompt, the settings refresh and the portrait
 * floating control. Toasts and dialogs are read after idling the main looper. Tests that register
 * an activity with ActivityTracker remove it again at the end.
 */
package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.PlayControlListener;
import app.localmusic.ActivityTracker;
import app.localmusic.LocalMusicScannerTest;
import app.localmusic.PlayController;
import bookdownload.DownloadObserver;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.StrongLoginDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.LocalHomeFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SettingDayNightFragment;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import config.ConfigStore;
import control.PlayControl;
import ctobserver.CtPlayControlListener;
import download.DownloadTask;
import musicserver.ServerData;
import n3.PlaybackListener;
import navigation.FragmentLauncher;
import observer.LimitFreePlayListener;
import pay.PaySwitchManager;
import player.PlayerManager;
import player.TingShuPlayer;
import vip.VipState;

/**
 * MainActivity's jobs behind the signature gate: on an activity that Robolectric built but did
 * not create, with the navigation host held by a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives each test its own files for media and server data, removed after the test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Built but never created, so each test hands it what its own start-up would have set.
     */
    private MainActivity main;
    /**
     * Holds the inflated activity_main; navigation and banner views are read through it, not
     * through main.
     */
    private FragmentActivity host;
    /**
     * The navigation host from the host's layout, shared with FragmentLauncher and main.
     */
    private KwNavHostFragment nav;

    @Before
    public void setUp() {
        // Only get(), with no create, so MainActivity's onCreate never runs.
        main = Robolectric.buildActivity(MainActivity.class).get();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setContentView(R.layout.activity_main);
        // Lets the fragment transaction that adds the navigation host finish before the host is
        // looked up.
        ShadowLooper.idleMainLooper();
        nav = (KwNavHostFragment) host.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The launcher needs the host for open and goBack, and the activity needs it for its
        // back-key handling.
        FragmentLauncher.attach(nav);
        main.navHostFragment = nav;
        // The home screen's storage permission request is not what these tests look at.
        shadowOf(KwApp.getInstance()).clearNextStartedActivities();
    }

    /**
     * Looks fields up on MainActivity itself, so only fields it declares can be reached.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Used to hand the activity the views and intents its own setup would otherwise supply.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Idles first, because toasts are posted to the main looper; returns null when none has shown.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }

    /**
     * Only AlertDialogs count; returns null when none has been made.
     */
    private static String dialogMessage() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The banner views of activity_main, handed to the activity as initViews would. */
    private void giveBannerViews() throws Exception {
        // These views belong to the host's layout, so whatever the activity changes in the banner
        // is then read through host.
        setField(main, "adLayout", (LinearLayout) host.findViewById(R.id.ll_ad));
        setField(main, "toastText", (TextView) host.findViewById(R.id.text_toast));
        setField(main, "adCover", (ImageView) host.findViewById(R.id.img_ad_cover));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutHoldsTheNavigationHostAndBanner() {
        // Picked by the land qualifier; the portrait test expects activity_main_vertical instead.
        assertEquals(R.layout.activity_main, main.getLayoutResId());
        assertNotNull(nav);
        // The banner starts hidden, and the banner test expects GONE again after its timeout.
        assertEquals(View.GONE, host.findViewById(R.id.ll_ad).getVisibility());
        assertNotNull(host.findViewById(R.id.text_toast));
        assertNotNull(host.findViewById(R.id.img_ad_cover));
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitLayoutIsTheVerticalOne() {
        // The port qualifier picks the vertical layout.
        assertEquals(R.layout.activity_main_vertical, main.getLayoutResId());
    }

    @Test
    public void launcherOpensScreensByClassAndGoesBack() {
        // The graph's start screen is already on top once the host's layout is inflated.
        assertTrue(FragmentLauncher.isOnTop(LocalHomeFragment.class));
        assertTrue(FragmentLauncher.open(SettingDayNightFragment.class));
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentLauncher.isOnTop(SettingDayNightFragment.class));
        // The host's child manager holds two fragments: the home screen and the one just opened.
        assertEquals(2, nav.getChildFragmentManager().getFragments().size());
        // A screen not in the navigation graph does not open.
        assertFalse(FragmentLauncher.open(Fragment.class));

        // True because a screen was popped; with only the root left it returns false.
        assertTrue(FragmentLauncher.goBack());
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentLauncher.isOnTop(LocalHomeFragment.class));
        // The root screen stays.
        assertFalse(FragmentLauncher.goBack());
    }

    @Test
    public void backKeyGoesToTheTopScreenThenFollowsTheQuitBehaviour() {
        // Opens a second screen first, so the back key has something to close.
        FragmentLauncher.open(SettingDayNightFragment.class);
        ShadowLooper.idleMainLooper();
        // Only ACTION_DOWN is sent; onKeyDown acts on it without an up event.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two screens: the top one takes the key and closes.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Closing the top screen takes effect once the looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentLauncher.isOnTop(LocalHomeFragment.class));

        // The root screen, quit behaviour unset: the exit dialog.
        ConfigStore.setInt("appconfig", VipState.KEY_QUIT_BEHAVIOR, 0, true);
        assertTrue(main.handleBackKey(KeyEvent.KEYCODE_BACK, back));
        // exit_message identifies the exit dialog; its positive button is enter_background and its
        // negative button is exit.
        assertEquals(main.getString(R.string.exit_message), dialogMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.enter_background), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(main.getString(R.string.exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Quit behaviour 2: the task goes to the back, no dialog.
        ConfigStore.setInt("appconfig", VipState.KEY_QUIT_BEHAVIOR, 2, true);
        // Clears the exit dialog, so the null below shows that behaviour 2 made no dialog.
        ShadowAlertDialog.reset();
        assertTrue(main.handleBackKey(KeyEvent.KEYCODE_BACK, back));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // moveTaskToBack was called on the activity itself.
        assertTrue(shadowOf(main).isTaskMovedToBack());

        // Without a navigation host the key is declined.
        main.navHostFragment = null;
        // Returns false, so the key is not consumed.
        assertFalse(main.handleBackKey(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void playFailuresShowTheirToastsAndPages() throws Exception {
        // The listener exists although onCreate never ran, so it is made when the activity is
        // built.
        PlayControlListener listener = (PlayControlListener) field(main, "playControlListener");
        listener.onPlayFailed(PlayDelegate.ErrorCode.NETWORK_ERROR);
        assertEquals("网络连接失败，请检查网络或wifi设置", toast());
        listener.onPlayFailed(PlayDelegate.ErrorCode.NO_SPACE);
        assertEquals(main.getString(R.string.no_space_tip), toast());
        // The limit text includes the isLimitDownload value in megabytes: 512 gives 512M.
        ConfigStore.setInt("", "isLimitDownload", 512, true);
        listener.onPlayFailed(PlayDelegate.ErrorCode.LIMIT_SPACE_DOWNERR);
        assertEquals("您的内存卡下载目录限制为512M，请清理下载目录后再试", toast());

        // NEED_SUPER_VIP starts the super-VIP page from the application context instead of showing
        // a toast, tagged with the tonequality_ZP_use key.
        listener.onPlayFailed(PlayDelegate.ErrorCode.NEED_SUPER_VIP);
        Intent page = shadowOf(KwApp.getInstance()).getNextStartedActivity();
        assertEquals(AppUtil.PAGE_SUPER_VIP, page.getStringExtra(AppUtil.EXTRA_PAGE));
        assertEquals("tonequality_ZP_use", page.getStringExtra(AppUtil.EXTRA_KEY));
    }

    @Test
    public void radioVipFailuresCountFivePerRadio() throws Exception {
        // Seven pay-flagged songs, enough for indices 0 to 5 to play in turn.
        MusicList radio = new MusicList(ListType.LIST_RADIO, "radio");
        List<Music> songs = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Music music = new Music();
            music.rid = 100 + i;
            music.name = "song" + i;
            // Pay flag 1 marks each song as needing VIP.
            music.setPayFlag(1);
            songs.add(music);
        }
        // Inserted at position 0, so song i plays at index i.
        radio.insert(0, songs);
        PlayControlListener listener = (PlayControlListener) field(main, "playControlListener");
        String fiveTimes = main.getString(R.string.dialog_vip_open_down_music_tips);
        String quitRadio = main.getString(R.string.dialog_vip_radio_quality_tips);

        // Failures are counted per song, so a new song must play before each counted failure.
        PlayerManager.getPlayControl().play(radio, 0);
        // First distinct song: the count is one.
        listener.onPlayFailed(PlayDelegate.ErrorCode.NEED_VIP);
        // The same song again does not count.
        listener.onPlayFailed(PlayDelegate.ErrorCode.NEED_VIP);
        assertEquals(fiveTimes, dialogMessage());
        // Songs 1 to 4 bring the count to five, and each still shows the five-times dialog.
        for (int i = 1; i < 5; i++) {
            PlayerManager.getPlayControl().play(radio, i);
            listener.onPlayFailed(PlayDelegate.ErrorCode.NEED_VIP);
            assertEquals(fiveTimes, dialogMessage());
        }
        // The sixth distinct song goes past five and switches to the dialog_vip_radio_quality_tips
        // message.
        PlayerManager.getPlayControl().play(radio, 5);
        listener.onPlayFailed(PlayDelegate.ErrorCode.NEED_VIP);
        assertEquals(quitRadio, dialogMessage());
    }

    @Test
    public void bookPaidPlayShowsTheBannerForFiveSeconds() throws Exception {
        giveBannerViews();
        ChapterBean chapter = new ChapterBean();
        // Pay type 2 marks the chapter as paid, which onRealPlay reports in the banner.
        chapter.mPayType = 2;
        BookBean book = new BookBean();
        TingShuPlayer.getInstance().play(book, Arrays.asList(chapter), 0, 0);
        // The book observer, separate from playControlListener, handles chapter playback events.
        CtPlayControlListener observer = (CtPlayControlListener) field(main, "playControlObserver");
        observer.onRealPlay();
        View banner = host.findViewById(R.id.ll_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A paid chapter's banner text is play_book_success_bypay.
        assertEquals(main.getString(R.string.play_book_success_bypay), ((TextView) host.findViewById(R.id.text_toast)).getText().toString());
        // After 5000 ms the banner hides itself again.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, banner.getVisibility());

        // A paid chapter that fails with another code toasts it.
        observer.onPlayFailedV2(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.FILENOTEXIST, false, 0, 0);
        assertEquals("本地文件不存在", toast());
    }

    @Test
    public void aBookTheServerSaysMustBeBoughtToastsSo() throws Exception {
        // ServerData answers the bookcharge request for book 7 from a file in temp, with payType 1
        // and isVIP false.
        ServerData.serve(temp, "bookcharge/7.json", "{\"code\":200,\"data\":{\"bookId\":7,\"payType\":1,\"price\":100,\"isVIP\":false}}");
        BookBean book = new BookBean();
        book.mBookId = 7;
        // A chapter with default fields; book id 7 is what the charge request is made for.
        TingShuPlayer.getInstance().play(book, Arrays.asList(new ChapterBean()), 0, 0);
        CtPlayControlListener observer = (CtPlayControlListener) field(main, "playControlObserver");
        // The failure leads the activity to ask for the book's charge, so the toast arrives later;
        // waitFor polls until it matches.
        observer.onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.FILENOTEXIST, 0, 0);
        LocalMusicScannerTest.waitFor(() -> main.getString(R.string.tips_need_buy_book).equals(toast()));
    }

    @Test
    public void unboughtTrialSongShowsNoSuccessTip() throws Exception {
        giveBannerViews();
        MusicList list = new MusicList(ListType.LIST_USER_CREATE, "mine");
        Music music = new Music();
        music.rid = 42;
        music.setPayFlag(1);
        list.insert(0, Arrays.asList(music));
        PlayerManager.getPlayControl().play(list, 0);
        // Called directly; the banner views handed over by giveBannerViews are what it would
        // change.
        main.showPlaySuccessTip();
        // the banner names a bought song or a super-VIP play, neither of which this is
        assertEquals(View.GONE, host.findViewById(R.id.ll_ad).getVisibility());
    }

    @Test
    public void downloadResultsAndLimitSpace() throws Exception {
        // Result codes traced below: 0 shows the song name with start_downloading, -2 shows
        // music_exits, -11 shows the message passed in, and -9 opens the dialog_vip_not_enough
        // dialog.
        PlaybackListener results = (PlaybackListener) field(main, "downloadResultListener");
        Music music = new Music();
        music.name = "歌";
        results.onDownloadResult(music, 0, null);
        assertEquals("歌 " + main.getString(R.string.start_downloading), toast());
        results.onDownloadResult(music, -2, null);
        assertEquals(main.getString(R.string.music_exits), toast());
        results.onDownloadResult(music, -11, "下载失败");
        assertEquals("下载失败", toast());
        results.onDownloadResult(music, -9, null);
        assertEquals(main.getString(R.string.dialog_vip_not_enough), dialogMessage());

        // A LIMIT_SPACE failure opens the limit-space dialog on the active main screen.
        ActivityTracker.INSTANCE.addActivity(main);
        // Clears the -9 dialog so the check below sees only the limit-space one.
        ShadowAlertDialog.reset();
        DownloadObserver observer = (DownloadObserver) field(main, "downloadObserver");
        // A failed task whose error is LIMIT_SPACE is what the observer reacts to here.
        DownloadTask task = new DownloadTask(music, MusicQuality.HIGHQUALITY);
        task.state = DownloadState.Failed;
        task.error = DownloadDelegate.ErrorCode.LIMIT_SPACE;
        observer.onTaskStateChanged(task);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Removes main again so later tests do not find it in the tracker.
        ActivityTracker.INSTANCE.removeActivity(main);
    }

    @Test
    public void localFileUriIsPlayedFromTheRealStoragePath() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File file = new File(storage, "Music/a.mp3");
        file.getParentFile().mkdirs();
        // createNewFile returns false when the file is left from an earlier run, so an existing
        // file is accepted too.
        assertTrue(file.createNewFile() || file.exists());
        // The /sdcard path in the URI must resolve to the real external-storage file, whose path
        // the played music is compared against.
        main.openLocalUri(Uri.parse("file:///sdcard/Music/a.mp3"));
        Music playing = PlayerManager.getPlayControl().getNowPlayingMusic();
        assertNotNull(playing);
        assertEquals(file.getPath(), playing.filePath);
    }

    /** The media store's audio table: the row of the song with id 42, or every row. */
    public static class AudioStore extends ContentProvider {
        /**
         * Static, so the test sets the rows before Robolectric creates the provider.
         */
        static String decoy;
        static String song;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_data"});
            // For any id other than 42 the decoy row comes first; a query for 42 returns only the
            // song.
            if (!"42".equals(uri.getLastPathSegment())) {
                rows.addRow(new Object[]{decoy});
            }
            rows.addRow(new Object[]{song});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void mediaUriWithAnIdPlaysThatSongAndNotOneWhosePathHoldsTheId() throws Exception {
        // The decoy's file name contains the digits 42, so playing it would mean the id was
        // matched against paths instead of looked up.
        AudioStore.decoy = temp.newFile("track142.mp3").getPath();
        AudioStore.song = temp.newFile("song.mp3").getPath();
        Robolectric.buildContentProvider(AudioStore.class).create("media");
        main.openLocalUri(Uri.parse("content://media/external/audio/media/42"));
        assertEquals(AudioStore.song, PlayerManager.getPlayControl().getNowPlayingMusic().filePath);
    }

    @Test
    public void adUrlOpensTheAdPageOnce() {
        main.openAdUrl("http://ad.test/landing");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdOpenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://ad.test/landing", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("KEY_TENCENT_AD", false));
        assertEquals(1, PaySwitchManager.adLaunchFlag);
        // An empty url starts no activity.
        main.openAdUrl("");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void limitFreeUsedUpOpensNothingAndVipKeysOpenTheVipPage() throws Exception {
        LimitFreePlayListener listener = (LimitFreePlayListener) field(main, "limitFreePlayListener");
        // No limit-free period is handed out without the VIP service: nothing opens.
        listener.onLimitFreeUsedUp("lf1");
        assertNull(shadowOf(main).getNextStartedActivity());

        // The VIP page is started from the application context, so that context's shadow is
        // checked rather than main's.
        main.showVipDialogByKey("vipcontent_vipsong_play", false);
        Intent intent = shadowOf(KwApp.getInstance()).getNextStartedActivity();
        assertEquals(AppUtil.PAGE_VIP, intent.getStringExtra(AppUtil.EXTRA_PAGE));
        assertEquals("vipcontent_vipsong_play", intent.getStringExtra(AppUtil.EXTRA_KEY));
    }

    /**
     * Invokes a private no-argument method declared on MainActivity.
     */
    private static Object call(Object target, String name) throws Exception {
        java.lang.reflect.Method m = MainActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    @Test
    public void launchIntentAdsOpenOnce() throws Exception {
        // Both extras at once: the first call opens the web ad and clears web_url, and the second
        // shows the image ad and clears img_url.
        Intent launch = new Intent().putExtra("web_url", "http://ad.test/page").putExtra("img_url", "http://127.0.0.1:9/a.png");
        setField(main, "mIntent", launch);
        call(main, "handleIntentAd");
        assertEquals(AdOpenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(launch.getStringExtra("web_url"));

        // The next resume shows the image ad, then nothing.
        ActivityTracker.INSTANCE.setForeground(host, true);
        ShadowAlertDialog.reset();
        // The same intent again; only img_url is left, and showing it needs the foreground
        // activity set above.
        setField(main, "mIntent", launch);
        call(main, "handleIntentAd");
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Cleared after use, like web_url, which is what keeps each ad to a single showing.
        assertNull(launch.getStringExtra("img_url"));
        ActivityTracker.INSTANCE.setForeground(host, false);
    }

    @Test
    public void bindPromptShowsOnceWhenTheDeviceIsNotBound() throws Exception {
        ActivityTracker.INSTANCE.setForeground(host, true);
        // BindDialogTask is a private inner class, built by reflection with the enclosing activity
        // as its constructor argument.
        Class<?> type = Class.forName(MainActivity.class.getName() + "$BindDialogTask");
        java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor(MainActivity.class);
        ctor.setAccessible(true);
        message.TaskScheduler.EventTask task = (message.TaskScheduler.EventTask) ctor.newInstance(main);
        // Run directly instead of through the scheduler.
        task.call();
        assertEquals(main.getString(R.string.bind_dialog_message), dialogMessage());
        // Nobody is signed in, so the bind button leads to sign-in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StrongLoginDialog);
        // After the reset, a second call must make no dialog, so the prompt shows only once.
        ShadowAlertDialog.reset();
        task.call();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ActivityTracker.INSTANCE.setForeground(host, false);
    }

    @Test
    public void resumePostsTheSettingsRefresh() throws Exception {
        final int[] refreshed = {0};
        // Counts deliveries of the SETTINGS_REFRESH event.
        observer.RefreshEvent listener = () -> refreshed[0]++;
        message.TaskScheduler.getInstance().attach(events.EventNames.SETTINGS_REFRESH, listener);
        call(main, "onSettingsRefresh");
        // The refresh is posted, so the count rises only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed[0]);
        // Detaches so the counter does not outlive the test.
        message.TaskScheduler.getInstance().detach(events.EventNames.SETTINGS_REFRESH, listener);
    }

    /** In portrait the floating control shows the playing song and skips and pauses it. */
    @Test
    @Config(qualifiers = "port")
    public void floatingControlShowsThePlayingSongAndSkipsAndPauses() throws Exception {
        // Starts PlayerStateManager so it tracks the pause below.
        PlayerStateManager.getInstance().init();
        List<Music> songs = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            Music music = new Music();
            music.name = name;
            music.filePath = temp.newFile(name + ".mp3").getPath();
            // Registers a 60-second duration for each file's data source, which the shadow media
            // player needs before it can play that path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.filePath), new ShadowMediaPlayer.MediaInfo(60_000, 0));
            songs.add(music);
        }
        PlayController.getInstance().replaceAndPlay(songs, 0);
        ShadowLooper.idleMainLooper();
        // Called by hand because the activity was never created; the float views are then looked
        // up on main.
        main.initViews();
        TextView title = main.findViewById(R.id.tv_float_title);
        assertEquals("first", title.getText().toString());
        // Next moves to the second song, and the title follows once the looper runs.
        main.findViewById(R.id.btn_float_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("second", title.getText().toString());
        View play = main.findViewById(R.id.btn_float_play);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PlayerState.Status.PAUSE, PlayerStateManager.getInstance().getPlayerState().getStatus());
        // While paused, the play button's description is float_play.
        assertEquals(main.getString(R.string.float_play), play.getContentDescription());
        ((PlayControl) field(main, "floatingView")).release();
        // Stops the shared player so later tests start with no song playing.
        PlayerManager.getMusicPlayer().stop();
    }
}
