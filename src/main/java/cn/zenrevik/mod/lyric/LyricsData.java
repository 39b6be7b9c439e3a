package cn.zenrevik.mod.lyric;

import java.util.List;

/**
 * The lyrics of one song, line by line.
 */
public class LyricsData {
    public final List<String> lines;

    public LyricsData(List<String> lines) {
        this.lines = lines;
    }
}
