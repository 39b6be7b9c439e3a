package provider;

/**
 * The host's floating play window (shown over other apps). The default host has none: it is never
 * showing, and updates do nothing.
 */
public interface WindowHelper {
    boolean isShowing();

    /** Redraws the window from the current play state. */
    void update(boolean refresh);

    /** Clears what the window shows of the last song. */
    void reset();

    void setPlayMode(int mode);

    final class Factory {
        private static final WindowHelper DEFAULT = new WindowHelper() {
            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public void update(boolean refresh) {
            }

            @Override
            public void reset() {
            }

            @Override
            public void setPlayMode(int mode) {
            }
        };

        private Factory() {
        }

        public static WindowHelper getDefault() {
            return DEFAULT;
        }
    }
}
