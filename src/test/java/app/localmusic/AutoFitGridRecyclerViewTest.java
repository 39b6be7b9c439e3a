/*
 * Checks that AutoFitGridRecyclerView lays the grid out again when the grid's width changes. It
 * reads the left decoration the layout manager gives the second item, first at 340 px and then at
 * 220 px wide.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoFitGridRecyclerViewTest {

    @Test
    public void shownItemsTakeTheSpacingOfTheNewColumnCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Four cells, each 50 px high, so both column counts under test need more than one row.
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // The grid is 340 px wide and 1000 px high, so all four cells are laid out and the child
        // indexes match the positions.
        activity.setContentView(grid, new FrameLayout.LayoutParams(340, 1000));
        // The arguments are passed as given, and the width callback does nothing.
        new AutoFitGridRecyclerView(grid, 100, 20, 0, width -> { });
        // Two idle passes let the layout triggered by attaching run, and then anything that layout
        // posted to the main looper.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // 340 px fit three columns: the second item sits in the middle one
        assertEquals(6, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(1)));

        // Narrowing the grid starts a new layout pass, which the two idle passes below let finish
        // before the check.
        grid.setLayoutParams(new FrameLayout.LayoutParams(220, 1000));
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // 220 px fit two: the second item is the right-hand one
        assertEquals(10, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(1)));
    }
}
