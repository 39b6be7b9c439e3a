/*
 * Adds the now-playing actions (loading, progress timer, playback control, subscription, download,
 * chapter paging, seeking) to the attach/release lifecycle.
 */
package nowplay;

import cn.zenrevik.bean.ChapterBean;

public interface PlayPresenter<M, V> extends Presenter<M, V> {

    void start();

    void resumeTimer();

    void togglePlay();

    void subscribe();

    void playChapter(int position);

    void download();

    boolean isChargeable(ChapterBean chapterBean);

    void playPrevious();

    void playNext();

    void load(boolean toBottom);

    void seek(int position);

}
