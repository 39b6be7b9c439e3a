package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.PlayContent;

/**
 * The play content of a song (content type 1), as FmConverter builds one for a radio station.
 */
public class PlayContentUtil {
    public static PlayContent fromMusic(Music music) {
        PlayContent playContent = new PlayContent();
        playContent.contentType = 1;
        playContent.name = music.name;
        playContent.url = music.filePath;
        playContent.put("rid", music.rid);
        playContent.put("artist", music.artist);
        playContent.put("album", music.album);
        playContent.put("pic", music.imageUrl);
        return playContent;
    }
}
