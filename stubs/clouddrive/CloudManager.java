// Stand-in for the music service's cloud drive (outside code, a server): the user has no copies
// of songs there, so a song without copyright has no cloud copy to play.
package clouddrive;

import cn.zenrevik.base.bean.Music;

public class CloudManager {
    public boolean hasCloudResource(Music music) {
        return false;
    }

    /** The address of the song's copy in the cloud drive; none. */
    public String getCloudUrl(Music music) {
        return "";
    }
}
