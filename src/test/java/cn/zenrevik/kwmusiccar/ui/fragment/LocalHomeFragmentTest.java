/*
 * Robolectric tests for the local music home page. setUp creates two real files under external
 * storage, puts them in the local.all list and marks the main activity as showing, which tearDown
 * clears. Tests open the page through SettingsScreenHost, mostly after grant() has given the audio
 * permission and an external dir. They then check the three-tab pager and its song list, the scan
 * icon while a scan runs, the artist tab after scanning a fresh storage directory, the
 * refused-permission and all-files-access paths, and playback from a tapped row.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.os.Process;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;

import adapter.TabPagerAdapter;
import app.localmusic.LocalMusicScanner;
import app.localmusic.LocalMusicScannerTest;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.StoragePathUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusicxsd.R;
import navigation.FragmentLauncher;
import permission.PermissionUtils;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeFragmentTest {

    /**
     * Kept as fields so the playback test can compare them with the now-playing song and list.
     */
    private Music first;
    private Music second;

    @Before
    public void setUp() throws IOException {
        // real files: the page's first scan drops songs whose file is gone
        first = song("first.mp3");
        second = song("second.mp3");
        PlayerManager.getListManager().setListMusics("local.all", new ArrayList<>(Arrays.asList(first, second)), 0);
        // Reset in tearDown so a later test does not start with the main activity marked as
        // showing.
        KwApp.setMainActivityShowing(true);
    }

    @After
    public void tearDown() {
        KwApp.setMainActivityShowing(false);
    }

    @Test
    public void withStoragePermissionTheThreeTabsAndTheSongsShow() {
        grant();
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);

        ViewPager pager = screen.requireView().findViewById(R.id.vp_local_page);
        KwIndicator indicator = screen.requireView().findViewById(R.id.indicator);
        // The pager holds three pages; indicator children 0 and 2 carry the first and third tab
        // labels.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("全部", ((TextView) indicator.getChildAt(0)).getText().toString());
        assertEquals("来源", ((TextView) indicator.getChildAt(2)).getText().toString());
        // Both songs from setUp are listed, since their files exist and the first scan keeps them.
        RecyclerView songs = pager.findViewById(R.id.recycle_view);
        assertEquals(2, songs.getAdapter().getItemCount());
    }

    @Test
    public void theScanButtonShowsScanningUntilTheScanEnds() {
        grant();
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);
        ImageView scan = screen.requireView().findViewById(R.id.img_scan);
        // Waits for the scan begun when the page opened to end, so the click starts a new scan
        // instead of landing in a running one.
        app.localmusic.LocalMusicScannerTest.waitFor(() -> !PlayerManager.getInstance().isScanning());

        scan.performClick();
        // The click switches the icon to local_scaning at once; waitFor then polls until it is
        // back to local_scan, which marks the end of the scan.
        assertEquals(R.drawable.local_scaning, shadowOf(scan.getDrawable()).getCreatedFromResId());
        app.localmusic.LocalMusicScannerTest.waitFor(() ->
                shadowOf(scan.getDrawable()).getCreatedFromResId() == R.drawable.local_scan);
    }

    @Test
    public void theArtistTabOnScreenShowsTheGroupsOfTheFirstScan() throws IOException {
        grant();
        // the scanned storage lies outside the blacklisted /tmp
        File storage = Files.createTempDirectory(Paths.get("/var/tmp"), "local-page").toFile();
        File song = new File(storage, "song.mp3");
        Files.write(song.toPath(), new byte[]{1});
        // External storage now points at the new directory, and clearing cacheValid makes
        // StoragePathUtil read the storage path again instead of using its cached value.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        StoragePathUtil.cacheValid = false;
        FragmentActivity activity = SettingsScreenHost.start();
        // Registered on the host activity; the finally block unregisters it, clears the cache flag
        // again and deletes the file and directory so later tests see the default storage.
        LocalMusicScanner.getInstance().registerMediaReceiver(activity);
        try {
            FragmentLauncher.open(LocalHomeFragment.class);
            SettingsScreenHost.idle();
            View page = FragmentLauncher.getCurrentFragment().requireView();
            ViewPager pager = page.findViewById(R.id.vp_local_page);
            pager.setCurrentItem(1);
            // The second page's fragment holds the artist group list, read through the adapter
            // once that page is current.
            ListView artists = ((TabPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.list_groups);

            page.findViewById(R.id.img_scan).performClick();
            // The scan runs off the test thread, so waitFor polls until the group list fills; the
            // one file yields one group counting one song.
            LocalMusicScannerTest.waitFor(() -> artists.getCount() > 0);

            assertEquals("未知（1首）", artists.getItemAtPosition(0));
        } finally {
            LocalMusicScanner.getInstance().unregisterMediaReceiver(activity);
            StoragePathUtil.cacheValid = false;
            song.delete();
            storage.delete();
        }
    }

    @Test
    public void aRefusedPermissionToastsAndLeavesThePage() {
        // No grant here, so the permission is missing; a denied result for request code 1 is fed
        // straight to PermissionUtils.
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);
        FragmentActivity activity = screen.requireActivity();

        PermissionUtils.onRequestPermissionsResult(activity, 1,
                new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        SettingsScreenHost.idle();

        // The refusal shows the permission_fail toast and the launcher moves off the page.
        assertEquals(activity.getString(R.string.permission_fail), latestToastText());
        assertNotSame(screen, FragmentLauncher.getCurrentFragment());
    }

    @Test
    public void grantedWithoutAllFilesAccessTheDialogLeadsToTheSettings() {
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);

        // Robolectric has no external dirs until one is added; the all-files check reads the first
        // and then the app's all-files access, refused here
        ShadowEnvironment.addExternalDir("emulated/0");
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Setting MODE_ERRORED for MANAGE_EXTERNAL_STORAGE on this app's uid and package refuses
        // all-files access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        FragmentActivity activity = screen.requireActivity();
        // onSuccess is called directly with code 1, bypassing a real permission result, so the
        // page goes on to the all-files check and shows its dialog.
        new PermissionCallback(screen, screen.requireView()).onSuccess(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreenHost.idle();

        List<String> started = new ArrayList<>();
        // Drains every started intent so the check finds the settings action whatever order the
        // activities were started in.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
        // Pressing the dialog's positive button also leaves the page.
        assertNotSame(screen, FragmentLauncher.getCurrentFragment());
    }

    @Test
    public void audioGrantedWithoutAllFilesAccessStillAsksForIt() {
        // Unlike the test above, the audio permission is granted, yet refused all-files access
        // still brings up the dialog.
        grant();
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);

        new PermissionCallback(screen, screen.requireView()).onSuccess(1);

        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapOnASongPlaysTheListFromIt() {
        grant();
        LocalHomeFragment screen = SettingsScreenHost.open(LocalHomeFragment.class);
        RecyclerView songs = screen.requireView().findViewById(R.id.recycle_view);

        // Taps the second row; idle lets the play request run before the player is read.
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        SettingsScreenHost.idle();

        // The tapped song plays and the now-playing list still holds the first one, so the whole
        // list is played starting from the tap.
        assertEquals(second, PlayerManager.getPlayControl().getNowPlayingMusic());
        assertTrue(PlayerManager.getPlayControl().getNowPlayingList().contains(first));
    }

    /**
     * Grants the audio permission and adds the external dir that the all-files check reads first.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    /**
     * Creates an empty file under Music in external storage so the first scan keeps the song; all
     * songs share one artist.
     */
    private static Music song(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        Music music = new Music();
        music.name = name;
        music.artist = "Singer";
        music.filePath = file.getAbsolutePath();
        return music;
    }

    /**
     * Returns the newest toast's tv_toast_tips text, or null when no toast was shown.
     */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }
}
