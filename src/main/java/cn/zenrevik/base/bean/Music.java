/*
 * Holds one song's identity, metadata, pay rights and network resources. Identity rests on rid for
 * online songs and on filePath otherwise: equals, hashCode, isLocal and isInvalid all split on
 * whether rid is above 0. The pay fields payFlag, purchased and auditionAllowed feed the derived
 * trial state and the quality checks, which also ask LoginState whether the user is VIP.
 * NetResource entries are looked up by quality, and clone copies their list so that a copy can
 * change its resources on its own.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import login.LoginState;

/**
 * One song. Online songs have an rid above 0; local files have a filePath. contentType: 0 plain,
 * 1 vinyl (2496), 3 5.1 surround, 5 FM or audiobook shown as a song.
 */
public class Music implements Cloneable {
    public long rid;
    public String name;
    public String artist;
    public String album;
    public String imageUrl;
    public long artistId;
    public long albumId;
    public long vinylId;
    public int contentType;
    public String psrc;
    public String initialPsrc;
    public String filePath;
    public String fileFormat;
    public long fileSize;
    public int hiResFlag;
    /** Play position and duration in ms, filled in for the now-playing copy. */
    public int position;
    public int duration;

    private int sourceType;
    private int specialType;
    private int vinylFlag;
    private int payFlag;
    private boolean purchased;
    /**
     * Trials are allowed unless set otherwise, so once the state is worked out a paid song that is
     * not bought counts as a trial.
     */
    private boolean auditionAllowed = true;
    private boolean tryListen;
    private boolean copyrightLimited;
    private boolean radio;
    private boolean playCacheList;
    private String cloudId;
    private String cloudUrl;
    /**
     * Stays AUTO until a quality is chosen; clone carries the choice over.
     */
    private MusicQuality chosenQuality = MusicQuality.AUTO;
    private List<NetResource> netResources = new ArrayList<>();

    public long getId() {
        return rid;
    }

    public int getType() {
        return contentType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSpecialType() {
        return specialType;
    }

    public int getHiResType() {
        return hiResFlag;
    }

    public int getVinylFlag() {
        return vinylFlag;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
        // tryListen is derived from payFlag, so a new payFlag recomputes it at once.
        updatePayState();
    }

    public boolean isPaid() {
        return payFlag != 0;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean canAudition() {
        return auditionAllowed;
    }

    /** A paid song that is not bought plays as a trial. */
    public void updatePayState() {
        // Example: payFlag 2, not purchased and trials allowed gives true. A purchased song, or
        // payFlag 0, gives false.
        tryListen = isPaid() && !purchased && auditionAllowed;
    }

    public boolean isTryListen() {
        return tryListen;
    }

    /** Songs that need an authorised user (VIP or bought) to play in full. */
    public boolean needsAuth() {
        // Unlike tryListen, this ignores auditionAllowed: a paid song that is not bought needs
        // auth even when a trial is allowed.
        return isPaid() && !purchased;
    }

    public boolean isCopyrightLimited() {
        return copyrightLimited;
    }

    public void setCopyrightLimited(boolean copyrightLimited) {
        this.copyrightLimited = copyrightLimited;
    }

    public boolean isRestricted() {
        // A limited song whose file is on disk stays playable. hasLocalFile checks the file system
        // on every call.
        return copyrightLimited && !hasLocalFile();
    }

    public boolean hasLocalFile() {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public boolean isLocal() {
        // isLocal and isInvalid sort songs without an online rid by whether a path is set. A path
        // to a missing file still counts as local.
        return rid <= 0 && !TextUtils.isEmpty(filePath);
    }

    public boolean isInvalid() {
        return rid <= 0 && TextUtils.isEmpty(filePath);
    }

    public boolean isRadio() {
        return radio;
    }

    public boolean isPlayCacheList() {
        return playCacheList;
    }

    public void setPlayCacheList(boolean playCacheList) {
        this.playCacheList = playCacheList;
    }

    public String getCloudId() {
        // Without a cloudId the rid is used, so rid 123 gives "123".
        return TextUtils.isEmpty(cloudId) ? String.valueOf(rid) : cloudId;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String url, String from) {
        this.cloudUrl = url;
    }

    /** psrc is "a->b->c"; the first part is kept as initialPsrc. */
    public void parsePsrc() {
        if (psrc != null && initialPsrc == null) {
            // Runs once: after initialPsrc is set, a later psrc is ignored. A psrc that starts
            // with "->" has cut 0 and is kept whole.
            int cut = psrc.indexOf("->");
            initialPsrc = cut > 0 ? psrc.substring(0, cut) : psrc;
        }
    }

    public List<NetResource> getNetResources() {
        return netResources;
    }

    public NetResource getNetResource(MusicQuality quality) {
        // The first resource with exactly that quality wins; null when none matches.
        for (NetResource resource : netResources) {
            if (resource.quality == quality) {
                return resource;
            }
        }
        return null;
    }

    /** The resource of the highest quality the song has. */
    public NetResource getDefaultResource() {
        NetResource best = null;
        for (NetResource resource : netResources) {
            // Ranks by MusicQuality ordinal, so a later constant counts as higher. On a tie the
            // earlier resource is kept.
            if (best == null || (resource.quality != null && best.quality != null
                    && resource.quality.ordinal() > best.quality.ordinal())) {
                best = resource;
            }
        }
        return best;
    }

    public boolean isBelowHighQuality() {
        NetResource best = getDefaultResource();
        // True when there is no resource, when the best one's quality is null, or when the best is
        // HIGHQUALITY or lower.
        return best == null || best.quality == null || best.quality.ordinal() <= MusicQuality.HIGHQUALITY.ordinal();
    }

    /** A VIP or a bought song has the right to every quality; below LOSSLESS a free song needs neither. */
    public boolean hasQualityRight(MusicQuality quality) {
        // && binds before ||. So for a user who is not VIP, a paid song that is not bought has no
        // right to any quality.
        return purchased || LoginState.isVip() || quality.ordinal() < MusicQuality.LOSSLESS.ordinal() && !isPaid();
    }

    public boolean isDownloadFree(MusicQuality quality) {
        // Only free songs below LOSSLESS are free to download; a purchase or VIP does not count
        // here.
        return !isPaid() && quality.ordinal() < MusicQuality.LOSSLESS.ordinal();
    }

    public MusicQuality getChosenQuality() {
        return chosenQuality;
    }

    public void setChosenQuality(MusicQuality chosenQuality) {
        this.chosenQuality = chosenQuality;
    }

    @Override
    public Music clone() {
        try {
            Music copy = (Music) super.clone();
            // super.clone is shallow. The list is copied, so adding or removing resources on the
            // copy leaves this song's list alone, though both lists hold the same NetResource
            // objects.
            copy.netResources = new ArrayList<>(netResources);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Music)) {
            return false;
        }
        Music other = (Music) o;
        // If either side has an online rid, only the rids count, so an online song never equals a
        // local one even when the paths match.
        if (rid > 0 || other.rid > 0) {
            return rid == other.rid;
        }
        // Two songs without rids match by path. With no path, a song is equal only to itself.
        return !TextUtils.isEmpty(filePath) && filePath.equals(other.filePath);
    }

    @Override
    public int hashCode() {
        // Follows equals: the rid for online songs, the path for the others, and 0 when both are
        // missing.
        return rid > 0 ? Long.hashCode(rid) : (filePath == null ? 0 : filePath.hashCode());
    }
}
