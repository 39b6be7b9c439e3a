/*
 * Builds a themed dialog with one tappable row per fixed monthly data limit, and the row equal to
 * the type's effective limit is shown as selected. Tapping a row stores that limit for the given
 * type through TrafficUtils and closes the dialog.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localmusic.TrafficUtils;
import cn.zenrevik.kwmusicxsd.R;

import theme.ThemeManager;

/**
 * Picks the monthly data limit (in GB) of one data-saving rule (TrafficUtils' quality type or
 * play-local type) and stores it through TrafficUtils. The current limit is marked.
 */
public class TrafficLimitDialog extends Dialog {
    /**
     * The rows appear in this order, in GB. A stored limit that matches none of these values
     * leaves no row marked.
     */
    static final int[] LIMITS_GB = {1, 2, 3, 5, 10, 20};

    public TrafficLimitDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_traffic_limit);
        ThemeManager theme = ThemeManager.getInstance();
        boolean deep = theme.isDeepMode();
        int textColor = theme.getSkinColor(deep ? R.color.deep_text : R.color.shallow_text);
        findViewById(R.id.ll_limit_root).setBackgroundResource(
                deep ? R.drawable.shape_black_login_dialog_bg : R.drawable.shape_white_login_dialog_bg);
        ((TextView) findViewById(R.id.tv_limit_title)).setTextColor(textColor);
        LinearLayout options = findViewById(R.id.ll_limit_options);
        // The float limit is compared with each int row value by widening, so 5.0 marks the "5"
        // row and 2.5 marks none.
        float current = TrafficUtils.INSTANCE.getEffectiveLimit(type);
        // Converts 12dp to pixels for this screen, for example 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        for (int limit : LIMITS_GB) {
            TextView option = new TextView(context);
            option.setText(context.getString(R.string.traffic_limit_option, limit));
            option.setTextColor(textColor);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            option.setPadding(padding, padding, padding, padding);
            option.setBackgroundResource(R.drawable.quality_item_bg);
            option.setSelected(limit == current);
            // Each row's lambda captures its own limit and the dialog's type, so a tap saves
            // exactly the number that row shows.
            option.setOnClickListener(v -> {
                TrafficUtils.INSTANCE.saveUserLimitTraffic(limit, type);
                dismiss();
            });
            options.addView(option);
        }
    }
}
