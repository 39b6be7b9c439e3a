/*
 * Drives the LocalMusicScanner singleton against a temporary storage root under Robolectric. Files
 * are written there, the metadata shadow supplies their artists, and results are read from the
 * player's "local.all" list and from the scanner's artist and folder groups. setUp grants audio
 * access, points external storage at the root, adds the root's DCIM folder to the shared blacklist
 * and empties the local list; tearDown undoes the receiver, the blacklist entry and the path
 * cache, and deletes the files. Work finishes on other threads, so each test either polls with
 * waitFor or drains the worker before asserting.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.StoragePathUtil;
import cn.zenrevik.unkeep.base.bean.MusicListMem;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicScannerTest {

    /**
     * The same instance serves every test, so any state one test leaves behind is seen by the
     * next.
     */
    private final LocalMusicScanner scanner = LocalMusicScanner.getInstance();
    private Activity activity;
    private File root;
    private String blacklisted;

    @Before
    public void setUp() throws IOException {
        // Grants the audio-reading permission on the shadowed application before any scan runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowEnvironment.addExternalDir("emulated/0");
        // The blacklist holds the device's /tmp and /root, so the storage scanned here lies
        // elsewhere; its DCIM folder joins the list (the list is shared with every caller).
        root = Files.createTempDirectory(Paths.get("/var/tmp"), "scan-storage").toFile();
        // Kept in a field so that tearDown removes exactly this entry from the shared list.
        blacklisted = new File(root, "DCIM").getAbsolutePath();
        StoragePathBlacklist.getExcludedPaths().add(blacklisted);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Marks the cached storage paths stale, so the external directory set just above is read
        // again.
        StoragePathUtil.cacheValid = false;
        // Each test starts with an empty local list at position 0.
        PlayerManager.getListManager().setListMusics("local.all", new ArrayList<>(), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered on the activity so that the eject and mount broadcasts sent by the tests
        // reach the scanner.
        scanner.registerMediaReceiver(activity);
    }

    @After
    public void tearDown() throws IOException {
        scanner.unregisterMediaReceiver(activity);
        StoragePathBlacklist.getExcludedPaths().remove(blacklisted);
        StoragePathUtil.cacheValid = false;
        try (Stream<Path> files = Files.walk(root.toPath())) {
            // Reverse order visits children before their folders, so each folder is already empty
            // when it is deleted.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void scanLeavesOutTheBlacklistAndGroupsByArtistAndFolder() throws IOException {
        // Two artists in two folders, plus one song under the blacklisted DCIM folder; the
        // expected result is three songs, A:2, B:1, More:1 and Songs:2.
        song("Songs/a.mp3", "A");
        song("Songs/b.mp3", "B");
        song("More/c.flac", "A");
        song("DCIM/d.mp3", "A");

        // The call must return true, but its results arrive later, so the wait polls all three
        // outputs together.
        assertTrue(scanner.forceAutoScan());
        waitFor(() -> local().size() == 3
                && groups(scanner.getGroupedLists()).containsAll(Arrays.asList("A:2", "B:1"))
                && groups(scanner.getFolderLists()).containsAll(Arrays.asList("More:1", "Songs:2")));

        // Besides the counts, neither a kept song path nor a folder group may come from the DCIM
        // folder.
        for (Music music : local()) {
            assertFalse(music.filePath.startsWith(blacklisted));
        }
        for (String folder : groups(scanner.getFolderLists())) {
            assertFalse(folder.startsWith("DCIM"));
        }
    }

    @Test
    public void purgeDropsTheSongsWhoseFileIsGone() throws IOException {
        Music kept = music(song("Music/kept.mp3", null));
        // Only kept.mp3 is written to disk; gone.mp3 has a path but no file.
        Music gone = music(new File(root, "Music/gone.mp3"));
        PlayerManager.getListManager().setListMusics("local.all", new ArrayList<>(Arrays.asList(kept, gone)), 0);

        // Called with null; the result is read from the local list instead.
        scanner.checkLocalMusicExist(null);
        waitFor(() -> local().size() == 1);

        assertEquals(kept, local().get(0));
    }

    @Test
    public void ejectOfAVolumePurgesItsSongs() throws IOException {
        Music onCard = music(song("Music/card.mp3", null));
        // A path outside the temporary root, under the mount point that the eject below names.
        Music onUsb = music(new File("/storage/usb0/song.mp3"));
        PlayerManager.getListManager().setListMusics("local.all", new ArrayList<>(Arrays.asList(onCard, onUsb)), 0);

        // The intent's data names the ejected volume; its song should go while the song on the
        // card stays.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///storage/usb0")));
        waitFor(() -> local().size() == 1);

        assertEquals(onCard, local().get(0));
    }

    @Test
    public void mountingAVolumeAddsItsSongsToTheOthers() throws IOException {
        Music onCard = music(song("Music/card.mp3", null));
        PlayerManager.getListManager().setListMusics("local.all", new ArrayList<>(Arrays.asList(onCard)), 0);
        // The mount intent below names this Usb folder under the root, which holds one new song.
        File usb = song("Usb/new.mp3", null).getParentFile();

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        // Two songs mean the new folder's song was added and the earlier one was kept.
        waitFor(() -> local().size() == 2);

        assertTrue(local().contains(onCard));
    }

    /** Groups a reader got after one update stay as they were while the next update runs. */
    @Test
    public void readersKeepTheirGroupsWhileTheNextUpdateRuns() throws Exception {
        // A full update followed by one drained increment leaves group A in place before the step
        // under check.
        scanner.fullUpdate();
        drainWorker(null);
        Music a = music(new File(root, "A/a.mp3"));
        a.artist = "A";
        scanner.incrementalUpdate(null, Arrays.asList(a));
        drainWorker(null);
        // This task blocks on the gate and holds the worker thread, so the B increment queued next
        // cannot run yet.
        CountDownLatch gate = new CountDownLatch(1);
        KwThreadPool.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        Music b = music(new File(root, "B/b.mp3"));
        b.artist = "B";
        scanner.incrementalUpdate(null, Arrays.asList(b));
        // Idling the main looper delivers what has been posted so far, before the groups are read.
        shadowOf(Looper.getMainLooper()).idle();
        // seen is the list object handed out now, and before records its names and sizes.
        List<MusicListMem> seen = scanner.getGroupedLists();
        List<String> before = groups(seen);

        // Opens the gate so the B increment runs; the list already handed out must still read the
        // same afterwards.
        drainWorker(gate);

        assertEquals(before, groups(seen));
        scanner.fullUpdate(); // the groups go back to the empty local list for the next test
        drainWorker(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gate, if any, and waits until the worker thread has run all it was given. */
    private static void drainWorker(CountDownLatch gate) throws InterruptedException {
        // The marker task is queued before the gate opens, so it sits behind any gated task.
        CountDownLatch done = new CountDownLatch(1);
        KwThreadPool.execute(done::countDown);
        if (gate != null) {
            gate.countDown();
        }
        // Fails instead of hanging when the worker does not finish within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private File song(String path, String artist) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // The bytes are not real audio; the artist, when one is given, comes from the metadata
        // shadow registered for this path.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        if (artist != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        }
        return file;
    }

    /**
     * Builds a song with only its name and file path set, which is all the path-based checks here
     * read.
     */
    private static Music music(File file) {
        Music music = new Music();
        music.name = file.getName();
        music.filePath = file.getAbsolutePath();
        return music;
    }

    /**
     * Reads the list afresh on each call, so polling sees the scanner's latest contents.
     */
    private static List<Music> local() {
        MusicList list = PlayerManager.getListManager().getList("local.all");
        return list.toList();
    }

    private static List<String> groups(List<MusicListMem> lists) {
        List<String> names = new ArrayList<>();
        // A null list counts as having no groups.
        for (MusicListMem list : lists == null ? new ArrayList<MusicListMem>() : lists) {
            names.add(list.getName() + ":" + list.size());
        }
        // Natural ordering makes comparisons independent of the order in which the scanner built
        // the groups.
        names.sort(null);
        return names;
    }

    /** Runs the main looper (and its delayed tasks) until the workers have done. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is checked once per pass, so a pass already running can overrun it
        // slightly.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the main looper's clock on by one second, running any delayed tasks
            // that come due; the short sleep then gives the worker threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
