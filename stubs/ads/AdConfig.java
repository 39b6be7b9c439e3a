// Stand-in for the ad SDK's audio-ad gate (outside code): no audio ad is ever playing here, so a
// play may always start.
package ads;

public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    public boolean canPlay() {
        return true;
    }
}
