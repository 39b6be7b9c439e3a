package cn.zenrevik.bean.online;

/** What an audiobook costs: its pay type, price, and whether VIP covers it. */
public class BookChargeInfo {
    public long bookId;
    public int payType;
    public int price;
    public boolean isVIP;
}
