/*
 * Defines the hooks a host can override to change app behavior, each with a working default, so an
 * implementation only replaces what it needs. Provider getters return the objects that factories
 * or singletons hand back. Lifecycle, dialog and popup callbacks do nothing by default. Gate
 * methods such as runIfLoggedIn and runOnMainReady run their task at once and report true. Other
 * defaults read state held outside the interface, such as the player and controller singletons,
 * the event bus and the application's view model store, while the interface keeps no state of its
 * own.
 */
package app.host

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import app.http.HttpUtil
import app.localmusic.PlayController
import app.ui.widget.WebHost
import cn.zenrevik.autosdk.AutoSdk
import cn.zenrevik.autosdk.AutoSdkImpl
import cn.zenrevik.base.BaseKuwoApp
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.config.ContinuePlayFrom
import cn.zenrevik.base.uilib.KwPopupWindow
import cn.zenrevik.base.uilib.LoadingView
import androidx.navigation.fragment.FragmentNavigator
import cn.zenrevik.base.util.AppUtil
import app.localmusic.ToastUtils
import cn.zenrevik.changtingkit.KwChangTingApp
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.MainActivity
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity
import cn.zenrevik.kwmusiccar.ui.WebPayActivity
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccar.ui.relax.RelaxSubFragment
import cn.zenrevik.kwmusiccar.util.DayNightType
import cn.zenrevik.kwmusicxsd.R
import cn.zenrevik.mod.playcontrol.PlayControlImpl
import cn.zenrevik.mod.prefetch.HttpPrefetchViewModel
import com.kuwo.h5.KwWebView
import com.kuwo.h5.WebClient
import collection.MusicCollection
import config.AppInfo
import control.PlayControl
import cn.zenrevik.unkeep.service.downloader.DownloadHelper
import event.AppEvent
import eventbus.EventBus
import feature.FeatureFlags
import player.PlayerManager
import playersplash.PlayerSplashHelper
import provider.AdProvider
import provider.AudioFacadeProvider
import provider.BannerProvider
import provider.BehaviorProvider
import provider.CacheHelper
import provider.CollectionProvider
import provider.DeviceHelper
import provider.DisplayHelper
import provider.MenuProvider
import provider.NavProvider
import provider.PlayerFacadeProvider
import provider.PlayerHelper
import provider.SearchProvider
import provider.SplashProvider
import provider.UiTheme
import provider.VoiceHelper
import provider.WindowHelper
import quality.QualityItem
import splash.SplashHelper

/**
 * Callbacks into host-owned behavior.
 *
 * Every method has a default implementation.
 */
interface HostCallbacks {
    /**
     * This and the following Factory-backed getters return whatever each Factory.getDefault()
     * yields, so a host can swap one provider by overriding only its getter and leave the others
     * alone.
     */
    fun getBehaviorProvider(): BehaviorProvider = BehaviorProvider.Factory.getDefault()

    fun getAudioFacadeProvider(): AudioFacadeProvider = AudioFacadeProvider.Factory.getDefault()

    fun getPlayerFacadeProvider(): PlayerFacadeProvider = PlayerFacadeProvider.Factory.getDefault()

    fun getPlayerHelper(): PlayerHelper = PlayerHelper.Factory.getDefault()

    fun getNavProvider(): NavProvider = NavProvider.Factory.getDefault()

    fun getUiTheme(): UiTheme = UiTheme.Factory.getDefault()

    fun getWindowHelper(): WindowHelper = WindowHelper.Factory.getDefault()

    fun getVoiceHelper(): VoiceHelper = VoiceHelper.Factory.getDefault()

    fun getDeviceHelper(): DeviceHelper = DeviceHelper.Factory.getDefault()

    fun getDisplayHelper(): DisplayHelper = DisplayHelper.Factory.getDefault()
    fun getMenuProvider(): MenuProvider = MenuProvider.Factory.getDefault()
    fun getSearchProvider(): SearchProvider = SearchProvider.Factory.getDefault()
    fun getSplashProvider(): SplashProvider = SplashProvider.Factory.getDefault()
    fun getBannerProvider(): BannerProvider = BannerProvider.Factory.getDefault()

    /**
     * Unlike the Factory-backed getters above, this one draws on MusicCollection.getInstance().
     */
    fun getCollectionProvider(): CollectionProvider = MusicCollection.getInstance()

    /**
     * Creates the [AutoSdk.AutoSdkHelper].
     */
    fun getAutoSdkHelper(): AutoSdk.AutoSdkHelper = AutoSdkImpl()

