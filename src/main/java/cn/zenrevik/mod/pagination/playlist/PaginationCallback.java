package cn.zenrevik.mod.pagination.playlist;

/** The owner of a list shown page by page, handed on with a play of that list. */
public interface PaginationCallback {
}
