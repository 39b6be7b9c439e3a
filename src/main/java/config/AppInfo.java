/*
 * Holds facts about the installed build, all final: channel, version name, build date and the
 * debug flag. They are set through Builder's chained setters and copied once by build().
 */
package config;

/**
 * What the host says of the installed app: channel, version, build date and whether it is a debug
 * build. Made with {@link Builder}.
 */
public class AppInfo {
    private final String channel;
    private final boolean debug;
    private final String versionName;
    private final String buildDate;

    private AppInfo(Builder builder) {
        channel = builder.channel;
        debug = builder.debug;
        versionName = builder.versionName;
        buildDate = builder.buildDate;
    }

    /**
     * Fields never set stay null, or false for debug, and build() checks nothing. Each build()
     * makes a new AppInfo from the builder's current values, so one builder can make several.
     */
    public static class Builder {
        private String channel;
        private boolean debug;
        private String versionName;
        private String buildDate;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setBuildDate(String buildDate) {
            this.buildDate = buildDate;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
