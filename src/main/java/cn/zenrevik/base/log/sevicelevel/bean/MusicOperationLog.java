package cn.zenrevik.base.log.sevicelevel.bean;

/** A user's operation on songs, for the operation log. */
public final class MusicOperationLog {

    private MusicOperationLog() {
    }

    public enum OperationType {
        Like, UnLike, AddTo, Delete, Remove_From
    }
}
