/*
 * Screen-side contract the presenter drives: it receives book, chapter, chapter-list, price,
 * favorite, play-state and progress updates, and can be cleared or redrawn on request.
 */
package nowplay;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;

import java.util.List;

public interface PlayView {

    void showPrice(List<ChapterBean> chapterBeanList, boolean loadMore, BookChargeInfo info);

    void showChapter(ChapterBean chapterBean);

    /**
     * The presenter passes the full chapter list here, with loadedCount set to the size of the
     * newly loaded page.
     */
    void showChapterList(List<ChapterBean> chapterBeanList, boolean loadMore, int loadedCount, int curPos);

    void showFavorite(boolean beFavor);

    void showPlaylistIndex(int curIndex);

    void clearView();

    void showCurrentChapter(ChapterBean currentChapter);

    void showPlaying(boolean isPlaying);

    void showProgress(int curPos, int duration, int bufferedPos);

    void showBookChapter(BookBean book, ChapterBean chapterBean);

    void refreshView();

}
