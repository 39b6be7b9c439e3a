package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A margin (px) at the two ends of a sideways-scrolling grid with spanCount rows: before the
 * first column and after the last one.
 */
public class EdgeDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int offset;

    public EdgeDecoration(int spanCount, int offset) {
        this.spanCount = Math.max(1, spanCount);
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int columns = (state.getItemCount() + spanCount - 1) / spanCount;
        int column = position / spanCount;
        if (column == 0) {
            outRect.left = offset;
        }
        if (column == columns - 1) {
            outRect.right = offset;
        }
    }
}
