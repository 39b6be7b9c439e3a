/*
 * Builds the path of a book price request from a book id and turns the answer's data into a
 * BookChargeInfo.
 */
package api;

import org.json.JSONObject;

import cn.zenrevik.bean.online.BookChargeInfo;

/** Asks the music service what a book costs: GET {server}/bookcharge?bookId=N, data {"bookId","payType","price","isVIP"}. */
public class BookChargeRequest {

    private long bookId;

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getPath() {
        return "/bookcharge?bookId=" + bookId;
    }

    public BookChargeInfo parse(JSONObject json) {
        BookChargeInfo info = new BookChargeInfo();
        // An answer without bookId keeps the id that was asked for; a missing payType or price
        // reads 0, and a missing isVIP reads false.
        info.bookId = json.optLong("bookId", bookId);
        info.payType = json.optInt("payType");
        info.price = json.optInt("price");
        info.isVIP = json.optBoolean("isVIP");
        return info;
    }
}
