package app.host;

/** What the car maker's build switches on; the plain build switches on nothing. */
public class HostSettings {
    public static final HostSettings instance = new HostSettings();

    /** The ZPLY quality (needs the maker's sound system). */
    public boolean isZplyEnabled() {
        return false;
    }
}
