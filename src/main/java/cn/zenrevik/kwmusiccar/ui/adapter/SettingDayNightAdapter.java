/*
 * Fills itself with three fixed cards when constructed and tracks one selected position. On each
 * bind it applies the page's size and padding to the card's picture, marks the picture selected
 * when its position matches, and colours the name from the current theme. The page sets size and
 * padding before the list draws, because those setters do not redraw.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import cn.zenrevik.kwmusiccar.util.DayNightType;
import cn.zenrevik.kwmusicxsd.R;

import theme.ThemeManager;

/**
 * The day/night mode cards: follow the system, day, night. The card of the current mode is
 * marked; the size of the cards is set by the page.
 */
public class SettingDayNightAdapter extends BaseListAdapter<SettingDayNightAdapter.Item, SettingDayNightAdapter.Holder> {

    /** One card: the mode (a DayNightType ordinal), its name and its picture. */
    public static class Item {
        /**
         * setCurrentMode compares against this value, which is a DayNightType ordinal, so
         * reordering that enum changes which card matches.
         */
        public final int mode;
        final int nameRes;
        final int imageRes;

        Item(int mode, int nameRes, int imageRes) {
            this.mode = mode;
            this.nameRes = nameRes;
            this.imageRes = imageRes;
        }
    }

    /**
     * Starts at NO_POSITION, so no card is marked until a mode or position is set.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * If either width or height is zero (the default), bind keeps the layout's own size for the
     * picture.
     */
    private int itemWidth;
    private int itemHeight;
    private int imagePadding;

    public SettingDayNightAdapter() {
        submitList(Arrays.asList(
                new Item(DayNightType.FLOW_SYSTEM.ordinal(), R.string.day_night_mode_system, R.drawable.day_night_mode_system),
                new Item(DayNightType.DAY.ordinal(), R.string.day_night_mode_day, R.drawable.day_night_mode_day),
                new Item(DayNightType.NIGHT.ordinal(), R.string.day_night_mode_night, R.drawable.day_night_mode_night)));
    }

    /** Marks the card of the given mode. */
    public void setCurrentMode(int mode) {
        // Resets first, so a mode that no card holds leaves none marked. For example, DAY's
        // ordinal matches the card at position 1. The loop runs to the end, so the last match
        // would win.
        selectedPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).mode == mode) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to 2 leaves no card marked, because no bound position equals it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Applies only from the next bind onward, since this setter does not redraw.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getImagePadding() {
        return imagePadding;
    }

    public void setImagePadding(int imagePadding) {
        this.imagePadding = imagePadding;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting_day_night, parent, false));
    }

    @Override
    protected void bind(@NonNull Holder holder, Item item, int position) {
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.image.setLayoutParams(params);
        }
        // Padding and selected state are set on every bind, so a recycled view carries over no
        // earlier values.
        holder.image.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        holder.image.setImageResource(item.imageRes);
        holder.image.setSelected(position == selectedPosition);
        holder.name.setText(item.nameRes);
        ThemeManager theme = ThemeManager.getInstance();
        // Reads the deep or shallow skin colour afresh on every bind, so a redraw picks up a theme
        // change.
        holder.name.setTextColor(theme.getSkinColor(theme.isDeepMode() ? R.color.deep_text : R.color.shallow_text));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_day_night_mode);
            name = itemView.findViewById(R.id.tv_day_night_mode);
        }
    }
}
