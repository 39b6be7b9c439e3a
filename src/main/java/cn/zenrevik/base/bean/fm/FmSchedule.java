/*
 * A day's schedule of one channel: header fields plus a list of ProgramItem, each a program name
 * and time string. Everything is filled through setters; no getters are defined here.
 */
package cn.zenrevik.base.bean.fm;

import java.util.List;

/** One channel's program list for a day. */
public class FmSchedule {
    public static class ProgramItem {
        private String programName;
        private String programTime;

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setProgramTime(String programTime) {
            this.programTime = programTime;
        }
    }

    /**
     * A boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private String dateTime;
    private String timeZone;
    private int stateCode;
    private int channelKey;
    private List<ProgramItem> programs;

    public void setId(Long id) {
        this.id = id;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setChannelKey(int channelKey) {
        this.channelKey = channelKey;
    }

    public void setPrograms(List<ProgramItem> programs) {
        // Keeps the caller's list reference itself, so later changes to that list show here.
        this.programs = programs;
    }
}
