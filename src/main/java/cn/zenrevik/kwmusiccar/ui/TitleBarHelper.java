/*
 * Looks up the empty-state view, its text and the list inside a given root once, in the
 * constructor. The two show methods flip visibility so exactly one of the state view and the list
 * is visible.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusicxsd.R;
import theme.ThemeManager;

/**
 * Switches a list screen between its list (recycle_view) and its empty state (in_layout_state);
 * a tap on the empty state asks the screen to refresh.
 */
public class TitleBarHelper {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final View stateView;
    private final TextView stateText;
    private final View contentView;

    public TitleBarHelper(View root, OnRefreshListener listener) {
        stateView = root.findViewById(R.id.in_layout_state);
        stateText = root.findViewById(R.id.tv_state);
        contentView = root.findViewById(R.id.recycle_view);
        // The listener is captured here, so every tap on the empty-state view calls onRefresh for
        // as long as the view lives.
        stateView.setOnClickListener(v -> listener.onRefresh());
    }

    public void showEmpty() {
        stateView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void showContent() {
        stateView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void updateTheme() {
        boolean deep = ThemeManager.getInstance().isDeepMode();
        // Reads the deep or shallow secondary text colour from the theme's current mode. Nothing
        // here listens for theme changes, so the screen calls this again after one.
        stateText.setTextColor(ThemeManager.getInstance().getColor(deep ? R.color.deep_text_c2 : R.color.shallow_text_c2));
    }
}
