/*
 * Wires a page's top bar. The constructor attaches one shared click listener to a fixed set of
 * ids, finds the views and hides entries switched off by host or feature flags. On the main and
 * now-playing pages with a positive free-mode style, it also schedules a delayed free-mode bubble.
 * showFreeModeTips shows that bubble at most a cached number of times per page and schedules its
 * dismissal. onFreeModeChanged switches the free-mode views between closed, counting down and
 * hidden. The owner calls release to cancel the scheduled tasks and dismiss the bubble.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import host.HostProvider;

import cn.zenrevik.base.bean.quku.StartUpConfig;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.uilib.KwPopupWindow;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.NumberUtils;
import cn.zenrevik.base.util.DisplayUtils;
import cn.zenrevik.base.util.ViewAccessibility;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchFragment;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.youngmode.YoungModeActivity;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.statistics.SourceType;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;
import stats.ActionLogger;
import player.PlayerManager;
import pay.PaySwitchManager;
import navigation.FragmentLauncher;
import message.TaskScheduler;
import cache.CacheManager;
import feature.FeatureFlags;
import theme.ThemeManager;
import imagetarget.ImageTarget;
import imagetarget.Transition;
import imageloader.ImageLoader;

public class TopBarView {

    /**
     * This is the root for the statistics paths built on a kids-entry click and on exposure.
     */
    private SourceType sourceType;
    private final View.OnClickListener clickListener;

    /**
     * This is compared with fragment simple class names to decide free-mode eligibility, and is
     * the suffix of the cached show-count key.
     */
    private String pageName = "";

    private ImageView kidsEntryIcon;
    private TextView backIcon, homeIcon, searchIconText, searchDeepText, relaxIcon, countDownText;
    private final RelativeLayout titleLayout;
    private View freeModeLayout, homeDeepIcon, searchDeepIcon, searchIcon, freeModeOpenLayout;
    private final ImageView soundEffectIcon, logoIcon;
    private final TextView titleText, searchText;
    private ImageView freeModeCloseIcon;

    private KwPopupWindow bubblePopup; // 免费模式气泡
    private CountDownTimer countDownTimer; // 倒计时

    /**
     * Set true only when showTipsTask is scheduled and cleared by stopTipsTimer or dismissTask, so
     * stopTipsTimer cancels only a pending task.
     */
    private boolean isTimerRunning = false;

    /**
     * Keeps the kids-entry exposure to at most one report per instance.
     */
    private boolean childEntryExposed = false;

    /**
     * Runs after freeModeDuration seconds and anchors the bubble on freeModeLayout.
     */
    private TaskScheduler.EventTask showTipsTask = new TaskScheduler.EventTask() {
        @Override
        public void call() {
            showFreeModeTips(freeModeLayout);
        }
    };

    /**
     * Scheduled only after showFreeModeTips has assigned bubblePopup, so on that path the popup
     * exists when this runs.
     */
    private TaskScheduler.EventTask dismissTask = new TaskScheduler.EventTask() {
        @Override
        public void call() {
            bubblePopup.dismiss();
            isTimerRunning = false;
        }
    };

    public TopBarView(@NonNull View bar, SourceType sourceType, String pageName) {
        //初始化
        this.pageName = pageName;
        this.sourceType = sourceType;
        // A single listener dispatches by view id, and each normal and deep variant of a control
        // shares one action.
        this.clickListener = (View v) -> {
            @NonNull View view = v;
            @NonNull SourceType sourceType1 = sourceType;
            @NonNull View bar1 = bar;
            switch (view.getId()) {

                case R.id.iv_free_mode_tips_open:// 打开免费模式
                case R.id.rl_free_mode_open: // 打开免费模式
                case R.id.rl_free_mode_close:
                    AppUtil.openFreeModePage(bar1.getContext());
                    break;
                case R.id.tv_icon_back_deep:
                case R.id.tv_icon_back:
                    FragmentLauncher.goBack();
                    break;
                case R.id.iv_top_home:
                case R.id.iv_top_home_deep:
                    AppUtil.goHome(MainActivity.getActiveInstance());
                    break;
                case R.id.iv_sound_efftct:
                    SoundEffectFragment.show(sourceType1);
                    break;
                case R.id.iv_top_relax_deep:
                case R.id.iv_top_relax:
                    RelaxFragment.show(sourceType1);
                    break;
                case R.id.iv_search_deep:
                case R.id.iv_search:
                    SearchFragment.show();
                    break;
                // The click event is reported only when the current fragment is a
                // BaseKuwoFragment. YoungModeActivity is started whenever an active MainActivity
                // exists, whether or not the event was reported.
                case R.id.iv_kids_module_entry:
                    Fragment fragment1 = FragmentLauncher.getCurrentFragment();
                    if (MainActivity.getActiveInstance() != null) {
                        if (fragment1 instanceof BaseKuwoFragment) {
                            BaseKuwoFragment fragment = (BaseKuwoFragment) fragment1;
                            SourceType clickKidSourceType = SourceType.makeSourceTypeWithRoot(sourceType).appendChild("儿童专区");
                            Map<String, String> data = new HashMap<>();
                            data.put("EVENT_NAME", "click_Childbtn");
                            data.put("page_id", fragment.getPageId());
                            ActionLogger.reportEvent(clickKidSourceType.generatePath(), "OPEN_PAGE", data);
                        }
                        Intent intent = new Intent(MainActivity.getActiveInstance(), YoungModeActivity.class);
                        MainActivity.getActiveInstance().startActivity(intent);
                    }
                    break;
            }
        };

        // Listeners are bound before the fields are looked up. Ids not present in this bar layout
        // are skipped by bindClicks.
        bindClicks(bar, clickListener, R.id.tv_icon_back, R.id.iv_top_home, R.id.iv_search, R.id.iv_top_relax, R.id.iv_sound_efftct, R.id.tv_icon_back_deep, R.id.iv_top_home_deep, R.id.iv_search_deep, R.id.iv_top_relax_deep, R.id.rl_free_mode_close, R.id.rl_free_mode_open,R.id.iv_free_mode_tips_open, R.id.iv_kids_module_entry);
        titleLayout = bar.findViewById(R.id.top_title_layout);
        backIcon = bar.findViewById(R.id.tv_icon_back);
        homeIcon = bar.findViewById(R.id.iv_top_home);
        homeDeepIcon = bar.findViewById(R.id.iv_top_home_deep);
        searchIcon = bar.findViewById(R.id.iv_search);
        searchDeepIcon = bar.findViewById(R.id.iv_search_deep);
        searchText = bar.findViewById(R.id.tv_search);
        searchDeepText = bar.findViewById(R.id.tv_search_deep);
        searchIconText = bar.findViewById(R.id.tv_icon_search);
        relaxIcon = bar.findViewById(R.id.iv_top_relax);
        // updateVisibility may hide this again for kids mode, and it applies the same host check.
        if (!HostProvider.host.getSearchProvider().isRelaxEnabled()) {
            ViewUtils.setVisibility(View.GONE, relaxIcon);
        }
        soundEffectIcon = bar.findViewById(R.id.iv_sound_efftct);
        if (!FeatureFlags.instance.isSoundEffectEnabled() && soundEffectIcon != null) {
            soundEffectIcon.setVisibility(View.GONE);
        }
        logoIcon = bar.findViewById(R.id.iv_logo);
        if (!HostProvider.host.getSearchProvider().isLogoEnabled() && logoIcon != null) {
            logoIcon.setVisibility(View.GONE);
        }
        titleText = bar.findViewById(R.id.text_title);
        kidsEntryIcon = bar.findViewById(R.id.iv_kids_module_entry);
        /* 免费模式 */
        if (PaySwitchManager.freeModeStyle > 0 && (pageName.equals(MainFragment.class.getSimpleName()) || pageName.equals(NowPlayingFragment.class.getSimpleName()))) {
            // The free-mode views are looked up only in this branch, so on other pages, or when
            // freeModeStyle is zero or less, these fields stay null.
            countDownText = bar.findViewById(R.id.iv_count_down);
            freeModeLayout = bar.findViewById(R.id.layout_free_mode);
            freeModeCloseIcon = bar.findViewById(R.id.rl_free_mode_close);
            freeModeOpenLayout = bar.findViewById(R.id.rl_free_mode_open);

            // Set before scheduling so stopTipsTimer can cancel the task. A freeModeDuration of 5
            // delays the bubble by 5000 ms.
            isTimerRunning = true;
            // 延时后弹出免费模式气泡
            TaskScheduler.getInstance().schedule(PaySwitchManager.freeModeDuration * 1000, showTipsTask);
        }

        // A null start-up config returns early and leaves the kids-mode visibility as laid out.
        updateVisibility(PlayerManager.getInstance().getStartUpConfig());

        ViewAccessibility.setDescription(homeIcon, R.string.back_to_home);
        ViewAccessibility.setDescription(backIcon, R.string.back);
        ViewAccessibility.setDescription(searchIcon, R.string.search_txt);
        ViewAccessibility.setDescription(searchDeepIcon, R.string.search_txt);
        ViewAccessibility.applyDefaults(searchText);
        ViewAccessibility.applyDefaults(searchDeepText);
        ViewAccessibility.setDescription(relaxIcon, R.string.title_relax);
        ViewAccessibility.setDescription(soundEffectIcon, R.string.sound_effect_text);
    }

    /**
     * An empty id list returns at once. Missing views are skipped, which lets this also bind ids
     * inside the popup layout.
     */
    private void bindClicks(@NonNull View bar, View.OnClickListener listener, @IdRes int... ids) {
        if (ids.length == 0) {
            return;
        }

        for (int id : ids) {
            View view = bar.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Runs from showTipsTask. It shows the bubble only while MainActivity is active, then records
     * the show and schedules dismissal.
     */
    private void showFreeModeTips(View view) {
        if (MainActivity.getActiveInstance() != null) {
            // The same page-specific key is read both as a boolean and as a string. A true boolean
            // permits showing regardless of the counter.
            boolean isShowCache = CacheManager.getInstance().getBoolean("AD_CACHE", NumberUtil.format("%s_%s", "ad_showtipsnum", pageName));
            /*  获取气泡显示次数 */
            int showTipsNum = 0;
            // A missing or non-numeric stored value leaves the count at 0.
            try {
                String tipsNum = CacheManager.getInstance().getString("AD_CACHE", NumberUtil.format("%s_%s", "ad_showtipsnum", pageName));
                showTipsNum = Integer.parseInt(tipsNum);
            } catch (Exception ignored) {
            }

            Fragment fragment = FragmentLauncher.getCurrentFragment();
            // Shows only while free mode is closed, the count is under the limit and the current
            // fragment is still this page. With maxTipsShowCount 3, counts 0, 1 and 2 allow a
            // show.
            boolean isShowTips = PaySwitchManager.freeModeType == FreeModeType.CLOSE && (isShowCache || showTipsNum < PaySwitchManager.maxTipsShowCount) && (fragment != null && pageName.equals(fragment.getClass().getSimpleName()));
            AppLog.log("TopBarUtils", NumberUtil.format(" isShowTips:%s pageName:%s", isShowTips, pageName));

            Activity activity = MainActivity.getActiveInstance();
            if (isShowTips && activity != null && freeModeLayout != null) {
                bubblePopup = new KwPopupWindow(activity);
                // freeModeStyle 2 selects the big bubble layout, and any other positive style
                // selects the regular one.
                int tippLayout = PaySwitchManager.freeModeStyle == 2 ? R.layout.layout_big_bubble : R.layout.layout_bubble;
                View popupView = activity.getLayoutInflater().inflate(tippLayout, null);
                TextView freeTips = popupView.findViewById(R.id.tv_free_mode_tips);
                TextView codeTips = popupView.findViewById(R.id.tv_scan_code_tips);
                ViewUtils.setText(NumberUtil.format(activity.getString(R.string.free_mode_open_tips), PaySwitchManager.freeModeLimit), freeTips);
                ViewUtils.setText(activity.getString(R.string.free_mode_scan_code_tips), codeTips);

                bubblePopup.setBubbleContent(popupView);
                // The bubble is offset horizontally by half the free-mode layout's width.
                bubblePopup.showWithOffset(view, Gravity.BOTTOM, NumberUtils.safeDivideInt(freeModeLayout.getWidth(), 2), 1);

                CacheManager.getInstance().remove("AD_CACHE", "ad_showtipsnum");
                // The incremented count is written back as a string under the page-specific key.
                CacheManager.getInstance().put("AD_CACHE", 3600, 24, NumberUtil.format("%s_%s", "ad_showtipsnum", pageName), showTipsNum + 1 + "");

                // The open icon inside the bubble uses the shared listener, so it opens the
                // free-mode page like the bar controls.
                bindClicks(popupView, clickListener, R.id.iv_free_mode_tips_open);

                // Auto-dismissal clears bubblePopup and isTimerRunning after tipsDismissSeconds.
                TaskScheduler.getInstance().schedule(PaySwitchManager.tipsDismissSeconds * 1000, dismissTask);
            }
        }
    }

    /**
     * Kids mode hides home and relax and shows the kids entry. Otherwise the reverse applies, with
     * relax still hidden when the host disables it.
     */
    private void updateVisibility(@Nullable StartUpConfig sc) {
        if (sc == null) {
            return;
        }

        final boolean kidsEnabled = sc.isKidsMode();

        if (relaxIcon != null) {
            boolean isHide = !HostProvider.host.getSearchProvider().isRelaxEnabled() || kidsEnabled;
            relaxIcon.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        if (homeIcon != null) {
            homeIcon.setVisibility(kidsEnabled ? View.GONE : View.VISIBLE);
        }
        if (kidsEntryIcon != null) {
            kidsEntryIcon.setVisibility(kidsEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only stops the ticking. The timer reference is kept and is replaced on the next OPEN.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only a still-pending bubble is prevented. A bubble already on screen is left for dismissTask
     * or release.
     */
    public void stopTipsTimer() {
        if (isTimerRunning) {
            TaskScheduler.getInstance().cancel(showTipsTask);
            isTimerRunning = false;
        }
    }

    /**
     * Cancels both scheduled tasks and dismisses any bubble, but leaves a running countdown to
     * cancelCountDown.
     */
    public void release() {
        TaskScheduler.getInstance().cancel(dismissTask);
        TaskScheduler.getInstance().cancel(showTipsTask);
        if (bubblePopup != null) {
            bubblePopup.dismiss();
        }
    }

    public void reportChildEntryExposure() {
        // If the entry is hidden or the fragment is not a BaseKuwoFragment, the flag stays false
        // so a later call can report it.
        if (!childEntryExposed && kidsEntryIcon != null && kidsEntryIcon.getVisibility() == View.VISIBLE) {
            Fragment fragment1 = FragmentLauncher.getCurrentFragment();
            if (fragment1 instanceof BaseKuwoFragment) {
                BaseKuwoFragment fragment = (BaseKuwoFragment) fragment1;
                SourceType exposureSourceType = SourceType.makeSourceTypeWithRoot(sourceType).appendChild("儿童专区");
                ActionLogger.reportExposure(exposureSourceType.generatePath(), "exp_Childbtn", fragment.getPageId(), "", "");
                childEntryExposed = true;
            }
        }
    }

    public void applyTheme(boolean isDeep) {
        ViewUtils.setTextColor(ThemeManager.getInstance().getColor(isDeep ? R.color.deep_text : R.color.shallow_text), this.titleText);
        ViewUtils.setTextColor(ThemeManager.getInstance().getColor(isDeep ? R.color.icon_top_color_deep : R.color.icon_top_color), this.backIcon, this.relaxIcon, this.homeIcon);
        ViewUtils.setTextColor(ThemeManager.getInstance().getColor(isDeep ? R.color.module_search_text_deep : R.color.module_search_text), this.searchIconText, this.searchText);
        ViewUtils.setTextColor(ThemeManager.getInstance().getColor(isDeep ? R.color.deep_free_mode_text : R.color.shallow_free_mode_text), this.countDownText);
        // In portrait, a TextView search icon gets a text color. In every other case the icon gets
        // a themed background shape instead.
        if (DisplayUtils.isPortraitMode() && searchIcon != null && searchIcon instanceof TextView) {
            ViewUtils.setTextColor(ThemeManager.getInstance().getColor(isDeep ? R.color.icon_top_color_deep : R.color.icon_top_color), (TextView) searchIcon);
        } else {
            ViewUtils.setBackground(ThemeManager.getInstance().getDrawable(isDeep ? R.drawable.top_search_deep_shape : R.drawable.top_search_shape), this.searchIcon);
        }
        ViewUtils.setBackgroundColor(ThemeManager.getInstance().getColor(isDeep ? R.color.deep_background : R.color.main_background_color), this.titleLayout);

        if (soundEffectIcon != null) {
            //更换音效图标
            int resId = isDeep ? R.drawable.top_sound_effect_deep : R.drawable.top_sound_effect;
            // The sound-effect drawable loads asynchronously and is set on the icon only when the
            // image target receives it.
            ImageLoader.with(KwApp.getInstance()).load(resId).apply(new KwRequestOptions().setQuality(50).setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_RGB_565).setCompressFormat(KwRequestOptions.CompressFormat.WEBP).setDontAnimate(true)).into(new ImageTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ViewUtils.setImageDrawable(resource, TopBarView.this.soundEffectIcon);
                }
            });
        }
        if (kidsEntryIcon != null) {
            kidsEntryIcon.setImageResource(isDeep ? R.mipmap.icon_kids_module_entry_deep : R.mipmap.icon_kids_module_entry);
        }

        // Stays null, and is skipped, on pages where the free-mode views were not looked up.
        if (freeModeCloseIcon != null) freeModeCloseIcon.setImageResource(isDeep ? R.mipmap.icon_free_mode_deep : R.mipmap.icon_free_mode);
    }

    public void onFreeModeChanged(FreeModeType freeModeType, long remainingSeconds) {
        // Each branch cancels any existing countdown first, so at most one timer from this
        // instance ticks.
        switch (freeModeType) {
            case CLOSE:
                cancelCountDown();
                ViewUtils.setVisibility(View.VISIBLE, freeModeCloseIcon, freeModeLayout);
                ViewUtils.setVisibility(View.GONE, freeModeOpenLayout);
                break;
            case OPEN://倒计时
                cancelCountDown();
                // The timer ticks every second for remainingSeconds seconds, so 3725 gives 3725000
                // ms.
                countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                    @Override
                    @SuppressLint({"DefaultLocale", "ResourceAsColor"})
                    public void onTick(long millisUntilFinished) {
                        int minus = (int) (millisUntilFinished / 1000);
                        // The shared static is updated on each tick so other code can read the
                        // remaining time.
                        PaySwitchManager.remainingSeconds = minus;

                        int hour = minus / 3600;
                        // For 3725 seconds this gives hour 1, minute 2 and second 5, shown as
                        // 01:02:05.
                        int minute = (minus / 60) % 60;
                        int second = minus % 60;
                        // Visibility is reapplied on every tick, so the open state shows from the
                        // first tick onward.
                        ViewUtils.setVisibility(View.GONE, freeModeCloseIcon);
                        ViewUtils.setVisibility(View.VISIBLE, freeModeOpenLayout, freeModeLayout);
                        ViewUtils.setText(NumberUtil.format("%02d:%02d:%02d", hour, minute, second), countDownText);
                    }

                    @Override
                    public void onFinish() {
                        // When finished, the bar returns to the same closed look as the CLOSE
                        // case.
                        cancel();
                        ViewUtils.setVisibility(View.VISIBLE, freeModeCloseIcon, freeModeLayout);
                        ViewUtils.setVisibility(View.GONE, freeModeOpenLayout);
                    }
                }.start();
                break;
            case HIDDEN://隐藏
                cancelCountDown();
                // Hides the whole free-mode area, including both the open and closed parts.
                ViewUtils.setVisibility(View.GONE, freeModeLayout);
                break;
        }
    }
}
