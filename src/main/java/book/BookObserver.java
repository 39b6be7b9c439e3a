package book;

import cn.zenrevik.bean.BookBean;

/** Hears audiobook subscriptions change (EventKey.BOOK). */
public interface BookObserver {
    /** The subscriptions were loaded again; each book's state may differ. */
    void onSubscribeStateRefresh();

    void onSubscribeChanged(BookBean bookBean, boolean isSub);
}
