/*
 * Checks the item offsets of two RecyclerView decorations against the app's dimension resources.
 * The padding decoration built with false puts x13 on all four sides. The card decoration built
 * with true puts x18 on the right and x16 at the bottom, with nothing at the left or top.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusicxsd.R;

@RunWith(RobolectricTestRunner.class)
public class ListDecorationsTest {

    @Test
    public void listItemsAreSpacedByTheAppsDimensions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Truncated to whole pixels, since Rect offsets are ints.
        int x13 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x13);
        Rect out = new Rect();
        ListDecorations.createPaddingDecoration(false)
                .getItemOffsets(out, new View(activity), list, new RecyclerView.State());
        assertEquals(new Rect(x13, x13, x13, x13), out);

        int x18 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x18);
        int x16 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x16);
        // Empties the rect so the zero left and top must come from the card decoration itself.
        out.setEmpty();
        ListDecorations.createCardDecoration(true)
                .getItemOffsets(out, new View(activity), list, new RecyclerView.State());
        assertEquals(new Rect(0, 0, x18, x16), out);
    }
}
