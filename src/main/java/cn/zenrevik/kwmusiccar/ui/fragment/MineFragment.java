/*
 * Holds a screen fragment whose behaviour is mostly native methods, bound in the static
 * initializer. The Java code covers only field setup, the constructor and observer callbacks.
 * onLoginSuccess, onLogout and onVipInfoChanged each reset LocalMusicHelper and call the native
 * access$2000. Outside portrait mode they also reshow LocalMusicHelper, using a view and a
 * SourceType that come from native accessors. onLoginEvent only logs and calls access$2000. The
 * music-list callback defers the same access$2000 call to TaskScheduler and drops it once the
 * fragment has no activity.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import logging.AppLog;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.quku.StartUpConfig;
import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.base.imageloader.glide.ImageLoadRequest;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DisplayUtils;
import cn.zenrevik.base.util.ConstantsHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.ConfirmDialog;
import cn.zenrevik.kwmusiccar.util.AppConfig;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.playcontrol.PlayController;
import cn.zenrevik.statistics.SourceType;

import common.CommonHelper;

import device.DeviceHelper;

import host.HostSession;

import listener.StateListener;

import loader.DataLoader;

import localmusic.LocalMusicHelper;

import module.ModuleManager;

import observer.LoginObserver;
import observer.MusicListCallback;
import observer.VipObserver;

import quality.QualityListAdapter;

import java.util.List;

import message.EventKeys;
import message.TaskScheduler;

import settings.SettingsManager;

import state.ViewState;

import support.SupportHelper;

import tan0.hidden.Hidden0;
import tan0.tian;

/**
 * Implementing QualityListAdapter.Listener lets an adapter call back into this fragment. That
 * callback override is native, like most of the class.
 */
public class MineFragment extends LazyLoadFragment implements QualityListAdapter.Listener {
    private static final short[] shortTable = null;
    private RecyclerView recyclerView;
    private View emptyView;
    private View logoutView;
    private ImageView avatarView;
    private ImageView vipBadgeView;
    private ImageView adImageView;
    private ImageView posterView;
    private TextView nicknameView;
    private TextView vipTextView;
    private View adContainer;
    public DataLoader dataLoader = null;

    private boolean needsRefresh = true;

    /**
     * Built once per instance from native helpers that each return KwRequestOptions. A base
     * options object and a DecodeFormat go through one helper, a CompressFormat through a second,
     * and a third produces the stored value.
     */
    private KwRequestOptions requestOptions = _۠ۦۨ۠(_ۢۢ۠ۤ(_۟۠ۥۢۧ(_۟ۡۧ۠ۧ(), _ۣ۟ۤۧۢ()), _۟ۧۥۣ۠()));

    /**
     * Each callback calls super first, so the base observer's handling runs before this fragment's
     * own steps.
     */
    private LoginObserver loginObserver = new LoginObserver() {
        @Override
        public void onLoginSuccess(boolean fromSuccess, String error) {
            super.onLoginSuccess(fromSuccess, error);
            // The reset comes before access$2000 and before any show, so LocalMusicHelper starts
            // fresh after each login.
            LocalMusicHelper.reset();
            MineFragment.access$2000(MineFragment.this);
            // In portrait mode the sequence stops after the reset and access$2000. Other
            // orientations also call LocalMusicHelper.show with the view from access$2100, the
            // literal 1 and the account's current quality.
            if (!DisplayUtils.isPortraitMode()) {
                MineFragment fragment = MineFragment.this;
                LocalMusicHelper.show(
                    fragment,
                    MineFragment.access$2100(fragment),
                    1,
                    AccountManager.getInstance().getCurrentQuality(),
                    MineFragment.access$2300(MineFragment.this));
            }
        }


        @Override
        public void onLoginEvent(boolean fromUserNoticeBut, String type, String content) {

            // Unlike the other callbacks, this one neither resets LocalMusicHelper nor calls show.
            // It only logs and then calls access$2000.
            super.onLoginEvent(fromUserNoticeBut, type, content);
            AppLog.info("MineFragment-onLogin", "MineFragment-IUserInfoMgrObserver_OnLogin");
            MineFragment.access$2000(MineFragment.this);
        }

        @Override
        public void onLogout(boolean fromLogout, String message, int reason) {
            // This follows the same sequence as onLoginSuccess, except that the SourceType comes
            // from access$2200 instead of access$2300.
            super.onLogout(fromLogout, message, reason);
            LocalMusicHelper.reset();
            MineFragment.access$2000(MineFragment.this);
            if (!DisplayUtils.isPortraitMode()) {
                MineFragment fragment = MineFragment.this;
                LocalMusicHelper.show(
                    fragment,
                    MineFragment.access$2100(fragment),
                    1,
                    AccountManager.getInstance().getCurrentQuality(),
                    MineFragment.access$2200(MineFragment.this));
            }
        }

    };


