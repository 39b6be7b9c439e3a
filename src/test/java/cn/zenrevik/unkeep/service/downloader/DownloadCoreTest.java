/*
 * Robolectric tests of DownloadCore against the local music server: a finished download's file,
 * its list entry and MediaStore row, refusals for paid songs and paid qualities, a failure when
 * the server lacks the song, the order of task-state events and the last progress value. setUp
 * serves two songs and attaches one listener for download state and result events. Downloads run
 * off the main thread and report through posted events, so each test calls waitFor, which drains
 * the main looper and sleeps until the wanted state has been heard.
 */
package cn.zenrevik.unkeep.service.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.localmusic.StoragePaths;
import bookdownload.DownloadObserver;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.mod.download.DownloadState;
import download.DownloadTask;
import event.EventCenter;
import event.EventKey;
import message.EventKeys;
import message.TaskScheduler;
import musicserver.ServerData;
import n3.PlaybackListener;
import observer.DownloadProgressListener;
import app.localmusic.NoOpPlaybackListener;
import player.PlayerManager;
import q7.PlaybackInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadCoreTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Every download state the listener heard, in order; waitFor checks this list.
     */
    private final List<DownloadState> states = new ArrayList<>();
    /**
     * The result codes in order; the pay test reads the last one.
     */
    private final List<Integer> results = new ArrayList<>();
    private final PlaybackListener listener = new NoOpPlaybackListener() {
        @Override
        public void onDownloadStateChanged(PlaybackInfo info) {
            states.add(info.state);
        }

        @Override
        public void onDownloadResult(Music music, int code, String msg) {
            results.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Name and content pairs: songs 4201 and 4203 get one 128 kbps mp3 each, while 4202 and
        // rid 0 have no files, so the server answers 404 for them.
        ServerData.serve(temp, "song/4201-128.mp3", "mp3 frames", "song/4203-128.mp3", "mp3 frames");
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_STATE, listener);
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_RESULT, listener);
    }

    @Test
    public void aSongIsFetchedNamedRecordedAndToldToTheMediaStore() throws Exception {
        Music music = song(4201, "Song", "Singer");

        // 0 means the task was taken.
        assertEquals(0, DownloadCore.getInstance().addTask(music, MusicQuality.HIGHQUALITY, true));
        waitFor(DownloadState.Finished);

        // The file goes to StoragePaths directory 2, named name-artist, here "Song-Singer.mp3".
        File file = new File(StoragePaths.getDirectory(2) + "Song-Singer.mp3");
        assertTrue(file.exists());
        // The server sent "mp3 frames", yet the saved file starts with "ID3", so a tag header is
        // written ahead of the body.
        assertEquals("ID3", new String(Files.readAllBytes(file.toPath()), 0, 3, "ISO-8859-1"));
        assertEquals(file.getAbsolutePath(), music.filePath);
        assertTrue(PlayerManager.getListManager().getList("download.finish").contains(music));
        assertTrue(DownloadCore.getInstance().isDownloaded(music));
        // A second add of a song already downloaded returns -2.
        assertEquals(-2, DownloadCore.getInstance().addTask(music, MusicQuality.HIGHQUALITY, true));

        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The first insert must target the external audio table with the song's title and the
        // file's path as _data.
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("Song", row.getAsString("title"));
        assertEquals(file.getAbsolutePath(), row.getAsString("_data"));
    }

    @Test
    public void aPaidSongNotBoughtIsNotDownloaded() {
        Music music = song(4202, "Paid", "Singer");
        music.setPayFlag(1);

        // Payflag 1 without a purchase returns -5 at once; the same code reaches the result
        // listener only after the main looper runs.
        assertEquals(-5, DownloadCore.getInstance().addTask(music, MusicQuality.HIGHQUALITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-5), results.get(results.size() - 1));
        // an unpaid user gets no LOSSLESS or Hi-Res, even of a free song
        assertEquals(-5, DownloadCore.getInstance().addTask(song(4203, "Free", "Singer"), MusicQuality.LOSSLESS, false));
    }

    @Test
    public void aSongTheServerDoesNotHaveFails() {
        // Rid 0 has no files on the server, and no local path exists to fall back on.
        Music music = song(0, "Unknown", "Singer");
        music.filePath = null;

        DownloadCore.getInstance().addTask(music, MusicQuality.HIGHQUALITY, false);
        waitFor(DownloadState.Failed);
        // The failed task stays in the task list.
        assertTrue(DownloadCore.getInstance().getTaskMusics().contains(music));
    }

    @Test
    public void aFastFailureIsToldOnceAfterTheDownloadingState() {
        List<DownloadState> told = new ArrayList<>();
        // EventCenter task events, kept apart from the TaskScheduler states in states.
        EventCenter.getInstance().attach(EventKey.DOWNLOAD, new DownloadObserver() {
            @Override
            public void onTaskStateChanged(DownloadTask task) {
                told.add(task.state);
            }
        });
        DownloadCore.getInstance().addTask(song(0, "Missing", "Singer"), MusicQuality.HIGHQUALITY, false);
        waitFor(DownloadState.Failed);

        // Exactly two events: even a failure that comes at once follows Downloading and is told
        // only once.
        assertEquals(Arrays.asList(DownloadState.Downloading, DownloadState.Failed), told);
    }

    @Test
    public void theDownloadProgressReachesAHundredPercent() {
        List<Integer> percents = new ArrayList<>();
        TaskScheduler.getInstance().attach(EventKeys.DOWNLOAD_PROGRESS,
                (DownloadProgressListener) (taskId, isBook, current, total, percent) -> percents.add(percent));
        DownloadCore.getInstance().addTask(song(4203, "Progress", "Singer"), MusicQuality.HIGHQUALITY, false);
        waitFor(DownloadState.Finished);

        // Only the last percent is checked, 100 once the file is complete.
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
    }

    private static Music song(long rid, String name, String artist) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        music.artist = artist;
        return music;
    }

    private void waitFor(DownloadState state) {
        // A 10 s wall-clock deadline; the failure message lists the states heard so far.
        long end = System.currentTimeMillis() + 10000;
        while (!states.contains(state)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + state + " in " + states);
            }
            // Each round delivers posted state events to the listener, then sleeps 20 ms so the
            // download thread can go on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
