/*
 * Builds the list of download qualities for a Music and picks one of them. loadQualities first
 * fetches the track's net resources when they look incomplete. buildQualityList then turns each of
 * five qualities into an item with a size and format label, marks the saved or default choice as
 * selected, and keeps the items whose ordinal reaches the track's chosen quality. loadQualityItems
 * picks one item from that list, and chooseQuality maps it back to a MusicQuality. The track and
 * the list are instance state that each load reuses.
 */
package app.localmusic;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.unkeep.vip.charge.MusicResourceFetcher;

import quality.QualityItem;
import helper.QualityFormatter;
import logging.AppLog;
import config.ConfigStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载音质选择辅助类
 */
public class DownloadQualityHelper {
    /**
     * Level of the item most recently marked selected, from 1 for FLUENT up to 5 for HIRES, and 0
     * until an item is marked. It is not reset between loads.
     */
    private int forcedLevel = 0;
    private final List<QualityItem> qualityItems;
    /**
     * Track from the latest loadQualities call, read by buildQualityItem and buildQualityList.
     */
    private Music music;

    public DownloadQualityHelper() {
        this.qualityItems = new ArrayList();
    }

    @Nullable
    private QualityItem buildQualityItem(MusicQuality quality, int level, int savedLevel) {
        // An item is built only when a track is set and it has a net resource with a non-null
        // format for this quality. Otherwise the method returns null and the quality is left out
        // of the list.
        NetResource resource;
        if (this.music != null &&
            quality != null &&
            forcedLevel >= 0 &&
            null != (resource = this.music.getNetResource(quality)) &&
            null != resource.format) {
            QualityItem item = new QualityItem();
            item.name = QualityFormatter.getQualityName(quality);
            item.level = level;
            // Locked items stay in the list, and selectAndAccept does not check this flag.
            item.locked = !this.music.hasQualityRight(quality);
            item.qualityOrdinal = quality.ordinal();
            // A saved level marks only the item whose level equals it. For example, a saved 3
            // selects the PERFECT item and sets forcedLevel to 3.
            if (savedLevel > 0 && level == savedLevel) {
                switch (savedLevel) {
                    case 1:
                        item.selected = true;
                        forcedLevel = 1;
                        break;
                    case 2:
                        item.selected = true;
                        forcedLevel = 2;
                        break;
                    case 3:
                        item.selected = true;
                        forcedLevel = 3;
                        break;
                    case 4:
                        item.selected = true;
                        forcedLevel = 4;
                        break;
                    case 5:
                        item.selected = true;
                        forcedLevel = 5;
                        break;
                    default:
                        return null;
                }
            }
            // Converts bytes to megabytes with two decimals: 5,242,880 bytes gives "5.00", so a
            // normal item reads "(5.00Mb/320kbps)". LOSSLESS shows the format name instead of the
            // bitrate, and HIRES shows "Hi-Res".
            String sizeMb = (new DecimalFormat("0.00")).format(resource.fileSize / 1048576.0F);
            StringBuilder stringBuilder = new StringBuilder();
            if (quality == MusicQuality.HIRES) {
                stringBuilder.append("(").append(sizeMb).append("Mb").append("/").append("Hi-Res").append(")");
            } else if (quality == MusicQuality.LOSSLESS) {
                stringBuilder.append("(").append(sizeMb).append("Mb").append("/").append(resource.format.name()).append(")");
            } else {
                stringBuilder.append("(").append(sizeMb).append("Mb").append("/").append(resource.bitrate).append("kbps)");
            }

            item.sizeDesc = stringBuilder.toString();
            return item;
        }
        return null;
    }

    private static void acceptQuality(Consumer consumer, QualityItem item) {
        // The stored ordinal indexes MusicQuality.values() to recover the enum constant.
        MusicQuality quality = MusicQuality.values()[item.qualityOrdinal];
        if (consumer != null) {
            consumer.accept(quality);
        }
    }

    /**
     * 找一个质量  不改变forcedLevel变量
     */
    private static void selectAndAccept(Consumer consumer, List<QualityItem> qualityItems) {
        // With no consumer, or with a null or empty list, nothing is passed on and the caller gets
        // no callback.
        if (null == consumer) {
            return;
        }

        if (qualityItems != null && !qualityItems.isEmpty()) {
            QualityItem qualityItem = null;

            // Picks in this order: the first selected item, then the HIGHQUALITY item, then the
            // item with the lowest ordinal.
            for (QualityItem item : qualityItems) {
                if (item.selected) {
                    qualityItem = item;
                    break;
                }
            }

            if (qualityItem == null) {
                int highQualityOrdinal = MusicQuality.HIGHQUALITY.ordinal();
                for (QualityItem item : qualityItems) {
                    if (item.qualityOrdinal == highQualityOrdinal) {
                        qualityItem = item;
                        break;
                    }
                }
            }

            if (qualityItem == null) {
                qualityItem = qualityItems.get(0);
                for (QualityItem item : qualityItems) {
                    if (item.qualityOrdinal < qualityItem.qualityOrdinal) {
                        qualityItem = item;
                    }
                }
            }
            consumer.accept(qualityItem);
        }
    }

