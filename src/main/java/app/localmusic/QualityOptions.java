/*
 * Builds the quality entries offered for online and for local playback. Each entry's selected flag
 * compares the quality manager's current quality with the entry's ordinal, most of them cleared
 * when the sound manager reports the overseas state. The online list has a fixed set of four
 * entries whose order depends on the VIP flag; the local list's entries depend on device and
 * feature checks. One shared instance is exposed through INSTANCE, along with pass-through toggles
 * for the ultimate sound mode.
 */
package app.localmusic;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.FeatureGate;

import quality.QualityItem;

import player.PlayerManager;

import app.host.HostSettings;
import helper.QualityFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the lists of quality entries.
 */
public final class QualityOptions {

    public static final QualityOptions INSTANCE = new QualityOptions();

    private QualityOptions() {
    }

    public final List<QualityItem> getOnlineQualities() {
        return buildOnlineQualities(false);
    }

    public final boolean enableUltimateSound() {
        return PlayerManager.getSoundManager().openUltimateSound();
    }

    public final void disableUltimateSound() {
        PlayerManager.getSoundManager().closeUltimateSound();
    }

    /**
     * isVip puts lossless before hires, otherwise hires comes first; perfect and high always
     * follow in that order. For example, with the current quality at LOSSLESS and neither overseas
     * nor special music, only the lossless entry is selected.
     */
    public final List<QualityItem> buildOnlineQualities(boolean isVip) {
        boolean isOverSeas = PlayerManager.getSoundManager().isOverSeas();
        boolean isSpecialMusic = PlayerManager.getSoundManager().isSpecialMusic();
        List<QualityItem> onlineList = new ArrayList<>();
        QualityItem hires = new QualityItem();
        hires.id = MusicQuality.HIRES.ordinal();
        hires.name = QualityFormatter.getName(MusicQuality.HIRES);
        hires.selected = (PlayerManager.getQualityManager().getQuality() == MusicQuality.HIRES.ordinal())
                && !isOverSeas;
        hires.tag = QualityFormatter.getTag(MusicQuality.HIRES);
        hires.desc = "20-30M，还原录音品质";

        QualityItem lossless = new QualityItem();
        lossless.id = MusicQuality.LOSSLESS.ordinal();
        lossless.name = QualityFormatter.getName(MusicQuality.LOSSLESS);
        // Special music selects lossless whatever the current quality is, and it also keeps
        // perfect unselected.
        lossless.selected = (PlayerManager.getQualityManager().getQuality() == MusicQuality.LOSSLESS.ordinal()
                && !isOverSeas) || isSpecialMusic;
        lossless.tag = QualityFormatter.getTag(MusicQuality.LOSSLESS);
        lossless.desc = "10-20M，畅享高保真无损音质";

        if (isVip) {
            onlineList.add(lossless);
            onlineList.add(hires);
        } else {
            onlineList.add(hires);
            onlineList.add(lossless);
        }

        QualityItem perfect = new QualityItem();
        perfect.id = MusicQuality.PERFECT.ordinal();
        perfect.name = QualityFormatter.getName(MusicQuality.PERFECT);
        perfect.selected = (PlayerManager.getQualityManager().getQuality() == MusicQuality.PERFECT.ordinal())
                && !isOverSeas && !isSpecialMusic;
        perfect.tag = QualityFormatter.getTag(MusicQuality.PERFECT);
        perfect.desc = "5-10M，享受CD品质体验";

        onlineList.add(perfect);

        QualityItem high = new QualityItem();
        high.id = MusicQuality.HIGHQUALITY.ordinal();
        high.name = QualityFormatter.getName(MusicQuality.HIGHQUALITY);
        high.selected = (PlayerManager.getQualityManager().getQuality() == MusicQuality.HIGHQUALITY.ordinal())
                && !isOverSeas;
        high.tag = QualityFormatter.getTag(MusicQuality.HIGHQUALITY);
        high.desc = "1-3M，省流好品质";
        onlineList.add(high);
        return onlineList;
    }

    /**
     * DB is added only when supported and ZPLY only when enabled; ZPGA501 is always added, and an
     * extra entry with id 10000 when the feature gate allows, so the list holds one to four
     * entries.
     */
    public final List<QualityItem> buildLocalQualities() {
        boolean isOverSeas = PlayerManager.getSoundManager().isOverSeas();
        List<QualityItem> localList = new ArrayList<>();
        QualityItem item = new QualityItem();
        if (cn.zenrevik.base.util.DolbySupport.INSTANCE.isSupported()) {
            item.id = MusicQuality.DB.ordinal();
            item.name = MusicQuality.DB.getLabel();
            item.selected = PlayerManager.getQualityManager().getQuality() == MusicQuality.DB.ordinal();
            localList.add(item);
            // The list keeps the reference to the DB entry, so a new object is needed before
            // filling in ZPLY; without DB, the first object is reused for ZPLY.
            item = new QualityItem();
        }
        if (HostSettings.instance.isZplyEnabled()) {
            item.id = MusicQuality.ZPLY.ordinal();
            item.name = MusicQuality.ZPLY.getLabel();
            item.selected = PlayerManager.getQualityManager().getQuality() == MusicQuality.ZPLY.ordinal()
                    && !isOverSeas;
            localList.add(item);
        }

        QualityItem zpga501 = new QualityItem();
        zpga501.id = MusicQuality.ZPGA501.ordinal();
        zpga501.name = MusicQuality.ZPGA501.getLabel();
        zpga501.selected = (PlayerManager.getQualityManager().getQuality() == MusicQuality.ZPGA501.ordinal())
                && !isOverSeas;
        localList.add(zpga501);

        if (FeatureGate.isEnabled(8)) {
            QualityItem original = new QualityItem();
            original.id = 10000;
            original.name = "至臻音质2.0";
            // Selected exactly when overseas, the state in which the other local entries apart
            // from DB are deselected.
            original.selected = isOverSeas;
            localList.add(original);
        }

        return localList;
    }
}
