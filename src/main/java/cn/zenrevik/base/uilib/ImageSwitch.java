package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zenrevik.kwmusicxsd.R;

import theme.ThemeManager;

/**
 * An on/off switch drawn as an image: selected is on. Its look follows the day/night theme.
 */
public class ImageSwitch extends ImageView {

    public ImageSwitch(Context context) {
        this(context, null);
    }

    public ImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshSkin();
    }

    /** Paints the switch for the current theme. */
    public void refreshSkin() {
        setImageResource(ThemeManager.getInstance().isDeepMode()
                ? R.drawable.image_switch_deep : R.drawable.image_switch);
    }
}