    private void buildQualityList() {
        // A value of 0 means no saved preference, so HIGHQUALITY, or FLUENT when HIGHQUALITY is
        // missing, becomes the default selection below.
        int savedLevel = ConfigStore.getInt("", "new_music_quality_when_download", 0);
        Music music;
        if ((music = this.music) == null) {
            return;
        }

        List<QualityItem> atOrAboveChosen = new ArrayList<>();
        List<QualityItem> belowChosen = new ArrayList<>();
        boolean hasHighQuality = false;
        QualityItem item = null;
        // Qualities are tried from HIRES at level 5 down to FLUENT at level 1, and both lists keep
        // that order.
        QualityItem hiresItem = this.buildQualityItem(MusicQuality.HIRES, 5, savedLevel);
        if (hiresItem != null) {
            this.classifyQuality(this.music, atOrAboveChosen, belowChosen, hiresItem);
        }

        item = this.buildQualityItem(MusicQuality.LOSSLESS, 4, savedLevel);
        if (item != null) {
            this.classifyQuality(music, atOrAboveChosen, belowChosen, item);
        }

        item = this.buildQualityItem(MusicQuality.PERFECT, 3, savedLevel);
        if (item != null) {
            this.classifyQuality(music, atOrAboveChosen, belowChosen, item);
        }

        item = this.buildQualityItem(MusicQuality.HIGHQUALITY, 2, savedLevel);
        if (item != null) {
            hasHighQuality = true;
            this.classifyQuality(music, atOrAboveChosen, belowChosen, item);
            // This default applies only when nothing was saved, so at most one item ends up
            // selected here.
            if (savedLevel <= 0) {
                item.selected = true;
                forcedLevel = 2;
            }
        }

        QualityItem fluent = this.buildQualityItem(MusicQuality.FLUENT, 1, savedLevel);
        if (fluent != null) {
            this.classifyQuality(this.music, atOrAboveChosen, belowChosen, fluent);
            // FLUENT becomes the default only when there is no HIGHQUALITY item and no saved
            // level.
            if (!hasHighQuality && savedLevel <= 0) {
                fluent.selected = true;
                forcedLevel = 1;
            }
        }

        // Items at or above the chosen quality are kept; lower ones are used only when none
        // qualify. A selected item in the dropped list is lost, and selectAndAccept then falls
        // back. Items of an earlier load are dropped first.
        this.qualityItems.clear();
        if (atOrAboveChosen.size() > 0) {
            this.qualityItems.addAll(atOrAboveChosen);
        } else {
            this.qualityItems.addAll(belowChosen);
        }

    }

    private void classifyQuality(Music music, List<QualityItem> atOrAboveChosen, List<QualityItem> belowChosen, QualityItem qualityItem) {
        MusicQuality chosen = music.getChosenQuality();
        // AUTO puts every item in the kept list. Otherwise an item is kept when its ordinal is not
        // below the chosen quality's ordinal; for example, a chosen ordinal of 2 keeps ordinals 2
        // and up.
        if (chosen != MusicQuality.AUTO) {
            if (chosen.ordinal() <= qualityItem.qualityOrdinal) {
                atOrAboveChosen.add(qualityItem);
            } else {
                belowChosen.add(qualityItem);
            }
        } else {
            atOrAboveChosen.add(qualityItem);
        }
    }

    public void loadQualities(Music music, final Consumer<List<QualityItem>> consumer) {
        this.music = music;
        if (music == null) {
            return;
        }
        // Resources are fetched first when the list is missing or has at most one entry, or when
        // the default resource is missing or has zero size. If the fetch fails, only a warning is
        // logged and the consumer is never called.
        if (this.music.getNetResources() == null || this.music.getNetResources().size() <= 1 || this.music.getDefaultResource() == null || this.music.getDefaultResource().fileSize == 0) {
            MusicResourceFetcher.fetch(this.music, new MusicResourceFetcher.Callback() {
                public void onSuccess() {
                    DownloadQualityHelper.this.buildQualityList();
                    if (consumer != null) {
                        consumer.accept(DownloadQualityHelper.this.qualityItems);
                    }

                }

                public void onFailed() {
                    AppLog.warn("DownloadHelper", "onFailed");
                }
            });
        } else {
            this.buildQualityList();
            if (consumer != null) {
                consumer.accept(this.qualityItems);
            }
        }

    }

    /**
     * The result flows through loadQualities, then selectAndAccept, which picks an item, then
     * acceptQuality, which turns it into a MusicQuality.
     */
    public void chooseQuality(Music music, final Consumer<MusicQuality> consumer) {
        this.loadQualityItems(music, new Consumer<QualityItem>() {
            public void accept(QualityItem item) {
                DownloadQualityHelper.acceptQuality(consumer, item);
            }
        });
    }

    public void loadQualityItems(Music music, final Consumer<QualityItem> consumer) {
        this.loadQualities(music, new Consumer<List<QualityItem>>() {
            public void accept(List<QualityItem> items) {
                DownloadQualityHelper.selectAndAccept(consumer, items);
            }
        });
    }
}
