package cn.zenrevik.statistics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the user came from: the chain of page names from the root page down to the current one.
 * Statistics report it as one path ("本地音乐->全部").
 */
public class SourceType implements Serializable {

    private static final String SEPARATOR = "->";

    private final List<String> nodes = new ArrayList<>();

    /**
     * A new source type that starts with the nodes of root; a null root gives an empty one.
     */
    public static SourceType makeSourceTypeWithRoot(SourceType root) {
        SourceType type = new SourceType();
        if (root != null) {
            type.nodes.addAll(root.nodes);
        }
        return type;
    }

    /** The page node of the VIP members' paid song lists. */
    public static final String VIP_PAY_SONG_LIST = "VIP付费歌单";

    /** Whether a song's source path (psrc) runs through a VIP paid song list. */
    public static boolean isVIPPaySongList(String psrc) {
        return psrc != null && psrc.contains(VIP_PAY_SONG_LIST);
    }

    public SourceType appendChild(String name) {
        if (!TextUtils.isEmpty(name)) {
            nodes.add(name);
        }
        return this;
    }

    public String generatePath() {
        return TextUtils.join(SEPARATOR, nodes);
    }

    @Override
    public String toString() {
        return generatePath();
    }
}
