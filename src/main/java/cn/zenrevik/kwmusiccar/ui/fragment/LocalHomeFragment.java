/*
 * Shows the local music page: a title bar, a scan button and a three-tab pager. When the view is
 * created, the fragment loads its content directly if the scanner reports permission. Otherwise it
 * asks for permission through PermissionCallback, which later calls loadLocalContent. Loading
 * starts an automatic scan, builds the pager and registers a scan observer, which onDestroyView
 * unregisters. Theme changes and finished scans both redraw the scan icon from the current
 * scanning and deep-mode state.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import tabs.TabIndicatorFactory;
import tabs.TabIndicatorStyle;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DisplayUtils;
import cn.zenrevik.base.util.JsonKeys;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.statistics.SourceType;

import adapter.TabPagerAdapter;

import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import message.IObserver;
import message.TaskScheduler;

import observer.LocalScanObserver;

import org.json.JSONObject;

import app.localmusic.LocalMusicScanner;

import theme.ThemeManager;

import player.PlayerManager;

import events.EventNames;

/**
 * 本地首页
 */
public class LocalHomeFragment extends BaseKuwoFragment {

    private TextView titleView;
    private ViewPager viewPager;
    private KwIndicator indicator;
    private ImageView scanView;
    /**
     * The order must match the fragments added in initViewPager, because tab i is paired with
     * fragment i by index.
     */
    private String[] tabTitles = {"全部", "歌手", "来源"};
    private TabPagerAdapter pagerAdapter = null;
    /**
     * Tab to open when the pager is built; -1 means the pager keeps its own selection, as after a
     * state restore.
     */
    private int pendingTabIndex = -1;

    public LocalHomeFragment() {
        // Layouts are chosen once, at construction, from the current orientation mode.
        if (DisplayUtils.isPortraitMode()) {
            setTitleLayoutId(R.layout.fragment_title_vertical);
            setContentLayoutId(R.layout.layout_local_content_vertical);
        } else {
            setTitleLayoutId(R.layout.fragment_title);
            setContentLayoutId(R.layout.layout_local_content);
        }
    }

    @Override
    public String getPageName() {
        return "";
    }


    /**
     * Package-private so that PermissionCallback and DialogClickListener can call it once access
     * is confirmed; it registers musicChangeListener, which onDestroyView removes.
     */
    final void loadLocalContent(View view) {

        LocalMusicScanner.getInstance().autoScan(false);

        initViewPager(view);
        TaskScheduler.getInstance().register(EventNames.LOCAL_SCAN_OBSERVER, musicChangeListener);
    }


    private void initTitleBar(View view) {
        View v = view.findViewById(R.id.layout_play_big);
        // The play bar is set up only in landscape mode, and only when the layout holds the big
        // play bar.
        if (!DisplayUtils.isPortraitMode() && v != null) {
            initPlayBar(view);
            getPlayBar().setSource(getSourceRoot());
        }
        titleView = view.findViewById(R.id.text_title);
        titleView.setText("本地音乐");
    }

