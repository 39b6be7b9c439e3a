package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Space (px) to the right of and below every item, so that cards keep apart. */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public OffsetDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, horizontal, vertical);
    }
}
