package cn.zenrevik.base.util;

/** Keys of the JSON arguments a screen is opened with. */
public class JsonKeys {
    /** The tab a tabbed screen opens on. */
    public static final String TAB_INDEX = "tab_index";
}