    /**
     * Builds a new AppInfo on each call with a fixed channel, debug turned off, and a fixed
     * version name and build date. A host that needs any different value must override the whole
     * method.
     */
    fun getAppInfo(): AppInfo =
        AppInfo.Builder()
            .setChannel("C_APK_guanwang")
            .setDebug(false)
            .setVersionName("7.5.9.21")
            .setBuildDate("2026-07-07")
            .build()

    /**
     * The AppEvent is registered on the shared EventBus before the app object is constructed, so
     * the subscriber is already in place when the object exists. Each call registers another
     * AppEvent.
     */
    fun createChangTingApp(application: BaseKuwoApp): KwChangTingApp {
        EventBus.getInstance().register(AppEvent())
        return KwChangTingApp(application)
    }

    /**
     * Null means the host supplies no cache helper, and callers must cope with its absence.
     */
    fun getCacheHelper(): CacheHelper? = null

    fun onStartupFinished() {
    }

    /**
     * The default ignores login state: a non-null task runs at once on the calling thread, and
     * true is returned even when the task is null.
     */
    fun runIfLoggedIn(runnable: Runnable?): Boolean {
        runnable?.run()
        return true
    }

    /**
     * apply theme to activity
     */
    fun applyThemeForActivity(activity: Activity) {
        // Only these three activity types are changed; any other activity keeps the theme it
        // already has.
        if (activity is MainActivity ||
            activity is TranslucentWebPayActivity ||
            activity is WebPayActivity
        ) {
            // Clears the window background drawable and then switches to the theme that has no
            // background, so neither one paints behind the content.
            activity.window.setBackgroundDrawable(null)
            activity.setTheme(R.style.Theme_KwmusicCar_V60_NO_BACKGROUND)
        }
    }

    /**
     * Starts the next page before finishing, which removes the welcome screen, so going back from
     * the next page does not return to it.
     */
    fun startNextPage(welcomeActivity: WelcomeActivity, nextPageIntent: Intent) {
        welcomeActivity.startActivity(nextPageIntent)
        welcomeActivity.finish()
    }

    /**
     * False lets the activity start go ahead without being intercepted.
     */
    fun interceptStartActivity(activity: Activity, intent: Intent?): Boolean = false

    fun initCoreContext(context: Context) {
        AppUtil.initContext(context)
    }

    /**
     * The default treats the fragment as available straight away and runs the action on the
     * caller's thread.
     */
    fun runWhenFragmentAvailable(mvFragment: Fragment, onAvailableAction: Runnable) {
        onAvailableAction.run()
    }

    fun getDownloadHelper(): DownloadHelper? = null

    /**
     * Behaves the same as runIfLoggedIn: it runs any non-null task immediately and always returns
     * true.
     */
    fun runOnMainReady(runnable: Runnable?): Boolean {
        runnable?.run()
        return true
    }

    /**
     * Hands the resume request straight to the PlayController instance, passing the source along
     * unchanged.
     */
    fun onContinuePlayFrom(playFrom: ContinuePlayFrom) {
        PlayController.getInstance().continuePlayCurrent(playFrom)
    }

    fun initApplication(app: Application) {
    }

    /**
     * 自定义播放控制器
     */
    fun createPlayControl(mainActivity: MainActivity): PlayControl = PlayControlImpl(mainActivity)

    /**
     * 10 × 1024 × 1024 = 10,485,760.
     */
    fun getCacheSizeLimit(): Int = 10 * 1024 * 1024

    fun getChannelNameDefault(): Int = 96

    fun getIntDefaultZero(): Int = 0

    fun getBackgroundColor(): Int = Color.BLACK

    /**
     * Builds a fresh map on each call, so a caller may change the map it gets without affecting
     * later calls.
     */
    fun getStateDefaults(): HashMap<String, Int> {
        val settingDefaults = HashMap<String, Int>()
        // Stores the enum's ordinal rather than its name, so reordering DayNightType would change
        // which mode this default selects.
        settingDefaults["SETTING_DAY_NIGHT_MODEL_STATE"] = DayNightType.FLOW_SYSTEM.ordinal
        settingDefaults["SETTING_MAIN_TAB_PAGE_SAVE_STATE"] = 0
        settingDefaults["SETTING_BOOT_LAUNCH_STATE"] = 1
        settingDefaults["SETTING_DESKTOP_LYRICS_STATE"] = 1
        settingDefaults["SETTING_RECOMMEND_OPEN_STATE"] = 0
        settingDefaults["SETTING_LISTEN_SAVE_STATE"] = 0
        settingDefaults["SETTING_UPDATE_STATE"] = 0
        settingDefaults["SETTING_USE_WEB_VIEW_POOL"] = 0
        settingDefaults["SETTING_PLAYLIST_AUTO_LOAD_MORE"] = 0
        return settingDefaults;
    }

