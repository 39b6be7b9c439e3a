/*
 * Serves as a static registry for the player's modules. Each synchronized getter creates its
 * module on first call and returns that same object afterwards. Many getters are aliases that
 * return the same module as another getter, so callers that use different names share one
 * instance. The instance methods are reached through getInstance and delegate to these modules or
 * to storage paths. Nothing here drops a module once made; reset only stops the music player.
 */
package player;

import clouddrive.CloudManager;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListMgrImpl;
import cn.zenrevik.mod.local.LocalMusicManager;
import app.localmusic.StoragePaths;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import r8.ScanManager;
import playcontrol.PlayControlImpl;
import trial.TrialPlayMgr;

/**
 * Holds the play modules: the music player, the FM player, the lists and the play settings.
 * Each module is made on first use.
 */
public class PlayerManager {
    /**
     * Made when the class loads; the instance methods below are reached through it.
     */
    private static final PlayerManager instance = new PlayerManager();
    /**
     * Held as the implementation type. getPlayControl hands it out as MusicPlayer, and
     * getPlayState casts it back.
     */
    private static PlayControlImpl playControl;
    private static FmPlayer fmPlayer;
    private static IListMgr listMgr;
    private static PlaySettings playSettings;
    private static SoundManager soundManager;
    private static ProgramMgr programMgr;
    private static CloudManager cloudManager;
    private static TrialPlayMgr trialPlayMgr;
    private static PlayCacheControl playCacheControl;
    private static ScanManager scanManager;
    private static LocalMusicManager localMusicManager;
    private static SqEffect sqEffect;
    private static ConfigService configService;

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * A synchronized static method locks PlayerManager.class, so two first calls cannot make two
     * objects. Every synchronized static getter here shares that lock, so one slow constructor
     * delays first calls to the others.
     */
    public static synchronized MusicPlayer getPlayControl() {
        if (playControl == null) {
            playControl = new PlayControlImpl();
        }
        return playControl;
    }

    /**
     * These four return the same object as getPlayControl and create it if needed.
     */
    public static MusicPlayer getMusicPlayer() {
        return getPlayControl();
    }

    public static MusicPlayer getPlayer() {
        return getPlayControl();
    }

    public static MusicPlayer getPlayerCore() {
        return getPlayControl();
    }

    public static MusicPlayer getPlayerService() {
        return getPlayControl();
    }

    /**
     * The first call runs FmPlayer's constructor, which reads the saved channels and may queue
     * onReadyPlay.
     */
    public static synchronized FmPlayer getFmPlayer() {
        if (fmPlayer == null) {
            fmPlayer = new FmPlayer();
        }
        return fmPlayer;
    }

    public static FmPlayer getFmPlayControl() {
        return getFmPlayer();
    }

    public static synchronized IListMgr getListMgr() {
        if (listMgr == null) {
            listMgr = new ListMgrImpl();
        }
        return listMgr;
    }

    public static IListMgr getListManager() {
        return getListMgr();
    }

    public static synchronized PlaySettings getPlaySettings() {
        if (playSettings == null) {
            playSettings = new PlaySettings();
        }
        return playSettings;
    }

    /**
     * These four aliases all return the single PlaySettings object.
     */
    public static PlaySettings getQualityManager() {
        return getPlaySettings();
    }

    public static PlaySettings getQualityService() {
        return getPlaySettings();
    }

    public static PlaySettings getQualityControl() {
        return getPlaySettings();
    }

    public static PlaySettings getQualityMgr() {
        return getPlaySettings();
    }

    public static synchronized SoundManager getSoundManager() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    public static SoundManager getUltiMgr() {
        return getSoundManager();
    }

    public static synchronized ProgramMgr getProgramMgr() {
        if (programMgr == null) {
            programMgr = new ProgramMgr();
        }
        return programMgr;
    }

    public static synchronized CloudManager getCloudManager() {
        if (cloudManager == null) {
            cloudManager = new CloudManager();
        }
        return cloudManager;
    }

    /**
     * PlaySettings' trial answers come through this getter, so they create the trial module on
     * first use.
     */
    public static synchronized TrialPlayMgr getTrialPlayMgr() {
        if (trialPlayMgr == null) {
            trialPlayMgr = new TrialPlayMgr();
        }
        return trialPlayMgr;
    }

    public static synchronized PlayCacheControl getPlayCacheControl() {
        if (playCacheControl == null) {
            playCacheControl = new PlayCacheControl();
        }
        return playCacheControl;
    }

    public static PlayCacheControl getPlayCacheService() {
        return getPlayCacheControl();
    }

    /** The music player's position in ms. */
    public int getCurrentPos() {
        // Creates the music player if none exists yet.
        return getPlayControl().getCurrentPos();
    }

    public static synchronized ScanManager getScanManager() {
        if (scanManager == null) {
            scanManager = new ScanManager();
        }
        return scanManager;
    }

    public static synchronized LocalMusicManager getLocalMusicManager() {
        if (localMusicManager == null) {
            localMusicManager = new LocalMusicManager();
        }
        return localMusicManager;
    }

    public static LocalMusicManager getLocalMgr() {
        return getLocalMusicManager();
    }

    /** The song downloads. */
    public static DownloadCore getDownloadManager() {
        return DownloadCore.getInstance();
    }

    /** The downloads asked for by special quality items; the same song downloads. */
    public static DownloadCore getAltDownloadManager() {
        // Equal by reference to getDownloadManager's result.
        return DownloadCore.getInstance();
    }

    public boolean isScanning() {
        // Creates the ScanManager on first call if needed.
        return getScanManager().isScanning();
    }

    public static synchronized SqEffect getEffect() {
        if (sqEffect == null) {
            sqEffect = new SqEffect();
        }
        return sqEffect;
    }

    public static synchronized ConfigService getConfigService() {
        if (configService == null) {
            configService = new ConfigService();
        }
        return configService;
    }

    /** The play control, to set its play state. */
    public static PlayControlImpl getPlayState() {
        // The cast holds because getPlayControl only ever stores a PlayControlImpl.
        return (PlayControlImpl) getPlayControl();
    }

    /** Stops the music player, so that the next song opens afresh (e.g. in a moved cache folder). */
    public synchronized void reset() {
        // Reads the field directly instead of calling getPlayControl, so a reset before first use
        // creates no player. This method locks the instance, not the class lock the static getters
        // use.
        if (playControl != null) {
            playControl.stop();
        }
    }

    /** The folder downloaded songs are saved in, ending in a separator. */
    public String getDownloadDir() {
        // Looks the folder up on every call; nothing is cached here.
        return StoragePaths.getDirectory(2);
    }
}
