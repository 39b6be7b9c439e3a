/*
 * Tests the user actions on songs: favouriting, the download-quality dialog, loading qualities,
 * confirmed delete, recent plays and source-path tags. Each test reaches the shared list manager
 * through PlayerManager, and setUp empties the three named lists the actions write to.
 * Server-backed tests serve song files through ServerData and wait on a condition before
 * asserting. The song helper builds a minimal Music with only an rid, a name and an artist.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.service.MainService;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import musicserver.ServerData;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class MusicActionsTest {

    /**
     * Holds the files ServerData.serve writes for the quality and download tests.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        // A set-up activity to host the dialogs the actions open.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list manager outlives each test, so the favourites, recent and finished-download
        // lists are emptied to keep one test's songs out of the next.
        for (String name : new String[]{"我喜欢听", "最近播放", "download.finish"}) {
            PlayerManager.getListManager().setListMusics(name, new ArrayList<>(), 0);
        }
    }

    @Test
    public void favouritingAsksToSignInFirst() {
        // With no sign-in, toggleFavorite returns -100 instead of changing the list, and the empty
        // list afterwards confirms nothing was added.
        assertEquals(-100, MusicActions.toggleFavorite(song(501), 0));
        assertTrue(PlayerManager.getListManager().getList("我喜欢听").isEmpty());
    }

    @Test
    public void theDownloadDialogOffersTheSongsQualitiesAndDownloadsTheOneTapped() throws Exception {
        // Four files are served for song 502, one per bitrate, and the dialog is expected to list
        // four quality names.
        ServerData.serve(temp, "song/502-48.mp3", "fluent", "song/502-128.mp3", "high", "song/502-320.mp3", "perfect",
                "song/502-2000.flac", "lossless");
        // Registers block counts for external storage with Robolectric's StatFs shadow, so any
        // free-space reading made for the download sees non-zero values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Music music = song(502);

        MusicActions.showDownloadDialog(activity, music);
        LocalMusicScannerTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The quality names are read from the dialog's list adapter in display order, and the
        // assertion fixes that order.
        ListAdapter qualities = dialog.getListView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < qualities.getCount(); i++) {
            names.add(qualities.getItem(i).toString());
        }
        assertEquals(Arrays.asList("无损", "超品", "高品", "流畅"), names);

        // Taps the row by the index of 高品 in that list, so the tap stays correct if the displayed
        // order changes.
        dialog.getListView().performItemClick(null, names.indexOf("高品"), 0);
        assertTrue(DownloadCore.getInstance().getTaskMusics().contains(music));
    }

    @Test
    public void aSecondLoadOfTheQualitiesGivesTheSongsQualitiesOnce() throws IOException {
        ServerData.serve(temp, "song/508-128.mp3", "high", "song/508-320.mp3", "perfect");
        DownloadQualityHelper helper = new DownloadQualityHelper();
        List<Integer> counts = new ArrayList<>();

        // Each callback records how many quality items it got. Two files are served for song 508,
        // so both loads must report 2, and a second load must not add to what the first loaded.
        helper.loadQualities(song(508), items -> counts.add(items.size()));
        LocalMusicScannerTest.waitFor(() -> counts.size() == 1);
        helper.loadQualities(song(508), items -> counts.add(items.size()));
        LocalMusicScannerTest.waitFor(() -> counts.size() == 2);

        assertEquals(Arrays.asList(2, 2), counts);
    }

    @Test
    public void confirmedDeleteOfDownloadedSongsDeletesTheirFiles() throws IOException {
        // The main service is created and given a start command before the delete runs.
        Robolectric.buildService(MainService.class, new Intent()).create().startCommand(0, 1);
        File file = new File(activity.getFilesDir(), "downloaded.mp3");
        file.createNewFile();
        Music music = song(503);
        music.filePath = file.getAbsolutePath();
        // The song's filePath points at a real file, so the test can check that the file itself is
        // removed and not only the list entry.
        PlayerManager.getListManager().setListMusics("download.finish", new ArrayList<>(Arrays.asList(music)), 0);
        MusicList downloads = PlayerManager.getListManager().getList("download.finish");
        // A one-element array, so the anonymous callback can record the confirmation in a local
        // variable.
        boolean[] confirmed = {false};

        MusicActions.confirmDeleteMusic(activity, downloads, Arrays.asList(music), new MusicActions.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main thread before the file and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(confirmed[0]);
        assertFalse(file.exists());
        assertTrue(downloads.isEmpty());
    }

    @Test
    public void aPlayedSongGoesFirstInTheRecentList() {
        MusicActions.recordRecentPlay(song(504));
        MusicActions.recordRecentPlay(song(505));

        // Songs 504 and then 505 are recorded, and 505 must be at index 0, so the newest play goes
        // first.
        assertEquals(505, PlayerManager.getListManager().getList("最近播放").getMusic(0).rid);
    }

    @Test
    public void theSourcePathTagsEverySong() {
        List<Music> songs = Arrays.asList(song(506), song(507));
        // A path with a null root and two children; the assertion expects the children joined with
        // "->", giving 本地音乐->全部.
        SourceType source = SourceType.makeSourceTypeWithRoot(null).appendChild("本地音乐").appendChild("全部");

        MusicActions.applySourcePathToList(songs, source, true);

        // Only the second song is checked, which shows the tag reaches past the first; psrc and
        // initialPsrc both get the path.
        assertEquals("本地音乐->全部", songs.get(1).psrc);
        assertEquals("本地音乐->全部", songs.get(1).initialPsrc);
    }

    /**
     * Builds a bare song with a name derived from the rid, so 501 becomes "song501".
     */
    private static Music song(long rid) {
        Music music = new Music();
        music.rid = rid;
        music.name = "song" + rid;
        music.artist = "Singer";
        return music;
    }
}