    fun showMessage(message: String?) {
        // A null message returns before any toast is created.
        message ?: return
        ToastUtils.show(message)
    }

    /**
     * Like getStateDefaults, this returns a new map on each call. Every show flag starts at 0.
     */
    fun getShowSettingDefaults(): HashMap<String, Int> {
        val showSettingDefaults = HashMap<String, Int>()
        showSettingDefaults["SETTING_DAY_NIGHT_MODEL_SHOW"] = 0
        showSettingDefaults["SETTING_AUTOPALY_LAUNCH_SHOW"] = 0
        showSettingDefaults["SETTING_BOOT_LAUNCH_SHOW"] = 0
        showSettingDefaults["SETTING_DESKTOP_LYRICS_SHOW"] = 0
        showSettingDefaults["SETTING_RECOMMEND_OPEN_SHOW"] = 0
        showSettingDefaults["SETTING_ECONOMY_DATA_SHOW"] = 0
        return showSettingDefaults;
    }

    fun isDarkTheme(): Boolean = false

    fun isDarkThemeForced(): Boolean = false;

    fun isNetworkAvailable(): Boolean = true

    fun isRelaxPageVisible(relaxSubFragment: RelaxSubFragment): Boolean = false;

    fun refreshPrefetch() {
        val application = KwApp.getInstance()
        // A ViewModelProvider built on the application's store returns the same
        // HttpPrefetchViewModel on every call. Refresh therefore acts on the one instance shared
        // app-wide. This requires KwApp to be a ViewModelStoreOwner.
        val viewModel = ViewModelProvider(application).get(HttpPrefetchViewModel::class.java)
        viewModel.refresh()
    }

    /**
     * Prepends the scheme from HttpUtil to a host and path written without one. The agreement URL
     * below is built the same way.
     */
    fun getPrivacyPolicyUrl(): String {
        // URL of privacy
        return HttpUtil.getScheme() + "m.zenrevik.cn/static/page/newuser/secret.html"
    }

    fun getServerAgreementUrl(): String {
        // URL of user agreement
        return HttpUtil.getScheme() + "m.zenrevik.cn/static/page/newuser/server.html"
    }

    // 是否需要展示隐私协议弹窗
    fun canShowPrivacyDialog(): Boolean {
        return false
    }

    fun getMaxRecentCount(): Int = 4

    fun isKeepScreenOn(): Boolean = true

    /**
     * The default applies no condition or delay and runs the task immediately.
     */
    fun runAutoPlay(autoPlay: Runnable) {
        autoPlay.run()
    }

    fun onLaunchCompleted() {
    }

    fun shouldShowTabBar(): Boolean = true

    fun create(
            webHost: WebHost,
            webView: KwWebView
    ): WebClient? = null

    /**
     * Passing true always yields 0 without asking the player. Passing false reads the current
     * position from PlayerManager.
     */
    fun getCurrentPlayPosition(fromMilisStart: Boolean): Int {
        if (fromMilisStart) {
            return 0
        } else {
            return PlayerManager.getInstance().getCurrentPos()
        }
    }

    /**
     * The default returns true for any intent, including null.
     */
    fun handleIntent(intent: Intent?): Boolean {
        return true
    }

    fun onMainActivityAttached(activity: MainActivity) {
    }

    fun isWebPayEnabled(): Boolean = false

    fun isRefreshable(): Boolean = true

    fun isAdEnabled(): Boolean = true

    /**
     * Returns null here, while getMusicAudioAttributes below always builds a media-usage,
     * music-content set.
     */
    fun getAudioAttributes(): AudioAttributes? = null

    /**
     * 创建广告
     */
    fun createAdHelper(context: Context): SplashHelper? {
        // A PlayerSplashHelper is created only while FeatureFlags.Holder reports enabled.
        // Otherwise the result is null and no ad helper exists.
        return if (FeatureFlags.Holder.isEnabled()) PlayerSplashHelper(context) else null;
    }

    fun getSplashDelay(): Int = 5000

