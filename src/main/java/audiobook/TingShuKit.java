package audiobook;

import audiobookplayer.TingShuProxy;
import player.TingShuPlayer;

/** The audiobook kit's entry: its player. */
public class TingShuKit {
    public static TingShuProxy getPlayer() {
        return TingShuPlayer.getInstance();
    }
}
