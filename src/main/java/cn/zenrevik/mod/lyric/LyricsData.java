package cn.zenrevik.mod.lyric;

/**
 * The lyrics of one song. No lyric source fills them here: the LYRIC listeners hear only the
 * state of the download.
 */
public class LyricsData {
}
