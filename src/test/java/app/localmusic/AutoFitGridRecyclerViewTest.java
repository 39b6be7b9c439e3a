package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoFitGridRecyclerViewTest {

    @Test
    public void picksTheColumnCountWhoseItemWidthIsClosestToTheTarget() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        activity.setContentView(grid, new FrameLayout.LayoutParams(1000, 500));
        List<Integer> widths = new ArrayList<>();

        new AutoFitGridRecyclerView(grid, 200, 20, 20, widths::add);
        shadowOf(Looper.getMainLooper()).idle();

        // 1020 / 220 = 4.6 columns: 4 give 235 px (35 off), 5 give 184 px (16 off).
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of(184), widths);
    }
}
