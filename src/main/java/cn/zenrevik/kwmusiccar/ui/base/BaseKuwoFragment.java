package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.statistics.SourceType;

import logging.AppLog;
import navigation.FragmentLauncher;
import theme.ThemeManager;

/**
 * Base of every screen shown in the navigation host. A screen sets its title and content layouts
 * in its constructor; the base stacks them in one vertical root, themes it once the view exists
 * and hands the back key to the launcher.
 */
public class BaseKuwoFragment extends Fragment {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_SOURCE_TYPE = "key_source_type";

    private int titleLayoutId;
    private int contentLayoutId;
    private LinearLayout rootLayout;
    private PlayBar playBar;

    /**
     * Arguments for a screen opened under the page title, with the source path it is reached by.
     */
    public static Bundle createArguments(String title, SourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_SOURCE_TYPE, sourceType);
        return bundle;
    }

    public void setTitleLayoutId(int layoutId) {
        this.titleLayoutId = layoutId;
    }

    public void setContentLayoutId(int layoutId) {
        this.contentLayoutId = layoutId;
    }

    /**
     * The page name reported with statistics; the title argument unless a screen names itself.
     */
    public String getPageName() {
        Bundle args = getArguments();
        String title = args == null ? null : args.getString(KEY_TITLE);
        return title == null ? "" : title;
    }

    /**
     * The source path this screen was opened under, or null when it was opened without one.
     */
    @Nullable
    public SourceType getSourceRoot() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        Object type = args.getSerializable(KEY_SOURCE_TYPE);
        return type instanceof SourceType ? (SourceType) type : null;
    }

    /**
     * The vertical root holding the title layout and the content layout.
     */
    public View getRootLayout() {
        return rootLayout;
    }

    public void initPlayBar(View view) {
        View bar = view.findViewById(R.id.layout_play_big);
        playBar = bar == null ? null : new PlayBar(bar);
    }

    public PlayBar getPlayBar() {
        return playBar;
    }

    /**
     * Turns the arguments into one JSON object and hands them to onParseArguments.
     */
    public void parseArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        JSONObject arg = new JSONObject();
        if (args != null) {
            for (String key : args.keySet()) {
                try {
                    arg.put(key, JSONObject.wrap(args.get(key)));
                } catch (JSONException e) {
                    AppLog.i(getClass().getSimpleName(), "parseArguments skip " + key);
                }
            }
        }
        onParseArguments(savedInstanceState, arg);
    }

    protected void onParseArguments(@Nullable Bundle savedInstanceState, JSONObject arg) {
    }

    /**
     * Called with the current theme once the view exists; screens paint their views here.
     */
    protected void onSkinChanged(boolean isDeep) {
    }

    /**
     * The key from the activity while this screen is on top; back closes this screen. True when
     * the key was used.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && FragmentLauncher.goBack();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = new LinearLayout(inflater.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Screens keep their background opaque, since the host stacks them on top of each other.
        rootLayout.setClickable(true);
        if (titleLayoutId != 0) {
            inflater.inflate(titleLayoutId, rootLayout, true);
        }
        if (contentLayoutId != 0) {
            View content = inflater.inflate(contentLayoutId, rootLayout, false);
            rootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSkinChanged(ThemeManager.getInstance().isDeepMode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playBar = null;
        rootLayout = null;
    }
}
