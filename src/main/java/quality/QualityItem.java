package quality;

/**
 * One quality choice in a list. In the settings lists id is the MusicQuality ordinal (or a
 * special item id); in the download list level is the choice's level and qualityOrdinal the
 * MusicQuality ordinal.
 */
public class QualityItem {
    public int id;
    public String name;
    public String desc;
    public String tag;
    public boolean selected;
    public int level;
    public int qualityOrdinal;
    public boolean locked;
    public String sizeDesc;

    /** The MusicQuality ordinal of a settings item. */
    public int getQuality() {
        return id;
    }
}
