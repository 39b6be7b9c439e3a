// Stand-in for the trial-play service of the billing side (outside code): no trial is running,
// no trial quality is granted, no trial points are left.
package trial;

public class TrialPlayMgr {
    public boolean isRunning() {
        return false;
    }

    public void stop() {
    }

    /** The mime type of a granted trial quality; none. */
    public String getTryMimeType() {
        return "";
    }

    public int getRemainingPoint() {
        return 0;
    }

    public boolean isAuthorized() {
        return false;
    }
}
