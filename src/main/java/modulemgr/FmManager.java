package modulemgr;

import java.util.List;

import cn.zenrevik.base.bean.fm.FMContent;
import player.PlayerManager;

/** Starts a list of radio channels on the FM player. */
public class FmManager {
    public static void play(List<FMContent> channels, int pos) {
        PlayerManager.getFmPlayer().play(channels, pos);
    }
}