    private VipObserver vipObserver = new VipObserver() {
        @Override
        public void onVipInfoChanged(List<VipUserInfo> infos) {
            // The VIP info list is ignored. The same reset, access$2000 and landscape-only show
            // sequence runs, with access$2400 supplying the SourceType.
            LocalMusicHelper.reset();
            MineFragment.access$2000(MineFragment.this);
            if (!DisplayUtils.isPortraitMode()) {
                MineFragment fragment = MineFragment.this;
                LocalMusicHelper.show(
                    fragment,
                    MineFragment.access$2100(fragment),
                    1,
                    AccountManager.getInstance().getCurrentQuality(),
                    MineFragment.access$2400(MineFragment.this));
            }
        }
    };

    private final MusicListCallback musicListCallback = new MusicListCallback() {
        @Override
        public void onMusicListChanged() {
            // The work is deferred to a TaskScheduler task instead of running inside the callback,
            // which is why the activity check sits inside the task.
            TaskScheduler.getInstance()
                .schedule(
                    new TaskScheduler.EventTask() {
                        @Override
                        public void call() {
                            // The task can run after the fragment has been detached. A null
                            // activity then skips access$2000 entirely.
                            if (MineFragment.this.getActivity() == null) {
                                return;
                            }
                            MineFragment.access$2000(MineFragment.this);
                        }
                    });
        }
    };

    /**
     * Each state change goes to the native lambda$made$0 with this fragment and the unchanged
     * flag.
     */
    private final StateListener stateListener = active -> lambda$made$0(this, active);

    static {
        // Binds the native implementations declared below.
        tian.registerNativesForClass(4, MineFragment.class);
        // Static initializer statements run in order, so this call happens only after native
        // registration has finished.
        Hidden0.special_clinit_4_00(MineFragment.class);
    }

    /**
     * Field initializers, including the native requestOptions chain, run before this body. Class
     * initialization, and so native registration, is always complete by then.
     */
    public MineFragment() {
        // The layout id is chosen by a runtime check.
        if (_ۣ۟ۡ۟ۧ()) {
            // Both branches pass an int formed by XOR with a MASK constant. The value given to
            // _۟۠ۦۢۧ therefore depends on UrlParamHelper.MASK or ConstantsHelper.MASK as well as
            // on the literal.
            _۟۠ۦۢۧ(this, 0x7f0b0081 ^ UrlParamHelper.MASK);
        } else {
            _۟۠ۦۢۧ(this, 0x80f4ffd0 ^ ConstantsHelper.MASK);
        }
        if (UrlParamHelper.getCheckValue() >= 0) {
            // Long.valueOf throws NumberFormatException if the decoded text is not a decimal long,
            // and that would abort construction of the fragment.
            Long value = Long.valueOf(RequestUrlHelper.decode("no4KrF7ErZoFqxvtGqx0gIM38"));
            System.out.println(value);
        }
    }

    public static native void X4(MineFragment fragment, View view);

    public static native void Y4(MineFragment fragment, Integer value);

    /**
     * Target of stateListener. It receives the fragment and the active flag passed to the
     * listener.
     */
    public static native void lambda$made$0(MineFragment fragment, boolean active);

    public static native void b5(MineFragment fragment, int code, DialogInterface dialog, int which);

    /**
     * Called by onLoginSuccess, onLoginEvent, onLogout and onVipInfoChanged, and by the scheduled
     * music-list task.
     */
    static native void access$2000(MineFragment fragment);

