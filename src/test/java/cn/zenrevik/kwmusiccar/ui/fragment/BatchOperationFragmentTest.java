/*
 * Robolectric tests drive the batch operation screen: each test fills one of the player's named
 * lists, opens the screen through open with a type value, then clicks rows, select-all, delete or
 * add. It then checks the selection count text, files on disk, list contents, dialogs and toasts.
 * setUp empties three named lists before every test, since the list manager is reached through
 * static calls and would otherwise carry songs between tests. The download tests start real
 * downloads through DownloadCore, serve the song file from the temporary folder, and wait on
 * listeners attached to the download-state events, detaching them at the end.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.localmusic.LocalMusicScannerTest;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import config.ConfigStore;
import app.localmusic.NoOpPlaybackListener;
import cn.zenrevik.mod.download.DownloadState;
import message.EventKeys;
import message.TaskScheduler;
import q7.PlaybackInfo;
import musicserver.ServerData;
import android.widget.Toast;
import org.robolectric.shadows.ShadowToast;
import cn.zenrevik.kwmusicxsd.R;
import navigation.FragmentLauncher;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class BatchOperationFragmentTest {

    /**
     * JUnit gives each test a fresh folder here and deletes it afterwards; it is handed to
     * ServerData.serve.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Clears the three lists the tests fill so songs from an earlier test cannot change totals
        // such as the selected count; the third name is used as it stands.
        for (String name : new String[]{"local.all", "download.finish", "我喜欢听"}) {
            PlayerManager.getListManager().setListMusics(name, new ArrayList<>(), 0);
        }
    }

    @Test
    public void theLocalListOpensAllSelectedAndRowsToggle() throws IOException {
        // Three songs with real files; the screen opens with all of them selected, so the count
        // reads three of three, select-all is marked and the add button is hidden.
        PlayerManager.getListManager().setListMusics("local.all", songs(3, true), 0);
        BatchOperationFragment screen = open(15);
        View root = screen.requireView();
        TextView count = root.findViewById(R.id.selectPercent);
        View selectAll = root.findViewById(R.id.selectAll);
        assertEquals("已选3/3首歌曲", count.getText().toString());
        assertTrue(selectAll.isSelected());
        assertEquals(View.GONE, root.findViewById(R.id.btn_add).getVisibility());

        RecyclerView rows = root.findViewById(R.id.recycle_view);
        // Clicking the first row deselects it, so the count drops to two of three and select-all
        // loses its mark.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("已选2/3首歌曲", count.getText().toString());
        assertFalse(selectAll.isSelected());

        // Select-all toggles: from a partial selection it selects every row (3/3), and a second
        // click from the full selection clears them all (0/3).
        selectAll.performClick();
        assertEquals("已选3/3首歌曲", count.getText().toString());
        selectAll.performClick();
        assertEquals("已选0/3首歌曲", count.getText().toString());
    }

    @Test
    public void deletingFromTheLocalListDeletesTheFiles() throws IOException {
        ArrayList<Music> songs = songs(2, true);
        PlayerManager.getListManager().setListMusics("local.all", songs, 0);
        BatchOperationFragment screen = open(15);

        // Delete first asks for confirmation; confirm checks the message and presses the positive
        // button, after which the first song's file is gone and the list is empty.
        screen.requireView().findViewById(R.id.btn_delete).performClick();
        confirm("您将要删除所选歌曲的本地文件");

        assertFalse(new File(songs.get(0).filePath).exists());
        assertTrue(PlayerManager.getListManager().getList("local.all").isEmpty());
    }

    @Test
    public void deletingFromTheFavouritesOnlyTakesThemOut() throws IOException {
        ArrayList<Music> songs = songs(2, true);
        PlayerManager.getListManager().setListMusics("我喜欢听", songs, 0);
        BatchOperationFragment screen = open(16);

        // The same button behind a different confirmation message only takes the songs out of the
        // list, so the first song's file still exists.
        screen.requireView().findViewById(R.id.btn_delete).performClick();
        confirm("您将要删除所选歌曲");

        assertTrue(new File(songs.get(0).filePath).exists());
        assertTrue(PlayerManager.getListManager().getList("我喜欢听").isEmpty());
    }

    @Test
    public void addingWithoutAListOfTheUsersOwnSaysNoneWasMade() throws IOException {
        // Songs without files, with rids 9000 and 9001; idle after the click lets the toast appear
        // before it is read.
        PlayerManager.getListManager().setListMusics("download.finish", songs(2, false), 0);
        BatchOperationFragment screen = open(12);

        screen.requireView().findViewById(R.id.btn_add).performClick();
        SettingsScreenHost.idle();

        assertEquals("您还没有创建歌单", latestToast());
    }

    @Test
    public void aSongOfTheListFinishingItsDownloadStaysSelected() throws Exception {
        ArrayList<Music> songs = songs(2, false);
        PlayerManager.getListManager().setListMusics("我喜欢听", songs, 0);
        BatchOperationFragment screen = open(16);
        // The served path carries rid 9000, the rid songs(2, false) gives the first song, so its
        // download can succeed.
        ServerData.serve(temp, "song/9000-128.mp3", "mp3 frames");
        List<Music> finished = new ArrayList<>();
        // waitFor polls until the Finished event for the first song arrives; the listener is then
        // detached so it does not collect events in later tests.
        NoOpPlaybackListener listener = collect(DownloadState.Finished, finished);

        DownloadCore.getInstance().addTask(songs.get(0), MusicQuality.HIGHQUALITY, false);
        LocalMusicScannerTest.waitFor(() -> finished.contains(songs.get(0)));
        TaskScheduler.getInstance().detach(EventKeys.DOWNLOAD_STATE, listener);

        TextView count = screen.requireView().findViewById(R.id.selectPercent);
        // The finished download leaves the selection untouched: the count still reads two of two.
        assertEquals("已选2/2首歌曲", count.getText().toString());
    }

    @Test
    public void downloadModeSendsTheSelectionToTheDownloads() throws Exception {
        List<Music> failures = new ArrayList<>();
        NoOpPlaybackListener listener = collect(DownloadState.Failed, failures);
        // without a server the download fails; the delete button of the download mode fetches it again
        Music failed = songs(1, false).get(0);
        // rid 7101 ties the song to the file served later at the song/7101 path.
        failed.rid = 7101;
        // The server address under KEY_SERVER_URL is replaced before the first attempt, and the
        // file is served only after the failure is recorded, so only the retry can find it.
        ConfigStore.setString("appconfig", DownloadCore.KEY_SERVER_URL, "", true);
        DownloadCore.getInstance().addTask(failed, MusicQuality.HIGHQUALITY, false);
        LocalMusicScannerTest.waitFor(() -> failures.contains(failed));
        ServerData.serve(temp, "song/7101-128.mp3", "mp3 frames");

        BatchOperationFragment screen = open(26);
        View root = screen.requireView();
        root.findViewById(R.id.btn_delete).performClick();
        // Waits until DownloadCore reports the song as downloaded before the rows are used.
        LocalMusicScannerTest.waitFor(() -> DownloadCore.getInstance().isDownloaded(failed));

        RecyclerView rows = root.findViewById(R.id.recycle_view);
        // The row is found by the song's index in DownloadCore's task list, which assumes the
        // screen lists rows in that order; clicking the finished row raises the already-downloaded
        // toast.
        int doneRow = DownloadCore.getInstance().getTaskMusics().indexOf(failed);
        rows.findViewHolderForAdapterPosition(doneRow).itemView.performClick();
        SettingsScreenHost.idle();
        assertEquals("当前歌曲已下载", latestToast());
        TaskScheduler.getInstance().detach(EventKeys.DOWNLOAD_STATE, listener);
    }

    /**
     * Reads the text of the newest toast from its custom layout's tv_toast_tips view, or returns
     * null when no toast was shown.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }

    /**
     * Starts the host activity, passes the type and a pos of 0, asserts the launcher accepted the
     * fragment and idles the host before returning the current fragment, so its view exists when
     * the test reads it.
     */
    private static BatchOperationFragment open(int type) {
        SettingsScreenHost.start();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("pos", 0);
        assertTrue(FragmentLauncher.open(BatchOperationFragment.class, args));
        SettingsScreenHost.idle();
        return (BatchOperationFragment) FragmentLauncher.getCurrentFragment();
    }

    /**
     * Fails unless the newest dialog's message equals the given text, then presses the positive
     * button and idles so the chosen action runs before the asserts.
     */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreenHost.idle();
    }

    /**
     * Builds count songs named song0, song1 and so on in a batch-songs folder under
     * java.io.tmpdir, shared by all tests. With files each rid is 0 and an empty file is created;
     * without, rids run 9000, 9001 and so on so downloads match served paths.
     */
    private static ArrayList<Music> songs(int count, boolean withFiles) throws IOException {
        ArrayList<Music> songs = new ArrayList<>();
        File dir = new File(System.getProperty("java.io.tmpdir"), "batch-songs");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            Music music = new Music();
            music.rid = withFiles ? 0 : 9000 + i;
            music.name = "song" + i;
            music.filePath = new File(dir, "song" + i + ".mp3").getAbsolutePath();
            if (withFiles) {
                new File(music.filePath).createNewFile();
            }
            songs.add(music);
        }
        return songs;
    }

    /** Attached to the download events: each song whose download reaches the state goes into the list. */
    private static NoOpPlaybackListener collect(DownloadState state, List<Music> into) {
        NoOpPlaybackListener listener = new NoOpPlaybackListener() {
            @Override
            public void onDownloadStateChanged(PlaybackInfo info) {
                if (info.state == state) {
                    into.add(info.music);
                }
            }
        };
        // The caller must detach the returned listener from the same DOWNLOAD_STATE key when done.
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_STATE, listener);
        return listener;
    }
}
