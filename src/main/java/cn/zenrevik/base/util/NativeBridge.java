/*
 * Declares native entry points bound by the static initializer, plus one unused static field. In
 * the shown Java code, MusicListApi calls o() for its parameter object and a() on its fallback
 * signing path. Every method body lives in native code, so behaviour on null or bad input cannot
 * be read here. Because registration runs in the static initializer, the natives are bound by the
 * time any static member first triggers class initialization.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.application.App;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.vip.charge.ChargeOrder;

import requests.BaseRequest;
import requests.ExtraRequest;
import requests.ProfileRequest;
import feature.FeatureFlags;

import java.util.List;

import org.json.JSONObject;

import tan0.hidden.Hidden0;
import tan0.tian;

/**
 * Native方法桥接类<br/>
 */
public class NativeBridge {
    /**
     * Final and initialized to null, so it never refers to an array.
     */
    private static final short[] sShortArrayCache = null;

    static {
        // 注册 native 方法并执行加固的类初始化
        tian.registerNativesForClass(1, NativeBridge.class);
        // Runs after registerNativesForClass has bound the natives for this class, so anything
        // this hook calls can already reach them. Reordering the two calls would run the hook
        // before registration.
        Hidden0.special_clinit_1_00(NativeBridge.class);
    }

    public static native String a(String data, String key);

    public static native JSONObject b();

    public static native String c();

    /**
     * Private natives can only be called from inside this class.
     */
    private static native String d(BaseRequest request);

    public static native JSONObject e(JSONObject targetJson, BaseRequest params);

    public static native JSONObject f(ProfileRequest request);

    private static native JSONObject g();

    private static native String h();

    public static native JSONObject i(int payType, String payInterface, ChargeOrder order, BaseRequest request);

    public static native String j();

    public static native JSONObject k(ExtraRequest request);

    public static native String l();

    /**
     * Takes two longs, several strings and a DownloadProxy.DownType. All arguments are passed in
     * this fixed order, so a caller that swaps two String arguments still compiles.
     */
    public static native String m(long needEncrypt, String defaultUrl, String configMusicMsg1, String configMusicMsg2,
            String bitMsg, String downType, long sizeMsg, DownloadProxy.DownType configMusicMsg3);

    public static native String n(boolean domain);

    public static native JSONObject o();

    /**
     * From here most natives take plain Object parameters. The Java compiler accepts any reference
     * type for these, so argument kinds are checked only in native code.
     */
    public static native String _۟۟۠ۢۢ(Object value);

    public static native String _۟۟ۡ۟ۢ();

    public static native DownloadProxy.DownType _ۣ۟۟۠۟();

    public static native short[] _ۣ۟۟ۡۡ();

    public static native void _ۣ۟۟ۧۡ(Object first, Object second);

    public static native String _ۣ۟۟ۨ۟(Object value);

    public static native boolean _۟۟ۤۦۧ();

    public static native String _۟۠ۦۦ۠(Object value);

    public static native String _۟ۡ۠ۥ۠();

    public static native String _۟ۡۢۢۦ();

    public static native JSONObject _ۣ۟ۡ۟ۥ();

    public static native DownloadProxy.DownType _۟ۡۧۥۧ();

    public static native long _۟ۢ۠ۢ۠(Object value);

    public static native String _۟ۢۡۡ۟(Object value);

    public static native String _۟ۢۤ۠ۧ(Object value);

    public static native String _۟ۢۥۣ۠();

    public static native String _۟ۢۧۥۡ();

    public static native String _ۣ۟ۢۥ۠(Object value);

    public static native String _ۣ۟ۨ۟ۡ();

    public static native void _۟ۤ۠ۧۦ(Object first, Object second);

    /**
     * Returns the App type itself, alongside natives returning FeatureFlags, ChargeOrder,
     * DownloadProxy types and a raw List.
     */
    public static native App _ۣ۟ۤۢۧ();

    public static native boolean _۟ۥ۠ۢۤ(Object value);

    public static native JSONObject _۟ۥۢۦۥ(Object first, Object second, Object third, Object fourth);

    public static native String _۟ۥۣ۟ۧ(Object value);

    public static native ChargeOrder _۟ۥۨۡۧ(Object value);

    public static native String _۟ۦۣۢۨ(Object value);

    public static native boolean _۟ۦۢۧۡ(Object value, boolean flag);

    public static native DownloadProxy.DownType _۟ۦۧۨۡ(Object value);

    public static native String _۟ۧ۠ۢ();

    public static native String _ۣۣ۟ۧ۠();

    public static native boolean _۟ۧۡ۟ۦ();

    public static native String _ۣۣ۟ۧۡ();

    public static native String _۟ۧۦ۟ۧ(Object first, Object second, Object third);

    public static native String _ۣۣ۟ۧۧ();

    public static native String _۠ۤ(Object value);

    public static native String _ۣۢۧۤ();

    public static native String _ۣ۠ۧۧ();

    public static native FeatureFlags _ۣۣۨۤ();

    public static native JSONObject _ۣۥۨ۟(Object first, Object second);

    public static native String _ۣۧ۠ۨ();

    public static native String _ۣۧۢۢ();

    public static native void _ۤ۟ۢۦ(Object first, Object second, Object third);

    public static native boolean _ۤ۠ۥۣ();

    public static native String _ۤۡۦ(Object value);

    public static native String _ۤۨۢۦ();

    public static native int ۥ۟ۤ۟(Object value);

    public static native String ۥۨ(Object value);

    public static native String ۦۡۡۡ();

    public static native DownloadProxy.Quality ۦۢۦۧ(Object value);

    public static native void ۦۥۨۥ(Object first, Object second);

    public static native boolean _ۧۢۢۡ(Object value);

    public static native List _ۧۥۤۥ(Object value);

    public static native long _ۨ۟ۡ۟(Object value);

    public static native String _ۨ۠ۤۨ(Object value);

    public static native String _ۣۨۡۡ();

    public static native String _ۨۦۣ();

    public static native long _ۨۨۨۡ(Object value);
}
