package cn.zenrevik.bean;

/**
 * One chapter of an audiobook: its address (a local file or a stream) and whether it is free
 * (mPayType 0) or paid.
 */
public class ChapterBean {
    public long mRid;
    public long mBookId;
    public String mName;
    public String mArtist;
    public String mBookName;
    public String mUrl;
    public int mPayType;
    public boolean canplay = true;
    public boolean candownload = true;

    @Override
    public String toString() {
        return "ChapterBean{" + mRid + ", " + mName + ", book " + mBookId + "}";
    }
}