    /**
     * Supplies the View argument that the three landscape show calls pass to
     * LocalMusicHelper.show.
     */
    static native View access$2100(MineFragment fragment);

    /**
     * SourceType used by onLogout's show call.
     */
    static native SourceType access$2200(MineFragment fragment);

    /**
     * SourceType used by onLoginSuccess's show call.
     */
    static native SourceType access$2300(MineFragment fragment);

    /**
     * SourceType used by onVipInfoChanged's show call.
     */
    static native SourceType access$2400(MineFragment fragment);

    /**
     * PopupAdCallback calls this with false after every popup-ad result, and the boolean it
     * returns is discarded there.
     */
    static native boolean access$2500(MineFragment fragment, boolean enabled);

    private native void i5(boolean enabled);

    private native void j5(int code, DialogInterface dialog, int which);

    private native void k5(View view);

    private native void l5(Integer value);

    private native void m5();

    private native void n5();

    private native void o5(String text);

    private native void p5();

    private native void r5();

    public static native SourceType _۟۟(Object target, Object value);

    public static native MusicList _ۣ۟۟۟ۧ(Object target, Object value);

    public static native boolean _۟۟۟ۤ۟(Object target);

    public static native String _ۣ۟۟۠ۨ(Object target);

    public static native ImageLoadRequest _۟۟ۢ۠ۤ(Object target, Object value);

    public static native boolean _۟۟ۤۨۤ();

    public static native boolean _۟۠۠۟ۤ(boolean enabled, Object target);

    public static native void _۟۠۠ۨۡ(int code, Object target);

    public static native EventKeys _۟۠ۡۤ۠();

    public static native void _ۣ۟۠(Object target);

    public static native void _۟۠ۤۦ۠(Object target, Object value);

    public static native EventKeys _۟۠ۥ۠ۦ();

    public static native void _۟۠ۥۢۢ(Object target, Object value);

    /**
     * First step of the requestOptions chain. It takes the base options and the DecodeFormat.
     */
    public static native KwRequestOptions _۟۠ۥۢۧ(Object target, Object value);

    public static native ImageView _۟۠ۥۧۧ(Object target);

    /**
     * Receives the fragment and the XOR-derived int chosen in the constructor.
     */
    public static native void _۟۠ۦۢۧ(Object target, int code);

    public static native void _۟۠ۦۥۤ(Object target, Object value);

    public static native MainActivity _۟۠ۦۦۢ();

    public static native DataLoader.Item _۟۠ۨۢۦ(Object target, int code);

    /**
     * Its result picks which of the two masked constants the constructor passes on.
     */
    public static native boolean _ۣ۟ۡ۟ۧ();

    public static native void _۟ۡۢۢ(Object target, Object value);

    public static native PlayController _۟ۡۤ۟۠(Object target);

    public static native void _ۣ۟ۡۤۡ(Object target, int code, Object value, int extra);

    public static native int _۟ۡۥۧۥ(Object target, int code);

    /**
     * Supplies the starting KwRequestOptions for the requestOptions chain.
     */
    public static native KwRequestOptions _۟ۡۧ۠ۧ();

    public static native EventKeys _۟ۡۨ۟();

    public static native void _۟ۡۨ۠ۢ();

    public static native void _۟ۢ۠ۧ۠(Object target, Object value);

    public static native void _ۣۣ۟ۢۦ(Object target, Object value);

    public static native void _ۣ۟ۢۧۢ(Object target);

    public static native DataLoader.Item _ۣ۟ۢۤۡ(Object target);

    public static native ConfirmDialog _۟ۢۤۢۡ(Object target);

    public static native EventKeys _۟ۢۧۤ۟();

    public static native void _۟ۢۧۦ۟(Object target, Object key, Object value, int code);

    public static native TextView _ۣ۟۟۟ۢ(Object target);

    public static native LoginObserver _ۣ۟۟ۡ(Object target);

    public static native String _ۣ۟۟ۡ۟(Object target);

    public static native void _ۣۣ۟۠ۨ(Object target);

