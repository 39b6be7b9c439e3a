/*
 * Checks PayVipCountView on an inflated layout_pay_vip_count strip built with the value "101".
 * showPayCount(3) makes the strip visible, writes the count 3 into the front text and the
 * dialog_vip_open_ok string into the back text, and hide sets the strip to GONE.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.kwmusicxsd.R;

@RunWith(RobolectricTestRunner.class)
public class PayVipCountViewTest {

    @Test
    public void theStripShowsTheCountInTheBundledText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent; only the strip's visibility and its two texts are checked.
        View strip = LayoutInflater.from(activity).inflate(R.layout.layout_pay_vip_count, null);
        TextView front = strip.findViewById(R.id.tv_front_txt);
        TextView back = strip.findViewById(R.id.tv_backend_txt);

        PayVipCountView bundled = new PayVipCountView(strip, "101");
        bundled.showPayCount(3);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("当前有3首VIP歌曲，", front.getText().toString());
        assertEquals(activity.getString(R.string.dialog_vip_open_ok), back.getText().toString());
        bundled.hide();
        assertEquals(View.GONE, strip.getVisibility());
    }
}
