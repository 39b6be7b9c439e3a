package helper;

import player.PlayerManager;

/**
 * What the player forgets when the user signs out: the temporary user it played for.
 */
public final class LogoutHandler {
    public static final LogoutHandler INSTANCE = new LogoutHandler();

    private LogoutHandler() {
    }

    public void handle() {
        PlayerManager.getPlaySettings().release();
    }
}
