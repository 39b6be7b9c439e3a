package cn.zenrevik.base.bean;

/** One VIP membership of the user, as the VIP service reports it. */
public class VipUserInfo {
    /** When it ends, in ms since the epoch. */
    public long endTime;
}
