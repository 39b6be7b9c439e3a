package player;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

/** Radio programs: the one on air, and one program chapter played as a song. */
public class ProgramMgr {
    /** Plays one program chapter as a song of the temporary list. */
    public void playProgram(int chapterId, String chapterName, String bookId, PlayFrom playFrom) {
        Music music = new Music();
        music.rid = chapterId;
        music.name = chapterName;
        music.album = bookId;
        String name = ListType.LIST_TEMPORARY.getListName();
        int at = PlayerManager.getListMgr().insertMusic(name, music, 0);
        MusicPlayer player = PlayerManager.getMusicPlayer();
        player.play(PlayerManager.getListMgr().getList(name), Math.max(at, 0), 0);
        player.setPlayFrom(playFrom);
    }

    /** The name of the programme on the radio station playing now, "" when none. */
    public String getCurrentProgramName() {
        FMContent content = PlayerManager.getFmPlayer().getCurrentContent();
        return content == null || content.getProgramName() == null ? "" : content.getProgramName();
    }
}
