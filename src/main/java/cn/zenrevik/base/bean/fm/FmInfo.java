/*
 * Channel description filled only through setters; no field is read back in this file. Its
 * nextProgram holds one FmSchedule.ProgramItem, linking a channel to an entry of a day's schedule.
 */
package cn.zenrevik.base.bean.fm;

/** A channel as the channel feed describes it, with the next program. */
public class FmInfo {
    /**
     * A boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private int listenerCount;
    private String hz;
    private String programName;
    private int locationId;
    private String channelName;
    private String channelImageUrl;
    private String programCompere;
    private int categoryId;
    private String flowUrl;
    /**
     * programKey is an int and channelKey a String here, while FmSchedule keeps its channelKey as
     * an int.
     */
    private int programKey;
    private String channelKey;
    /**
     * Null until setNextProgram is called.
     */
    private FmSchedule.ProgramItem nextProgram;

    public void setId(Long id) {
        this.id = id;
    }

    public void setListenerCount(int listenerCount) {
        this.listenerCount = listenerCount;
    }

    public void setHz(String hz) {
        this.hz = hz;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelImageUrl(String channelImageUrl) {
        this.channelImageUrl = channelImageUrl;
    }

    public void setProgramCompere(String programCompere) {
        this.programCompere = programCompere;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setFlowUrl(String flowUrl) {
        this.flowUrl = flowUrl;
    }

    public void setProgramKey(int programKey) {
        this.programKey = programKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setNextProgram(FmSchedule.ProgramItem nextProgram) {
        this.nextProgram = nextProgram;
    }
}
