package listtype;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;

/** What kind of list a list is. */
public class ListTypeChecker {
    public static boolean isDownloadType(ListType type) {
        return type == ListType.LIST_DOWNLOAD_FINISHED;
    }

    /**
     * The lists of the songs on this device: all, by artist, by disk, by folder, and the
     * downloaded songs.
     */
    public static boolean isLocalList(MusicList list) {
        if (list == null) {
            return false;
        }
        ListType type = list.getType();
        return type == ListType.LIST_LOCAL_ALL || type == ListType.LIST_LOCAL_ARTIST
                || type == ListType.LIST_LOCAL_DISK || type == ListType.LIST_LOCAL_PATH
                || isDownloadType(type);
    }
}