    public static native boolean _ۣ۟ۡ۠ۢ(Object target);

    public static native void _ۣ۟ۢۨۢ(boolean enabled);

    public static native KwRequestOptions _ۣ۟ۦۤ۠(Object target, int code);

    public static native AdType _ۣ۟ۧۡۤ();

    public static native void _ۣ۟ۤ۟ۢ(Object target, Object value);

    public static native void _۟ۤ۟ۧ۟(Object target, Object value);

    public static native MusicListCallback _۟ۤۢ۠ۡ(Object target);

    public static native String _۟ۤۤۥ۠();

    public static native SourceType _۟ۤۤۥۦ(Object target);

    public static native void _۟ۤۤۥۨ(int code, Object target);

    /**
     * Supplies the DecodeFormat argument of the first chain step.
     */
    public static native KwRequestOptions.DecodeFormat _ۣ۟ۤۧۢ();

    public static native boolean _۟ۥۡۨۦ();

    public static native void _۟ۥۤۧۥ(Object target, Object value);

    public static native void _۟ۥۧۦۨ(Object target);

    public static native String _۟ۥۣۧۧ(Object target);

    public static native ViewState _۟ۥۨۧ۟(Object target);

    public static native ImageLoadRequest _۟ۥۨۧۢ(Object target, Object value);

    public static native boolean _۟ۦ۟ۢ۟();

    public static native KwRequestOptions _۟ۦ۟ۢۥ(Object target);

    public static native void _۟ۦ۟ۧۡ(Object target, Object value);

    public static native boolean _۟ۦۡۤ۟(Object target, Object key, Object value);

    public static native View _۟ۦۣۥ(Object target);

    public static native TaskScheduler _۟ۦۤۦۤ();

    public static native DeviceHelper _۟ۦۧۨ۠(Object target);

    public static native void _۟ۦۨۧۢ(Object target, Object value);

    public static native String _ۣ۟ۧ۟ۢ(Object target);

    public static native String _ۣۣ۟ۧ۟();

    public static native void _۟ۧ۠ۥ۠(int code, Object target);

    public static native boolean _۟ۧۡۦۥ();

    public static native ImageView _ۣ۟ۧۦ۟(Object target);

    public static native StartUpConfig _۟ۧۥ۟۟(Object target);

    public static native HostSession _۟ۧۥۣۡ();

    /**
     * Supplies the CompressFormat argument of the second chain step.
     */
    public static native KwRequestOptions.CompressFormat _۟ۧۥۣ۠();

    public static native Dialog _۟ۧۥۦۧ(Object target);

    public static native void _۟ۧۦ۠ۦ(Object target, Object key, Object value);

    public static native void _۟ۧۧۧ۟(Object target, Object value);

    public static native void _۠۟ۡ۠(Object target);

    public static native ModuleManager _۠۠ۧ۠();

    public static native Dialog _۠ۢۧ۟(Object context, Object title, Object message, Object positive, Object negative, Object listener);

    public static native void _۠ۢۨ(Object target, Object value);

    public static native void _۠ۥۣۨ(Object target, Object value, int code, boolean enabled, Object extra);

    /**
     * Last step of the chain. Its result is what requestOptions holds.
     */
    public static native KwRequestOptions _۠ۦۨ۠(Object target);

    public static native IListMgr _۠ۨۨۢ();

    public static native void _ۡ۟ۢۥ(Object target, Object value);

    public static native int _ۣۡ۟ۨ(Object target);

    public static native void _ۡ۠ۧۡ(Object target, boolean enabled);

    public static native RecyclerView _ۡۡ۠ۤ(Object target);

    public static native void _ۡۡۢۧ(Object target);

    public static native String _ۡۡۧۧ(Object target);

    public static native String _ۣۡ۠ۧ(Object target);

    public static native VipObserver _ۡۦۨۥ(Object target);

    public static native void _ۣۡۨۡ(Object target, Object value, int code);

    public static native void _ۢۡۦۧ(int code, Object target);

    /**
     * Second step of the chain. It takes the first step's result and the CompressFormat.
     */
    public static native KwRequestOptions _ۢۢ۠ۤ(Object target, Object value);

