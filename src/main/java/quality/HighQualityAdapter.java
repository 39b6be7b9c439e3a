/*
 * Binds the quality cards. Each card takes its selected mark from the item's flag, shows its tag
 * and description only when they are non-empty, and colours its text for the theme's deep or
 * shallow mode. Selection lives in the items themselves, so clearSelection resets the flags and
 * redraws only on request. The SQ effect view is hidden on every bind, and a subclass may show it
 * again after calling this bind.
 */
package quality;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.adapter.BaseListAdapter;
import cn.zenrevik.kwmusicxsd.R;

import theme.ThemeManager;

/**
 * The premium qualities (Dolby, ZPLY, ZPGA501, ...), one card each; the selected card is marked.
 */
public class HighQualityAdapter extends BaseListAdapter<QualityItem, HighQualityAdapter.QualityHolder> {

    @NonNull
    @Override
    public QualityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quality, parent, false);
        return new QualityHolder(view);
    }

    @Override
    protected void bind(@NonNull QualityHolder holder, QualityItem item, int position) {
        holder.itemView.setSelected(item.selected);
        holder.name.setText(item.name);
        showText(holder.tag, item.tag);
        showText(holder.desc, item.desc);
        // Holders are recycled, so the view is hidden each time; this keeps a view shown for one
        // item from appearing on others.
        holder.sqEffect.setVisibility(View.GONE);
        ThemeManager theme = ThemeManager.getInstance();
        // Colours are read on each bind, so a theme change shows on the next redraw.
        boolean deep = theme.isDeepMode();
        holder.name.setTextColor(theme.getSkinColor(deep ? R.color.deep_text : R.color.shallow_text));
        holder.desc.setTextColor(theme.getSkinColor(deep ? R.color.deep_text_c3 : R.color.shallow_text_c3));
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, which leaves no blank gap in the card.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Unmarks every item and redraws the list. */
    public void clearSelection() {
        clearSelection(true);
    }

    /** Unmarks every item; redraws the list only when asked. */
    public void clearSelection(boolean notify) {
        for (QualityItem item : getItems()) {
            item.selected = false;
        }
        // With notify false, the caller is left to redraw the list itself.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public static class QualityHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tag;
        final TextView desc;
        final TextView sqEffect;

        QualityHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_quality_name);
            tag = itemView.findViewById(R.id.tv_quality_tag);
            desc = itemView.findViewById(R.id.tv_quality_desc);
            sqEffect = itemView.findViewById(R.id.tv_sq_effect);
        }
    }
}