    private void initViewPager(View view) {
        Context context = getContext();
        // Without a context no style can be built, so the pager, indicator and scan button are
        // left untouched.
        if (context == null) {
            return;
        }

        viewPager = view.findViewById(R.id.vp_local_page);
        indicator = view.findViewById(R.id.indicator);
        TabIndicatorStyle style;
        // 竖屏模式
        if (DisplayUtils.isPortraitMode()) {
            style = TabIndicatorFactory.createVerticalStyle(context, Arrays.asList(tabTitles));
        } else {
            style = TabIndicatorFactory.createStyle(context, Arrays.asList(tabTitles));
        }
        indicator.setStyle(style);
        indicator.setVisibility(View.VISIBLE);
        List<BaseKuwoFragment> list = new ArrayList<>();
        LocalHomeMusicListFragment localFragment = new LocalHomeMusicListFragment();
        scanView = view.findViewById(R.id.img_scan);
        scanView.setVisibility(View.VISIBLE);

        scanView.setOnClickListener(v -> onScanClick(v));
        list.add(localFragment);
        list.add(new LocalArtistResultFragment());
        list.add(new LocalFragment());

        // Each tab gets a source path made of the page root plus its title. For example, tab 1,
        // 歌手, maps to LocalArtistResultFragment and gets list type 19, while the other two tabs
        // get 15.
        for (int i = 0; i < tabTitles.length; i++) {
            BaseKuwoFragment fragment = list.get(i);
            if (fragment != null) {
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot())
                        .appendChild(tabTitles[i]);
                Bundle bundle = BaseKuwoFragment.createArguments(tabTitles[i], sourceType);
                if (fragment instanceof LocalArtistResultFragment) {
                    bundle.putInt("key_musiclist_type", 19);
                } else {
                    bundle.putInt("key_musiclist_type", 15);
                }
                fragment.setArguments(bundle);
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        // Skipped when the value is -1, so a restored pager keeps its page.
        if (pendingTabIndex != -1) {
            viewPager.setCurrentItem(pendingTabIndex);
        }
        indicator.bindViewPager(viewPager);
        // Re-applies the theme now that the indicator and scan button exist, so both pick up the
        // current mode.
        onSkinChanged(ThemeManager.getInstance().isDeepMode());
        ViewUtils.setContentDesc(scanView, R.string.local_fragment_scan_txt);
    }

    private void onScanClick(View view) {
        // Shows the scanning icon right away; the finished-scan callback later swaps it back
        // through refreshScanIcon.
        LocalMusicScanner.getInstance().forceAutoScan();
        if (ThemeManager.getInstance().isDeepMode()) {
            ViewUtils.setImage(R.drawable.local_scaning_deep, scanView);
        } else {
            ViewUtils.setImage(R.drawable.local_scaning, scanView);
        }
    }

    /**
     * Picks one of four icons from two checks: whether the player reports a scan in progress, and
     * whether deep mode is on.
     */
    private void refreshScanIcon() {
        if (PlayerManager.getInstance().isScanning()) {
            if (ThemeManager.getInstance().isDeepMode()) {
                ViewUtils.setImage(R.drawable.local_scaning_deep, scanView);
            } else {
                ViewUtils.setImage(R.drawable.local_scaning, scanView);
            }
        } else {
            if (ThemeManager.getInstance().isDeepMode()) {
                ViewUtils.setImage(R.drawable.local_scan_deep, scanView);
            } else {
                ViewUtils.setImage(R.drawable.local_scan, scanView);
            }
        }
    }

    @Override
    protected void onSkinChanged(boolean deep) {
        super.onSkinChanged(deep);
        if (deep) {
            ViewUtils.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.deep_background), getRootLayout());
        } else {
            ViewUtils.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.main_background_color), getRootLayout());
        }
        // indicator stays null until the pager has been built, hence the check below.
        refreshScanIcon();
        if (indicator != null) {
            indicator.refreshTheme();
        }
    }

    @Override
    protected void onParseArguments(Bundle savedInstanceState, JSONObject arg) {
        super.onParseArguments(savedInstanceState, arg);
        // On restore the pager keeps its saved page, so no tab is forced.
        if (savedInstanceState != null) {
            pendingTabIndex = -1;
            return;
        }
        // Otherwise the tab comes from the TAB_INDEX string in the JSON arguments.
        pendingTabIndex = NumberUtil.parseInt(arg.optString(JsonKeys.TAB_INDEX), 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed here, before the view exists, so pendingTabIndex is already set
        // when initViewPager reads it.
        parseArguments(savedInstanceState, getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in loadLocalContent, so a destroyed view receives no scan
        // callbacks.
        TaskScheduler.getInstance().unregister(EventNames.LOCAL_SCAN_OBSERVER, musicChangeListener);
    }

    /**
     * Only the finish event matters here: it refreshes the scan icon, while the start event is
     * ignored.
     */
    private IObserver musicChangeListener = new LocalScanObserver() {
        @Override
        public void onLocalScanStarted() {

        }

        @Override
        public void onLocalScanFinished(boolean isAppend, int localType, int musicType, ArrayList<Music> list) {
            refreshScanIcon();
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);

        if (LocalMusicScanner.getInstance().isPermissionGranted()) {
            loadLocalContent(view);
            return;
        }
        // Without permission the content is not built yet, so the theme is applied here to keep
        // the background matching the mode.
        onSkinChanged(ThemeManager.getInstance().isDeepMode());

        // Uses request code 1; the callback holds this fragment and its view so it can load the
        // content later.
        PermissionUtils.requestPermission(requireActivity(), 1, new PermissionCallback(this, view));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
