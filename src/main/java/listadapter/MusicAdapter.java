/*
 * Binds Item rows to item_music views: each bind sets the texts, colours for the theme's deep or
 * shallow mode, the select mark, the downloaded label and a click listener that reports the row's
 * current adapter position. Items are replaced whole through setItems, which redraws everything;
 * setSelectable only reaches rows bound afterwards, as it does not notify.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusicxsd.R;
import player.PlayerManager;
import theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Song rows: name and artist, a selection mark (in selection screens) and, for checkable rows,
 * whether the song is downloaded already.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(MusicAdapter adapter, int position);
    }

    /** One row: its song and its marks. */
    public static class Item {
        private Music music;
        /**
         * Only checkable rows ask the download manager whether the song is downloaded.
         */
        private boolean checkable;
        /**
         * Read on bind for the select mark's state; a change shows only after the row is bound
         * again.
         */
        private boolean selected;

        public Music getMusic() {
            return music;
        }

        public void setMusic(Music music) {
            this.music = music;
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView artist;
        final TextView state;
        final ImageView select;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_music_name);
            artist = view.findViewById(R.id.tv_music_artist);
            state = view.findViewById(R.id.tv_download_state);
            select = view.findViewById(R.id.img_select);
        }
    }

    private final Context context;
    /**
     * Starts empty; setItems may store null, which getItemCount treats as no rows.
     */
    private List<Item> items = new ArrayList<>();
    private boolean selectable = true;
    private OnItemClickListener listener;

    public MusicAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Item> items) {
        // The list is kept as given, not copied, so the caller's later edits show only after a
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    /** Whether rows show the selection mark; song lists that only play hide it. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Item item = items.get(position);
        Music music = item.getMusic();
        boolean deep = ThemeManager.getInstance().isDeepMode();
        // A row without a song shows empty texts and no downloaded label.
        holder.name.setText(music == null ? "" : music.name);
        holder.artist.setText(music == null ? "" : music.artist);
        holder.name.setTextColor(ThemeManager.getInstance().getColor(deep ? R.color.deep_text : R.color.shallow_text));
        holder.artist.setTextColor(ThemeManager.getInstance().getColor(deep ? R.color.deep_text_c3 : R.color.shallow_text_c3));
        holder.select.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.select.setSelected(item.isSelected());
        // Checked on every bind, so the label follows the download manager whenever rows are bound
        // again; a null song skips the check.
        boolean downloaded = item.checkable && music != null && PlayerManager.getDownloadManager().isDownloaded(music);
        holder.state.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        // A new listener per bind; reading the position at click time keeps clicks right after
        // inserts or moves, and NO_POSITION drops clicks on a row being removed.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(this, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
