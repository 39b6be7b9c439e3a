package audiobookplayer;

import cn.zenrevik.changtingkit.core.play.PlayProxy;

/** The audiobook player as the audiobook kit hands it out. */
public interface TingShuProxy {
    PlayProxy.Status getStatus();
}
