package cn.zenrevik.kwmusiccar.ui.fragment;

import app.localmusic.LocalMusicScanner;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import java.util.List;

/**
 * The local songs grouped by the folder they lie in (their source); a tap plays that folder.
 */
public class LocalFragment extends LocalArtistResultFragment {

    @Override
    protected List<MusicListMem> getGroups() {
        return LocalMusicScanner.getInstance().getFolderLists();
    }
}
