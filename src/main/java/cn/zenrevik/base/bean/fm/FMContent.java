/*
 * Radio channel bean with plain getters and setters. getId, getArtist and getImageUrl read the
 * same fields as getChannelId, getProgramName and getPic, so a channel can be read through
 * song-style getters with the program standing in for the artist.
 */
package cn.zenrevik.base.bean.fm;

/** One radio channel with the program on air and its stream address. */
public class FMContent {
    private int listenerCount;
    private String hz;
    private String programName;
    private int locationId;
    private String name;
    private String pic;
    /**
     * Held as an int here, while FmInfo keeps its programCompere as a String.
     */
    private int programCompere;
    private int categoryId;
    private String url;
    private int programId;
    private String channelId;

    /**
     * Returns the String channelId typed as Object, so callers comparing ids need equals rather
     * than ==.
     */
    public Object getId() {
        return channelId;
    }

    /**
     * The program on air is given as the artist.
     */
    public String getArtist() {
        return programName;
    }

    /**
     * Reads the same field as getPic.
     */
    public String getImageUrl() {
        return pic;
    }

    public int getListenerCount() {
        return listenerCount;
    }

    public void setListenerCount(int listenerCount) {
        this.listenerCount = listenerCount;
    }

    public String getHz() {
        return hz;
    }

    public void setHz(String hz) {
        this.hz = hz;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getProgramCompere() {
        return programCompere;
    }

    public void setProgramCompere(int programCompere) {
        this.programCompere = programCompere;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
