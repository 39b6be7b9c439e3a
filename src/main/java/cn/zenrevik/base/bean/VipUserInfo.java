package cn.zenrevik.base.bean;

/** One VIP membership of the user, as the VIP service reports it. */
public class VipUserInfo {
}