    fun isFirstLaunch(): Boolean = false

    fun isRefreshNeeded(): Boolean = false

    fun createLoadingView(context: Context): LoadingView? = null

    fun getFragmentCallbacks(): FragmentManager.FragmentLifecycleCallbacks? = null

    fun onMainActivityCreated(fragment: Fragment, visible: Boolean) {
    }

    /**
     * Builds a new AudioAttributes instance on each call rather than reusing one.
     */
    fun getMusicAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
    }

    fun getAdProvider(): AdProvider? = null

    fun onDialogCreated(dialog: Dialog) {
    }

    fun onDialogShown(dialog: Dialog) {
    }

    fun onDialogCleared(dialog: Dialog) {
    }

    fun onDialogDismissed(dialog: Dialog) {
    }

    fun getDialogSize(dialog: Dialog): IntArray? = null

    /**
     * The window neither resizes for the keyboard nor opens it on focus.
     */
    fun configureSoftInput(window: Window) {
        // The adjust flag and the state flag sit in separate bit fields of the soft input mode, so
        // or-ing them sets both in one call.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun setupView(view: View?) {
    }

    fun setTextStyle(textView: TextView?, index: Int) {
    }

    fun onDialogDuplicated(dialog: Dialog) {
    }

    fun onPopupShown(popupWindow: PopupWindow) {}
    fun showPopupAt(popupWindow: PopupWindow, point: Point?, view: View?) {}
    fun updatePlayPauseIcon(isPlaying: Boolean, tvPlayPauseSmall: TextView, loadingDrawableSmall: Drawable) {}
    fun showPopupWithOffset(popupWindow: KwPopupWindow, view: View?, xOffset: Int, yOffset: Float, gravity: Int) {
        // A null anchor view makes this method do nothing, instead of showing the popup without an
        // anchor.
        if (view == null) {
            return
        }
        popupWindow.showWithOffset(view, xOffset, yOffset, gravity)
    }

    // A non-positive width falls back to wrap content
    fun clampWidth(width: Int, spinnerWidth: Int): Int {
        // Zero counts as non-positive here, so a width of 0 also becomes wrap content.
        if (width <= 0) {
            // Any width of 0 or below, for example -5, comes back as WRAP_CONTENT; a width of 300
            // is returned unchanged.
            return ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return width
    }

    fun isVoiceEnabledDefault(): Boolean = false

    /**
     * Returns -1 instead of a measured height. The title bar height below uses the same value.
     */
    fun getToolbarHeight(): Int = -1

    fun getTitleBarHeight(): Int = -1

    fun getAlphaOverride(): Float? = null

    fun getSafeArea(): Rect? = null

    fun onListItemScrolled(recyclerView: RecyclerView?, index: Int) {}

    fun onOperateBarHidden(frag: BaseKuwoFragment, index: Int): Boolean = false

    fun isTabSwitchEnabled(): Boolean = true

    fun isIntroSkippable(): Boolean = false

    fun isNotificationOn(): Boolean = false

    fun updateRecentItem(music: Music?, qualityList: List<QualityItem>) {}

    fun canScrollList(recyclerView: RecyclerView?, direction: Int): Boolean = true

    fun onNavigate(
            destination: FragmentNavigator.Destination,
            bundle: Bundle?,
            options: NavOptions?,
            extras: Navigator.Extras?,
            fragment: Fragment
    ) {
    }

    /**
     * A host that takes audio focus its own way answers the request's result (0 failed,
     * 1 granted, 2 delayed); -1 leaves the request to the system.
     */
    fun requestCustomAudioFocus(): Int = -1

    /** Whether a focus request may be granted later, when the focus holder lets go. */
    fun acceptsDelayedFocusGain(): Boolean = true

    /**
     * This getter, and the focus-state, activity-callback and download-dialog getters, return
     * their type's DEFAULT constant rather than building a new object.
     */
    fun getForcePlayConfig(): ForcePlayConfig = ForcePlayConfig.DEFAULT

    fun getFocusState(): FocusState = FocusState.DEFAULT

    /** Runs the task on the main thread, after what runs there now. */
    fun post(runnable: Runnable) {
        // A new Handler on the main looper is made on each call. Even a caller already on the main
        // thread has the task queued rather than run inline.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun getActivityCallback(): ActivityCallback = ActivityCallback.DEFAULT

    fun getDownloadDialogs(): DownloadDialogs = DownloadDialogs.DEFAULT
}
