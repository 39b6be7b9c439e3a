package observer;

/** VIP membership changes (EventNames.MEMBER_STATE). */
public interface MemberStateListener {
    void onMemberStateChanged(boolean isMember);

    void onMemberRefresh();
}
