package cn.zenrevik.base.bean;

/** The kinds of music lists. Each list kept by the list manager is found by its list name. */
public enum ListType {
    LIST_DEFAULT("默认列表", 0),
    LIST_PC_DEFAULT("PC默认列表", 0),
    LIST_USER_CREATE("自建歌单", 0),
    LIST_MY_FAVORITE("我喜欢听", 0),
    LIST_RECENTLY_PLAY("最近播放", 100),
    LIST_RECENTLY_PLAY_VINYL("黑胶最近播放", 100),
    LIST_RECENTLY_PLAY_51("51最近播放", 100),
    LIST_TEMPORARY("list.temporary", 0),
    LIST_RADIO("list.radio", 0),
    LIST_LOCAL_ALL("local.all", 0),
    LIST_LOCAL_ARTIST("local.artist", 0),
    LIST_LOCAL_DISK("local.disk", 0),
    LIST_LOCAL_PATH("local.path", 0),
    LIST_DOWNLOAD_FINISHED("download.finish", 0);

    private final String listName;
    private final int maxSize;

    ListType(String listName, int maxSize) {
        this.listName = listName;
        this.maxSize = maxSize;
    }

    public String getListName() {
        return listName;
    }

    public String getName() {
        return listName;
    }

    public String getId() {
        return listName;
    }

    /** The most songs the list keeps; 0 means no limit. */
    public int getMaxSize() {
        return maxSize;
    }
}
