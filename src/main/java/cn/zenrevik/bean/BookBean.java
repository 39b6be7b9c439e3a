/*
 * Holds an audiobook's id and its cover image address as plain public fields.
 */
package cn.zenrevik.bean;

/** An audiobook. */
public class BookBean {
    public long mBookId;
    public String mImgUrl;
}