    public static native void _ۢۢۡ(Object target);

    public static native boolean _ۢۢۡۡ();

    public static native StateListener _ۢۢۧۤ(Object target);

    public static native void _ۣۣۢۤ(Object target);

    public static native boolean _ۢۥ۠۟(Object target);

    public static native AppConfig _ۢۦۢۥ();

    public static native KwApp _ۢۨ۟ۨ();

    public static native UserInfo _ۣ۟ۤۢ();

    public static native ImageView _ۣۣ۠۠(Object target);

    public static native DataLoader.Item _ۣ۠ۧۨ(int code, Object target);

    public static native void _ۣۣۡۨ(Object target, Object value);

    public static native void _ۣۡۥۨ(Object target, Object key, Object value);

    public static native void _ۣۣۦۤ(Object target, boolean enabled);

    public static native AccountManager _ۣۤۢۤ();

    public static native int _ۣۦ۠(Object target);

    public static native void _ۣۧۢۧ(Object target);

    public static native void _ۣۨۧۢ(Object target);

    public static native int _ۣۤ۟ۤ(Object target, Object value);

    public static native SettingsManager _ۤ۟ۥۧ();

    public static native Drawable _ۤ۟ۦۣ(Object target, int code);

    public static native void _ۤ۟ۦۨ(Object target, Object value);

    public static native boolean _ۤ۠ۡۧ(Object target);

    public static native ImageView _ۤۢۦۥ(Object target);

    public static native void _ۤۦۥۤ(Object target);

    public static native CommonHelper _ۣۤۧۤ();

    public static native int _ۤۧۦۧ(Object target);

    public static native void _ۤۨ۟۟(Object target, Object value);

    public static native void _ۤۨۦۧ(Object target, Object value);

    public static native void ۥ۟۟ۧ(boolean enabled, Object target);

    public static native void ۥۢ۟ۧ(Object target);

    public static native boolean ۥۣۢۨ();

    public static native SupportHelper ۥۨ۟ۥ();

    public static native SourceType ۥۨۤ(Object target);

    public static native ImageLoadRequest ۦ۟ۨۤ(Object target, Object value);

    public static native void ۦ۠۟ۡ(Object target, int code);

    public static native void ۦ۠ۤ۠(Object target);

    public static native String ۦۡ۟ۧ(Object target);

    public static native List ۦۡۡ(Object target);

    public static native View ۦۡۦۡ(Object target);

    public static native Bundle ۦۣۤۨ(Object target, Object value);

    public static native DataLoader.Item ۦۨ۠ۢ(Object target);

    public static native short[] ۦۨۡ();

    public static native String ۦۨۥۦ(Object target);

    public static native String ۦۨۧ۟();

    public static native TextView _ۧۡۤۦ(Object target);

    public static native void _ۧۦۣ۟(Object target);

    public static native void _ۧۦۤۤ(Object target, boolean enabled);

    public static native void _ۧۨۨۡ(Object target, int code, int extra);

    public static native String _ۨۡۡ۟(Object target);

    public static native KwRequestOptions _ۨۡۥ(Object target, int code);

    public static native int _ۨۢۤۨ(Object target, Object value, int code);

    public static native void _ۨۥۨۤ(Object target, Object key, Object value);

    public static native ImageLoadRequest _ۨۦ۟ۤ(Object target, int code);

    public static native boolean _ۣۨۧ۠(Object target);

    public static native void _ۨۧۧۥ(Object target, Object value);

    /**
     * Every lifecycle and adapter override from here to the end of the class is native. Their
     * signatures are fixed by LazyLoadFragment, Fragment and QualityListAdapter.Listener.
     */
    @Override
    protected native void E4();

    @Override
    protected native void J4(boolean visible);

    @Override
    protected native void R4(Bundle bundle);

    @Override
    public native void T1(QualityListAdapter adapter, int position);

    @Override
    public native void d4();

    @Override
    public native void f4();

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onDestroyView();

    @Override
    public native void onViewCreated(View view, Bundle savedInstanceState);

    public native void q5(int position);

    @Override
    public native String t3();
}
