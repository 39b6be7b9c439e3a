package cn.zenrevik.base.bean;

/**
 * A user of the sign-in service. loginType says how the user signed in: by hand, automatically
 * with saved credentials, or passively through one of the car's own accounts.
 */
public class UserInfo {

    public static final String AUTO_LOGIN = "auto";
    public static final String PASSIVE_TYPE_FIRST = "passive_first";
    public static final String PASSIVE_TYPE_SECOND = "passive_second";
    public static final String PASSIVE_TYPE_THIRD = "passive_third";

    private String uid = "0";
    private String sid;
    private String name;
    private String loginType = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
