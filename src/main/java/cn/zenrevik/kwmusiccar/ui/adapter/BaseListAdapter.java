/*
 * Keeps its own list of the submitted items and hands each row to the subclass's bind. Each bound
 * row gets a click handler that reads the holder's live position at tap time.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that reports a tap on an item with the adapter and
 * the item's position.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseListAdapter<?, ?> adapter, int position);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void submitList(List<? extends T> list) {
        // Replaces the whole list and redraws every row; a null list leaves the adapter empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions out of range give null rather than throwing, so bind and callers may receive
        // null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    protected List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row was bound, so a row that
            // moved reports its current place. A detached row, which gives NO_POSITION, is
            // ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, pos);
            }
        });
        bind(holder, getItem(position), position);
    }

    protected abstract void bind(@NonNull VH holder, T item, int position);
}
