/*
 * Builds a small value naming what a cover picture is for, from a song, a book or a radio channel.
 * Each factory fixes the type code and turns the object's identifier into a string, and toString
 * joins the two.
 */
package player;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.bean.BookBean;

/** What a cover picture belongs to: a song, a book or a radio channel. */
public class CoverSource {
    public final int contentType;
    public final String id;

    private CoverSource(int contentType, String id) {
        this.contentType = contentType;
        this.id = id;
    }

    public static CoverSource fromMusic(Music music) {
        // A null song still gives a source, with an empty id, so toString yields "1:".
        return new CoverSource(1, music == null ? "" : String.valueOf(music.rid));
    }

    public static CoverSource fromBook(BookBean book) {
        return new CoverSource(4, book == null ? "" : String.valueOf(book.mBookId));
    }

    public static CoverSource fromFm(FMContent content) {
        return new CoverSource(5, content == null ? "" : String.valueOf(content.getId()));
    }

    @Override
    public String toString() {
        // For example, a book whose id is 123 gives "4:123".
        return contentType + ":" + id;
    }
}
