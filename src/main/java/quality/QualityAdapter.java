package quality;

import android.view.View;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.MusicQuality;

import player.PlayerManager;

/**
 * The standard qualities in a grid. The lossless item carries the SQ effect switch, which hands
 * the tap on to the page.
 */
public class QualityAdapter extends HighQualityAdapter {

    private QualityPageCallback pageCallback;
    private int currentQuality;
    private int itemWidth;

    public void setPageCallback(QualityPageCallback callback) {
        pageCallback = callback;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(int quality) {
        currentQuality = quality;
    }

    /** The least width of a card. */
    public void setItemWidth(int width) {
        itemWidth = width;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(@NonNull QualityHolder holder, QualityItem item, int position) {
        super.bind(holder, item, position);
        holder.itemView.setMinimumWidth(Math.max(itemWidth, 0));
        if (item.id == MusicQuality.LOSSLESS.ordinal()) {
            holder.sqEffect.setVisibility(View.VISIBLE);
            holder.sqEffect.setSelected(PlayerManager.getEffect().isOpen());
            holder.sqEffect.setOnClickListener(v -> {
                if (pageCallback != null) {
                    pageCallback.switchSqEffect();
                }
            });
        }
    }
}
