package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.kwmusicxsd.R;

@RunWith(RobolectricTestRunner.class)
public class PayVipCountViewTest {

    private static <T extends View> T add(LinearLayout parent, T child, int id) {
        child.setId(id);
        parent.addView(child);
        return child;
    }

    @Test
    public void theStripShowsTheCountInTheBundledText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        LinearLayout strip = new LinearLayout(activity);
        strip.setId(R.id.layout_pay_vip_count);
        strip.setVisibility(View.GONE);
        host.addView(strip);
        add(strip, new ImageView(activity), R.id.iv_svip_icon);
        TextView front = add(strip, new TextView(activity), R.id.tv_front_txt);
        TextView back = add(strip, new TextView(activity), R.id.tv_backend_txt);

        PayVipCountView bundled = new PayVipCountView(host, "101");
        bundled.showPayCount(3);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("当前有3首VIP歌曲，", front.getText().toString());
        assertEquals(activity.getString(R.string.dialog_vip_open_ok), back.getText().toString());
        bundled.hide();
        assertEquals(View.GONE, strip.getVisibility());
    }
}
