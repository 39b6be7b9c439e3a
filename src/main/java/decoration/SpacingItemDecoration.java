/*
 * Gives grid cells a gap only on their top and left edges, so the first row gets no top gap and
 * the first column gets no left gap.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** An even gap (px) between the cells of a grid with the given number of columns. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with spanCount 3, positions 0–2 form the first row and get no top gap.
        // Positions 0, 3 and 6 start rows and get no left gap, so position 4 gets both gaps.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
        if (position % spanCount != 0) {
            outRect.left = spacing;
        }
    }
}
