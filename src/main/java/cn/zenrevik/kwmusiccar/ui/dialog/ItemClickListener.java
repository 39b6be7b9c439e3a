package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * A tap on a row of a list dialog; returning true closes the dialog.
 */
public interface ItemClickListener<T> {
    boolean onItemClick(T item, int position);
}
