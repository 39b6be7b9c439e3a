package cn.zenrevik.base.bean;

/**
 * Play and download qualities. The ordinals rise with the quality from FLUENT to HIRES, and the
 * settings store a quality as its ordinal.
 */
public enum MusicQuality {
    AUTO("自动", 0),
    FLUENT("流畅", 48),
    HIGHQUALITY("高品", 128),
    PERFECT("超品", 320),
    LOSSLESS("无损", 2000),
    HIRES("Hi-Res", 4000),
    DB("杜比全景声", 0),
    ZPLY("臻品留声", 0),
    ZPGA501("臻品全景声", 0),
    AR501("全景声", 0),
    BCMS("臻品母带", 0);

    private final String label;
    private final int bitrate;

    MusicQuality(String label, int bitrate) {
        this.label = label;
        this.bitrate = bitrate;
    }

    public String getLabel() {
        return label;
    }

    /** The bitrate (kbps) a file of this quality has; 0 for the effect qualities. */
    public int getBitrate() {
        return bitrate;
    }

    /** The lowest of FLUENT..HIRES whose bitrate covers the given one. */
    public static MusicQuality fromBitrate(int bitrate) {
        for (MusicQuality quality : new MusicQuality[]{FLUENT, HIGHQUALITY, PERFECT, LOSSLESS}) {
            if (bitrate <= quality.bitrate) {
                return quality;
            }
        }
        return HIRES;
    }
}
