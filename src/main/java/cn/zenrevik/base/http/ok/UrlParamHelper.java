/*
 * Holds static accessors used while building request URLs and log messages. Most return a fixed
 * query fragment, parameter key or log tag, or forward one call to a string, JSON, reflection,
 * collection, view or verification helper, but only when a guard value has the sign that method
 * expects. Guards come from ConstantsHelper, RequestUrlHelper, UrlParamsHelper or the local
 * gateFlag, and each guarded method applies its own comparison (>0, >=0, <0 or <=0). When the test
 * fails, the method returns null, false or 0, or does nothing if it is void, so callers get a
 * fallback rather than an exception. Arguments are typed Object and cast inside, so a wrong type
 * fails with ClassCastException only on the enabled branch.
 */
package cn.zenrevik.base.http.ok;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.NativeRequestBridge;
import cn.zenrevik.base.util.ConstantsHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.verify.FileScanner;
import app.verify.FieldHelper;
import app.verify.SignatureChecker;
import app.verify.FileVerifier;
import app.verify.HashUtil;
import app.verify.ValueConverter;
import app.verify.DigestUtil;
import app.verify.FlagUtil;
import app.verify.ReflectUtil;
import app.verify.ClassLoadUtil;
import app.verify.UrlParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class name and never need an instance.
 */
public class UrlParamHelper {
    /**
     * Public and non-final, so any class can change this shared value at runtime.
     */
    public static int limit = 20;

    // XOR-decodes len values of buf, starting at off, with the given key.
    public static String decodeShorts(short[] buf, int off, int len, int keyLen) {
        // The result has exactly len characters. off + len must not exceed buf.length, or the loop
        // throws ArrayIndexOutOfBoundsException, and a negative len throws
        // NegativeArraySizeException.
        char[] res = new char[len];
        for (int i = 0; i < res.length; i++) {
            // Each short is XORed with keyLen, and the char cast keeps the low 16 bits. For
            // example, a value of 70 with keyLen 7 gives 70 ^ 7 = 65, the character 'A'.
            res[i] = (char) (buf[off + i] ^ keyLen);
        }
        return new String(res);
    }

    public static String getKaraokeTokenPrefix() {
        // This shows the pattern most accessors share: the literal is returned only when the
        // chosen guard passes its sign test; otherwise null comes back, so callers that
        // concatenate the result get the text "null" instead.
        if (ConstantsHelper.guardValue() >= 0) {
            return "getKaraokeToken:";
        }
        return null;
    }

    public static String songNameKey() {
        // The test is inverted: a positive gateFlag disables the key, while zero or a negative
        // value enables it.
        if (gateFlag() > 0) {
            return null;
        }
        return "songname";
    }

    public static String encodedKeyA() {
        return ConstantsHelper.guardValue() >= 0 ? "\u06df\u06e3\u06e3" : null;
    }

    public static String pidPostDataTag() {
        return ConstantsHelper.guardValue() >= 0 ? " m:getChangeMusicListByPidPostData e:" : null;
    }

    public static String artistParam() {
        if (gateFlag() > 0) {
            return null;
        }
        return "&artist=";
    }

    public static int hashCodeOf(Object s) {
        // This has no guard, so a null argument throws NullPointerException here rather than
        // falling back.
        return s.hashCode();
    }

    public static int indexOfString(Object s, Object key) {
        // The fallback 0 is the same value a match at the start of s would give, so a disabled
        // guard cannot be told apart from a hit at index 0. A miss on the enabled path gives -1.
        return RequestUrlHelper.guardValue() < 0 ? ((String) s).indexOf((String) key) : 0;
    }

    public static String packageNameOf(Object context) {
        // context must be an android Context. The package name is read only when gateFlag is
        // negative.
        return gateFlag() < 0 ? ((Context) context).getPackageName() : null;
    }

    public static String ksetNandroid() {
        if (UrlParamsHelper.guardValue() > 0) {
            return "&kset=nandroid";
        }
        return null;
    }

    public static String uidParam() {
        return ConstantsHelper.guardValue() > 0 ? "uid=" : null;
    }

    public static String albumPayInfoTag() {
        return RequestUrlHelper.guardValue() < 0 ? "getAlbumPayInfoUrl:" : null;
    }

    public static String userParam() {
        return gateFlag() > 0 ? null : "&user=";
    }

    public static String hasGameAdParam() {
        return gateFlag() > 0 ? null : "&hasgamead=1";
    }

    public static String hasMvParam() {
        return UrlParamsHelper.guardValue() >= 0 ? "&hasmv=1" : null;
    }

    public static String fakeManKwCar() {
        return gateFlag() < 0 ? "fakeManKwCar" : null;
    }

    public static String primaryText() {
        return RequestUrlHelper.guardValue() > 0 ? null : NativeRequestBridge.getPrimaryText();
    }

    public static String musicTokenKey() {
        if (UrlParamsHelper.guardValue() >= 0) {
            return "musicToken";
        }
        return null;
    }

    public static String questionMark() {
        return gateFlag() < 0 ? "?" : null;
    }

    public static String vipSongListTag() {
        return UrlParamsHelper.guardValue() > 0 ? " m:getVipSongListUrl" : null;
    }

    public static String rnKey() {
        return UrlParamsHelper.guardValue() > 0 ? "rn" : null;
    }

    public static String isgParam() {
        return gateFlag() < 0 ? "&isg=1" : null;
    }

    public static String urlEncodeZero() {
        return RequestUrlHelper.guardValue() < 0 ? "&urlencode=0" : null;
    }

    public static String adParamTag() {
        return ConstantsHelper.guardValue() > 0 ? "getAdUrl adParam: " : null;
    }

    public static String verKey() {
        return ConstantsHelper.guardValue() < 0 ? null : "ver";
    }

    public static String paySwitchTag() {
        return gateFlag() < 0 ? " m:getPaySwitchPayBarInfoUrl" : null;
    }

    public static String appKey() {
        return UrlParamsHelper.guardValue() > 0 ? "appKey" : null;
    }

    public static String dressUpVersionKey() {
        return UrlParamsHelper.guardValue() < 0 ? null : "dressUpVersion";
    }

    public static String signIdKey() {
        return RequestUrlHelper.guardValue() > 0 ? null : "signId";
    }

    public static String simpleSongListTag() {
        return gateFlag() < 0 ? "getMusicBySongListIdUrlForSimple:" : null;
    }

    public static String newCateParam() {
        return UrlParamsHelper.guardValue() < 0 ? null : "&newcate=1";
    }

    public static String purchasedListTag() {
        return RequestUrlHelper.guardValue() > 0 ? null : "getPurchasedListUrl:";
    }

    public static Object scanWithArgs(Object obj, Object obj2, Object objArr) {
        // The three arguments are passed to FileScanner.call unchanged, and only when the
        // ConstantsHelper guard is strictly positive. A guard of zero gives null.
        return ConstantsHelper.guardValue() > 0 ? FileScanner.call(obj, obj2, objArr) : null;
    }

    public static void setFlag(Object self, boolean val) {
        // The call runs when gateFlag is zero or negative. When gateFlag is positive it silently
        // does nothing, so the flag stays at its previous value.
        if (gateFlag() <= 0) {
            FieldHelper.setFlag(self, val);
        }
    }

    public static String exceptionMessage(Object e) {
        // getLocalizedMessage can itself return null when the exception has no message, so a null
        // result does not prove that the guard failed.
        return ConstantsHelper.guardValue() > 0 ? ((Exception) e).getLocalizedMessage() : null;
    }

    public static String fetchMusicByPidTag() {
        return gateFlag() > 0 ? null : " m:getFetchMusicByPidUrl";
    }

    public static String qParam() {
        if (UrlParamsHelper.guardValue() >= 0) {
            return "f=kuwo&q=";
        }
        return null;
    }

    public static Class classOf(Object cls) {
        // This returns the runtime class of the argument. Passing a Class object therefore yields
        // Class.class, not the class it represents.
        return gateFlag() < 0 ? cls.getClass() : null;
    }

    public static String encodingParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&encoding=utf8&rformat=json&mobi=1&from=mobile" : null;
    }

    public static String urlManagerTag() {
        return ConstantsHelper.guardValue() > 0 ? "UrlManagerUtils" : null;
    }

    public static String cmdParam() {
        return UrlParamsHelper.guardValue() > 0 ? "&cmd=" : null;
    }

    public static String isVipParam() {
        if (RequestUrlHelper.guardValue() > 0) {
            return null;
        }
        return "&isVip=";
    }

    public static String appIdKey() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "appId";
    }

    public static String tokenParam() {
        if (UrlParamsHelper.guardValue() >= 0) {
            return "token=";
        }
        return null;
    }

    public static Object invokeReflect(Object obj, Object obj2) {
        return UrlParamsHelper.guardValue() > 0 ? ReflectUtil.invoke(obj, obj2) : null;
    }

    public static String encodedKeyB() {
        return RequestUrlHelper.guardValue() < 0 ? "\u06e4\u06e4\u06e3" : null;
    }

    public static String locationIdParam() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&locationid=";
    }

    public static String pauseMusicTag() {
        return RequestUrlHelper.guardValue() < 0 ? "getPauseMusicUrl:" : null;
    }

    public static String vinylAlbumStyleTag() {
        return UrlParamsHelper.guardValue() > 0 ? "getVinylAlbumByStyle = " : null;
    }

    public static int scanCount() {
        return ConstantsHelper.guardValue() >= 0 ? FileScanner.getCount() : 0;
    }

    public static String ridMusicTag() {
        return RequestUrlHelper.guardValue() < 0 ? "RID=MUSIC_" : null;
    }

    public static String dailyDiscoveryTag() {
        return gateFlag() < 0 ? "getDailyDiscoveryMusicUrl:" : null;
    }

    public static String decodeWithScanner(Object obj, int i, int i2, int i3) {
        // This forwards to FileScanner.decodeShorts, not to decodeShorts in this class. obj must
        // be a short[], or the cast throws.
        return UrlParamsHelper.guardValue() >= 0 ? FileScanner.decodeShorts((short[]) obj, i, i2, i3) : null;
    }

    public static String billboardTag() {
        return gateFlag() < 0 ? "getFetchMusicByByBillBoardIdUrl:" : null;
    }

    public static String convertText(Object obj, boolean z) {
        return RequestUrlHelper.guardValue() < 0 ? NativeRequestBridge.convert((String) obj, z) : null;
    }

    public static String transformText(Object obj, boolean z) {
        return ConstantsHelper.guardValue() >= 0 ? NativeRequestBridge.transform((String) obj, z) : null;
    }

    public static String channelParam() {
        if (gateFlag() > 0) {
            return null;
        }
        return "channel=";
    }

    public static Set entrySet(Object m) {
        // m must be a Map. The returned set is the view that Map.entrySet gives, not a separate
        // collection.
        return UrlParamsHelper.guardValue() >= 0 ? ((Map) m).entrySet() : null;
    }

    public static boolean scanString(Object obj) {
        return gateFlag() < 0 ? FileScanner.checkString((String) obj) : false;
    }

    public static String radiosInfoTag() {
        return gateFlag() < 0 ? " m:getRadiosInfoUrl" : null;
    }

    public static String noAutoPlayParam() {
        return gateFlag() < 0 ? "&noautoplay=1" : null;
    }

    public static int valueConverterInt() {
        // The RequestUrlHelper test is inverted here: a strictly positive guard returns 0, and
        // zero or a negative guard asks ValueConverter.
        return RequestUrlHelper.guardValue() > 0 ? 0 : ValueConverter.getInt();
    }

    public static boolean jsonHasKey(Object obj, Object obj2) {
        return UrlParamsHelper.guardValue() > 0 ? ((JSONObject) obj).has((String) obj2) : false;
    }

    public static String moreArtistInfoTag() {
        return RequestUrlHelper.guardValue() < 0 ? " m:getMoreArtistInfoUrl" : null;
    }

    public static String dailyReviewTag() {
        return UrlParamsHelper.guardValue() > 0 ? "getDailyReviewMusicUrl:" : null;
    }

    public static String decodeTokenString(String str) {
        String str2 = "";
        String str3 = str2;
        // Two tables are built over i = 0..14. str2 receives the hex digits of 0 to 14, fifteen
        // characters ending with 'e' with no 'f'. str3 receives a random digit 0..9 XORed with i,
        // written in decimal, so each step adds one or two characters. For example, digit 3 at i =
        // 9 appends 3 ^ 9 = 10, the text "10".
        for (int i = 0; i < 15; i++) {
            str2 = str2 + Integer.toHexString(i);
            // Math.random makes str3, and so the key used in the XOR stage below, differ from one
            // call to the next.
            str3 = str3 + ((int) (Math.random() * 10.0d) ^ i);
        }
        // The initial capacity is half the input length, matching two hex characters per output
        // byte.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        while (str.length() > 0) {
            byteArrayOutputStream.write((str2.indexOf(str.charAt(-2)) << 4) | str2.indexOf(str.charAt(-1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int length2 = str3.length();
        for (int i2 = 0; i2 < length; i2++) {
            // Each byte is XORed with the low 8 bits of a str3 character, cycling through str3 by
            // i2 % length2. str3 always has at least fifteen characters, so the modulo never
            // divides by zero.
            byteArray[i2] = (byte) (byteArray[i2] ^ str3.charAt(i2 % length2));
        }
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        return new String(byteArray);
    }

    public static void callNotifier(Object obj) {
        if (UrlParamsHelper.guardValue() >= 0) {
            // FieldHelper.run receives obj only when the UrlParamsHelper guard is zero or
            // positive.
            FieldHelper.run(obj);
        }
    }

    public static String startParam() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "&start=";
    }

    public static String moreSongListTag() {
        return ConstantsHelper.guardValue() >= 0 ? " m:getMoreSongListInfoUrl" : null;
    }

    public static String hashOf(Object obj) {
        return RequestUrlHelper.guardValue() > 0 ? null : HashUtil.hash((String) obj);
    }

    public static String wapiParamTag() {
        return UrlParamsHelper.guardValue() >= 0 ? "http -> createWAPIParam data:" : null;
    }

    public static String isBind2() {
        return gateFlag() > 0 ? null : "isBind=2";
    }

    public static boolean classLoadEquals(Object obj, Object obj2) {
        return ConstantsHelper.guardValue() >= 0 ? ClassLoadUtil.isEqual(obj, obj2) : false;
    }

    public static String allKey() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "all";
    }

    public static String countParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&count=" : null;
    }

    public static long elapsedRealtime() {
        // This gives milliseconds since boot, counting deep sleep. Only a strictly positive guard
        // reads the clock; otherwise 0 is returned, which callers cannot tell apart from a real
        // reading of zero.
        return ConstantsHelper.guardValue() <= 0 ? 0L : SystemClock.elapsedRealtime();
    }

    public static String devIdParam() {
        return gateFlag() > 0 ? null : "&dev_id=";
    }

    public static String mtasteParam() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "&mtaste=";
    }

    public static String carRecTag() {
        return gateFlag() < 0 ? " m:getCarRecInfoUrl" : null;
    }

    public static String publicSourceDir(Object obj) {
        // obj must be an ApplicationInfo. publicSourceDir is the path of the publicly readable
        // package file.
        return RequestUrlHelper.guardValue() < 0 ? ((ApplicationInfo) obj).publicSourceDir : null;
    }

    public static int signatureValue() {
        return ConstantsHelper.guardValue() <= 0 ? 0 : SignatureChecker.getValue();
    }

    public static String secretParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&secret=" : null;
    }

    public static String yeelion() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "yeelion ";
    }

    public static String devidParam() {
        return gateFlag() > 0 ? null : "&devid=";
    }

    public static boolean verifyFile() {
        return UrlParamsHelper.guardValue() >= 0 ? FileVerifier.verify() : false;
    }

    public static String utf8Key() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "utf-8";
    }

    public static String encodedKeyC() {
        return RequestUrlHelper.guardValue() >= 0 ? null : "\u06e3\u06e8\u06e3";
    }

    public static String devResolutionParam() {
        return UrlParamsHelper.guardValue() >= 0 ? "&devResolution=" : null;
    }

    public static String encodedKeyD() {
        return RequestUrlHelper.guardValue() > 0 ? null : "\u06e4\u06e1\u06e1";
    }

    public static String playProcessTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "playProcess -> play -> getSongUrl use temp uid tempPlayType:";
    }

    public static String typeTwo() {
        return gateFlag() >= 0 ? null : "2";
    }

    public static void printStackTraceOf(Object e) {
        if (UrlParamsHelper.guardValue() > 0) {
            ((Exception) e).printStackTrace();
        }
    }

    public static String kwtestTag() {
        return gateFlag() < 0 ? "kwtest" : null;
    }

    public static String sliceText(Object obj, int i, int i2) {
        return gateFlag() > 0 ? null : NativeRequestBridge.slice((String) obj, i, i2);
    }

    public static String encodedKeyE() {
        return ConstantsHelper.guardValue() <= 0 ? null : "\u06e4\u06e8\u06e2";
    }

    public static String encodedKeyF() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "\u06e6\u06e5\u06e2";
    }

    public static String queryKey() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "query";
    }

    public static String prefetchKey() {
        return RequestUrlHelper.guardValue() > 0 ? null : "prefetch";
    }

    public static String voiceTipTag() {
        return RequestUrlHelper.guardValue() < 0 ? " m:getVoiceTipInfoUrl" : null;
    }

    public static String timeParam() {
        return ConstantsHelper.guardValue() >= 0 ? "time=" : null;
    }

    public static JSONObject putLong(Object obj, Object obj2, long j) throws JSONException {
        // JSONObject.put returns the same object, which allows chaining. With a positive gateFlag,
        // null is returned and nothing is written, so a chained call on the result would throw
        // NullPointerException.
        return gateFlag() > 0 ? null : ((JSONObject) obj).put((String) obj2, j);
    }

    public static String purchasedListTag2() {
        return UrlParamsHelper.guardValue() >= 0 ? " m:getPurchasedListUrl" : null;
    }

    public static String likeListParam() {
        return ConstantsHelper.guardValue() >= 0 ? "type=get_like_list&f=web" : null;
    }

    public static void printJsonStackTrace(Object e) {
        // A positive gateFlag skips printing. The cast below is reached only otherwise, and it
        // throws ClassCastException for anything that is not a JSONException.
        if (gateFlag() > 0) {
            return;
        }
        ((JSONException) e).printStackTrace();
    }

    public static String wdbTag() {
        return gateFlag() < 0 ? "http -> createWDBParam data:" : null;
    }

    public static String numKey() {
        return ConstantsHelper.guardValue() <= 0 ? null : "num";
    }

    public static String noneStrParam() {
        return ConstantsHelper.guardValue() <= 0 ? null : "&noneStr=";
    }

    public static String wapiCommonTag() {
        return gateFlag() < 0 ? "getWapiCommonParams in data = " : null;
    }

    public static String loginSidParam() {
        return ConstantsHelper.guardValue() <= 0 ? null : "&loginSid=";
    }

    public static String liteCollectTag() {
        return UrlParamsHelper.guardValue() > 0 ? "getLiteCollectNumUrl:" : null;
    }

    public static String hsyParam() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&hsy=1";
    }

    public static String moreAlbumTag() {
        return gateFlag() > 0 ? null : "getMoreAlbumIfoNew:";
    }

    public static JSONObject putBoolean(Object obj, Object obj2, boolean z) throws JSONException {
        return UrlParamsHelper.guardValue() >= 0 ? ((JSONObject) obj).put((String) obj2, z) : null;
    }

    public static MessageDigest digestOf(Object obj) {
        // DigestUtil.getDigest is asked only when the RequestUrlHelper guard is zero or negative.
        return RequestUrlHelper.guardValue() > 0 ? null : DigestUtil.getDigest(obj);
    }

    public static String apiv6Param() {
        return gateFlag() < 0 ? "&apiv=6" : null;
    }

    public static String fiveOneTag() {
        return ConstantsHelper.guardValue() >= 0 ? "getFiveOneVoiceAlbumUrl:" : null;
    }

    public static String hashString(Object obj) {
        // HashUtil.toHex runs only for a strictly negative RequestUrlHelper guard. Zero gives null
        // here, while hashOf above treats zero as enabled.
        return RequestUrlHelper.guardValue() < 0 ? HashUtil.toHex(obj) : null;
    }

    public static boolean hasNextOf(Object obj) {
        // obj must be an Iterator. The fallback false looks like an exhausted iterator, so a loop
        // built on this simply ends when the guard fails.
        return UrlParamsHelper.guardValue() > 0 ? ((Iterator) obj).hasNext() : false;
    }

    public static Constructor getCtor(Object obj, Object obj2) {
        try {
            // getConstructor finds public constructors only. A positive guard returns null without
            // any lookup.
            return RequestUrlHelper.guardValue() > 0 ? null : ((Class) obj).getConstructor((Class[]) obj2);
        } catch (Throwable thrown) {
            // Any failure, such as NoSuchMethodException, is passed through rethrow, so the
            // checked exception leaves this method even though it is not declared.
            throw rethrow(thrown);
        }
    }

    public static String chkdevTag() {
        return gateFlag() < 0 ? "op=chkdev&uid=" : null;
    }

    public static String reflectString(Object obj) {
        return UrlParamsHelper.guardValue() > 0 ? ReflectUtil.getName(obj) : null;
    }

    public static String dashSep() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "-";
    }

    // Guard value shared by the accessors of this class.
    public static int gateFlag() {
        // XOR with 281 changes only the low bits, so the sign of the result always matches the
        // sign of guardSeed. The result is zero only when guardSeed equals 281. For example,
        // guardSeed 280 gives 1 and disables every method that requires a negative gateFlag.
        return 281 ^ UrlParamsHelper.guardSeed;
    }

    public static String strongKeyUnused() {
        return RequestUrlHelper.guardValue() < 0 ? "&sx=" : null;
    }

    public static String isNewParam() {
        return ConstantsHelper.guardValue() > 0 ? "&isnew=1" : null;
    }

    public static String tsRecTag() {
        // This test is the reverse of most others here: the tag is returned for zero or negative
        // guards and null for positive ones.
        return RequestUrlHelper.guardValue() <= 0 ? "getTSRecDataListUrl:" : null;
    }

    public static String moreArtistPostTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : " m:getMoreArtistPostData";
    }

    public static String changeMusicSimpleTag() {
        return ConstantsHelper.guardValue() > 0 ? "getChangeMusicListByPidUrlForSimple:" : null;
    }

    public static String androidIdKey() {
        return gateFlag() > 0 ? null : "android_id";
    }

    public static boolean scanFlag() {
        // FileScanner.checkState is consulted only for a negative gateFlag. Zero or a positive
        // value reports false.
        return gateFlag() < 0 ? FileScanner.checkState() : false;
    }

    public static boolean signatureFlag(Object obj) {
        // SignatureChecker.check receives obj only when gateFlag is negative.
        return gateFlag() < 0 ? SignatureChecker.check(obj) : false;
    }

    public static boolean notifierFlag() {
        return RequestUrlHelper.guardValue() < 0 ? FieldHelper.check() : false;
    }

    public static String devkeyParam() {
        return UrlParamsHelper.guardValue() >= 0 ? "&devkey=" : null;
    }

    public static String sourceParam() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "source=";
    }

    public static String encodedKeyG() {
        return gateFlag() > 0 ? null : "\u06e1\u06e2\u06e7";
    }

    public static String strongLoginTag() {
        return gateFlag() > 0 ? null : "getStrongLoginConfigRequest";
    }

    public static Constructor signatureCtor(Object obj, Object obj2) {
        // The constructor comes from SignatureChecker.getConstructor when the ConstantsHelper
        // guard is zero or positive.
        return ConstantsHelper.guardValue() >= 0 ? SignatureChecker.getConstructor(obj, obj2) : null;
    }

    public static boolean signatureCheck() {
        return UrlParamsHelper.guardValue() > 0 ? SignatureChecker.isValid() : false;
    }

    public static String modeKey() {
        return gateFlag() > 0 ? null : "mode";
    }

    public static String harmonyParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&harmonyOS=" : null;
    }

    public static String sourceKey() {
        return UrlParamsHelper.guardValue() >= 0 ? "source" : null;
    }

    public static Field getFieldOf(Object obj, Object obj2) throws NoSuchFieldException {
        // Despite declaring NoSuchFieldException, the positive-guard branch is the only one that
        // can raise it. Otherwise null is returned.
        return UrlParamsHelper.guardValue() > 0 ? FieldHelper.getField(obj, obj2) : null;
    }

    public static boolean startsWithStr(Object obj, Object obj2) {
        return UrlParamsHelper.guardValue() > 0 ? ((String) obj).startsWith((String) obj2) : false;
    }

    public static String recommendTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "getRecommendAndHotSongListUrl:";
    }

    public static String timestampParam() {
        return ConstantsHelper.guardValue() > 0 ? "&timestamp=" : null;
    }

    public static String appidParam() {
        if (ConstantsHelper.guardValue() <= 0) {
            return null;
        }
        return "&appid=";
    }

    public static String artistIdParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&artist_id=" : null;
    }

    public static String hashOfObj(Object obj) {
        return RequestUrlHelper.guardValue() < 0 ? HashUtil.encode(obj) : null;
    }

    public static String kset_pad() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&kset=pad";
    }

    public static String hasInnerParam() {
        return gateFlag() > 0 ? null : "&hasinner=1";
    }

    public static String playKey() {
        return gateFlag() > 0 ? null : "play";
    }

    public static String personalizedTag() {
        return RequestUrlHelper.guardValue() > 0 ? null : "getFetchPersonalizedMusicsUrlForSimple:";
    }

    public static byte[] notifierBytes(Object obj) {
        return ConstantsHelper.guardValue() <= 0 ? null : FieldHelper.toBytes(obj);
    }

    public static String vipverKey() {
        if (ConstantsHelper.guardValue() >= 0) {
            return "vipver";
        }
        return null;
    }

    public static String digitalAlbumTag() {
        return UrlParamsHelper.guardValue() >= 0 ? "getRecommendDigitalAlbumUrl:" : null;
    }

    public static String dailyReviewTag2() {
        return UrlParamsHelper.guardValue() <= 0 ? null : " m:getDailyReviewMusicUrl";
    }

    public static String billbroadTag() {
        return gateFlag() < 0 ? "getBillbroadMusicUrl:" : null;
    }

    public static String sizeKey() {
        return gateFlag() > 0 ? null : "size";
    }

    public static String signParam() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&sign=";
    }

    public static String allLocationTag() {
        return RequestUrlHelper.guardValue() < 0 ? "getFetchAllLocationUrl:" : null;
    }

    public static String secondaryText() {
        return RequestUrlHelper.guardValue() < 0 ? NativeRequestBridge.getSecondaryText() : null;
    }

    public static JSONObject putValue(Object obj, Object obj2, Object obj3) throws JSONException {
        return RequestUrlHelper.guardValue() > 0 ? null : ((JSONObject) obj).put((String) obj2, obj3);
    }

    public static String zeroKey() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "0";
    }

    public static String nonceParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&nonce=2" : null;
    }

    /**
     * obj must be a ViewGroup. The fallback 0 is also a valid padding value, so a zero result does
     * not show whether the guard passed.
     */
    public static int getPaddingBottomOf(Object obj) {
        return UrlParamsHelper.guardValue() >= 0 ? ((ViewGroup) obj).getPaddingBottom() : 0;
    }

    public static String substringOf(Object obj, int i, int i2) {
        // The usual substring rules apply on the enabled branch: a negative i, an i2 past the
        // length, or i greater than i2 throws StringIndexOutOfBoundsException.
        return RequestUrlHelper.guardValue() > 0 ? null : ((String) obj).substring(i, i2);
    }

    public static String vinylCollectListUrl() {
        return UrlParamsHelper.guardValue() >= 0 ? "getVinylCollectListURL" : null;
    }

    public static String soundEffectOp() {
        return UrlParamsHelper.guardValue() >= 0 ? "op=getSoundEffectMessage" : null;
    }

    public static String romaLyricTag() {
        return UrlParamsHelper.guardValue() >= 0 ? "getHasRomaLyricUrl:" : null;
    }

    public static String mp4lKey() {
        return ConstantsHelper.guardValue() <= 0 ? null : "MP4L";
    }

    public static String appuidParam() {
        if (RequestUrlHelper.guardValue() > 0) {
            return null;
        }
        return "&appuid=";
    }

    public static String ucheckParams() {
        if (UrlParamsHelper.guardValue() >= 0) {
            return "bigid=1&op=ucheck&fmt=mobile&client=android_car&fpay=1&compress=yes&encode=utf-8&uid=";
        }
        return null;
    }

    public static String carKey() {
        return RequestUrlHelper.guardValue() > 0 ? null : "car";
    }

    public static String priorityParam() {
        if (gateFlag() > 0) {
            return null;
        }
        return "&priority=";
    }

    public static String utf8Name() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "UTF-8";
    }

    public static Long toLong(long j) {
        // Long.valueOf may return a cached Long for values in -128..127. A zero or negative guard
        // returns null, which throws NullPointerException if a caller unboxes it.
        return UrlParamsHelper.guardValue() <= 0 ? null : Long.valueOf(j);
    }

    public static String replaceAllIn(Object str, Object str2, Object obj) {
        // str2 is a regular expression and obj is a replacement in which '$' and '\' have special
        // meaning, so literal text containing them must be quoted by the caller.
        return ConstantsHelper.guardValue() >= 0 ? ((String) str).replaceAll((String) str2, (String) obj) : null;
    }

    public static String autiolite() {
        return RequestUrlHelper.guardValue() < 0 ? "autiolite" : null;
    }

    public static String buildUrlFidsMsg() {
        return ConstantsHelper.guardValue() > 0 ? "[__buildUrl] fids is empty" : null;
    }

    public static String hotKeyTag() {
        return RequestUrlHelper.guardValue() < 0 ? "getHotKeyUrl:" : null;
    }

    public static String typeLyricKey() {
        return ConstantsHelper.guardValue() >= 0 ? "type=lyric" : null;
    }

    public static String version2Param() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&version=2";
    }

    public static String skinInfoTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : " m:getSkinInfoByIdPostData e:";
    }

    public static boolean scanBool(Object obj) {
        // FileScanner.verifyString runs for a zero or negative gateFlag. A positive gateFlag
        // reports false without calling it.
        return gateFlag() > 0 ? false : FileScanner.verifyString((String) obj);
    }

    public static boolean endsWithStr(Object obj, Object obj2) {
        return ConstantsHelper.guardValue() <= 0 ? false : ((String) obj).endsWith((String) obj2);
    }

    public static String getFetchArtistsByRidTag() {
        return ConstantsHelper.guardValue() >= 0 ? "getFetchArtistsByRidUrl:" : null;
    }

    public static String extraText() {
        return RequestUrlHelper.guardValue() < 0 ? NativeRequestBridge.getExtraText() : null;
    }

    public static String kuwoKey() {
        return RequestUrlHelper.guardValue() < 0 ? "kuwo" : null;
    }

    public static String getAllPayAlbumTag() {
        return RequestUrlHelper.guardValue() < 0 ? "getAllPayAlbum:" : null;
    }

    public static String openNewAnymatch() {
        return ConstantsHelper.guardValue() <= 0 ? null : "open_new_anymatch";
    }

    public static String devTypeParam() {
        return gateFlag() > 0 ? null : "&devType=";
    }

    public static String wapiCommonParamsTag() {
        return RequestUrlHelper.guardValue() < 0 ? "http -> getWapiCommonJson-CommonParamProcessor-params:" : null;
    }

    public static String channelIdsParam() {
        if (UrlParamsHelper.guardValue() >= 0) {
            return "channelIds=";
        }
        return null;
    }

    public static String vinylAlbumCollectTag() {
        return RequestUrlHelper.guardValue() < 0 ? "vinylalbumcollect" : null;
    }

    public static Iterator iteratorOf(Object obj) {
        // obj must be a Set. Only a strictly positive ConstantsHelper guard returns the iterator.
        return ConstantsHelper.guardValue() <= 0 ? null : ((Set) obj).iterator();
    }

    public static String startKey() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "start";
    }

    public static JSONObject commonJson() {
        return ConstantsHelper.guardValue() <= 0 ? null : NativeRequestBridge.getCommonJson();
    }

    public static String hasRingParam() {
        return UrlParamsHelper.guardValue() <= 0 ? null : "&hasring=1&pcv=v1";
    }

    public static String albumMusicTag() {
        return UrlParamsHelper.guardValue() >= 0 ? "getAlbumMusicUrl:" : null;
    }

    public static String settingConfTag() {
        return RequestUrlHelper.guardValue() > 0 ? null : "getSettingConfUrlForLite:";
    }

    public static int intValueOf(Object obj) {
        // The cast unboxes an Integer. A null obj throws NullPointerException, and any other boxed
        // type throws ClassCastException, but only on the enabled branch.
        return UrlParamsHelper.guardValue() <= 0 ? 0 : ((Integer) obj).intValue();
    }

    public static Method getDeclaredMethodOf(Object obj, Object obj2, Object obj3) throws NoSuchMethodException {
        // getDeclaredMethod finds methods declared on that exact class at any access level, but
        // not inherited ones. obj3 holds the parameter types.
        return RequestUrlHelper.guardValue() < 0 ? ((Class) obj).getDeclaredMethod((String) obj2, (Class[]) obj3) : null;
    }

    public static String getPidByUid() {
        return gateFlag() < 0 ? "get_pid_by_uid" : null;
    }

    public static String channelKey() {
        return ConstantsHelper.guardValue() <= 0 ? null : "channel";
    }

    public static String signKey() {
        if (RequestUrlHelper.guardValue() >= 0) {
            return null;
        }
        return "YOUR_SECRET_KEY";
    }

    public static String sigKey() {
        return RequestUrlHelper.guardValue() > 0 ? null : "sig";
    }

    public static String devIdKey() {
        return UrlParamsHelper.guardValue() >= 0 ? "devId" : null;
    }

    public static String notifierString(Object obj) {
        return ConstantsHelper.guardValue() >= 0 ? FieldHelper.toText(obj) : null;
    }

    public static String hasFreeLiteTag() {
        return ConstantsHelper.guardValue() <= 0 ? null : "getFetchPersonalizedMusicsHasFreeUrlForLite:";
    }

    public static String vinylStyleTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : " m:getVinylAlbumByStyle";
    }

    public static int reflectInt() {
        return UrlParamsHelper.guardValue() >= 0 ? ReflectUtil.getInt() : 0;
    }

    public static void hashVoid(Object obj) {
        if (RequestUrlHelper.guardValue() > 0) {
            return;
        }
        HashUtil.update(obj);
    }

    public static String packageNameKey() {
        if (UrlParamsHelper.guardValue() <= 0) {
            return null;
        }
        return "packageName";
    }

    public static String dailyNewTag() {
        return UrlParamsHelper.guardValue() <= 0 ? null : " m:getDailyNewMusicUrl";
    }

    public static boolean scanFlag2() {
        return UrlParamsHelper.guardValue() >= 0 ? FileScanner.verifyState() : false;
    }

    public static String formatKey() {
        return ConstantsHelper.guardValue() <= 0 ? null : "format";
    }

    public static String terminalTypeKey() {
        if (RequestUrlHelper.guardValue() <= 0) {
            // The key is returned when the RequestUrlHelper guard is zero or negative, the same
            // orientation as tsRecTag.
            return "terminalType";
        }
        return null;
    }

    public static String createVinylCollectsTag() {
        return gateFlag() < 0 ? " m:createVinylCollectsURL" : null;
    }

    public static String harmonyOSVParam() {
        return ConstantsHelper.guardValue() <= 0 ? null : "&harmonyOSV=";
    }

    public static String pictypeKey() {
        return UrlParamsHelper.guardValue() >= 0 ? "pictype" : null;
    }

    public static String carPayBannerTag() {
        return ConstantsHelper.guardValue() <= 0 ? null : "getCarPayBannerUrl:";
    }

    public static String throwableTag() {
        return RequestUrlHelper.guardValue() < 0 ? "throwable: " : null;
    }

    public static String unsupportedTag() {
        return RequestUrlHelper.guardValue() > 0 ? null : "[__buildUrl] mtaste == OptionType.UNSUPPORT_TYPE";
    }

    public static String fetchMusicBySongListTag() {
        return RequestUrlHelper.guardValue() < 0 ? " m:getFetchMusicBySongListIdPostData" : null;
    }

    public static String mvKey() {
        return ConstantsHelper.guardValue() >= 0 ? "mv" : null;
    }

    public static String corpParam() {
        return RequestUrlHelper.guardValue() > 0 ? null : "&corp=kuwo";
    }

    public static byte[] valueConverterBytes(Object obj) {
        return RequestUrlHelper.guardValue() > 0 ? null : ValueConverter.toBytes(obj);
    }

    public static String usernameParam() {
        return RequestUrlHelper.guardValue() > 0 ? null : "username=";
    }

    public static boolean equalsValue(Object obj, Object obj2) {
        // obj must be a String, while obj2 may be any type. String.equals returns false for a
        // non-String or null obj2.
        return RequestUrlHelper.guardValue() > 0 ? false : ((String) obj).equals(obj2);
    }

    public static String usehttpsParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&usehttps=1" : null;
    }

    public static int notifierCompare(Object a, Object b) {
        // FieldHelper.compare is used only for a strictly positive guard. A disabled guard returns
        // 0, which also means equal in comparator terms.
        return UrlParamsHelper.guardValue() <= 0 ? 0 : FieldHelper.compare(a, b);
    }

    public static void setAtomic(Object obj, boolean z) {
        // obj must be an AtomicBoolean. The write happens only for a zero or positive guard;
        // otherwise the value is left as it was.
        if (UrlParamsHelper.guardValue() >= 0) {
            ((AtomicBoolean) obj).set(z);
        }
    }

    public static String urlColonTag() {
        return gateFlag() > 0 ? null : " url:";
    }

    public static void notifyAdapter(Object obj) {
        // A positive guard returns early, so the adapter is not told to redraw and its views keep
        // showing the old data.
        if (RequestUrlHelper.guardValue() > 0) {
            return;
        }
        ((RecyclerView.Adapter) obj).notifyDataSetChanged();
    }

    public static String likeRadioTag() {
        return UrlParamsHelper.guardValue() >= 0 ? " m:getLikeRadioMusicListUrl" : null;
    }

    public static int flagValue() {
        // FlagUtil.getFlag is read only when gateFlag is negative. Zero or a positive gateFlag
        // yields 0.
        return gateFlag() < 0 ? FlagUtil.getFlag() : 0;
    }

    public static String typeKey() {
        // Unlike most gateFlag checks here, zero disables this key: only a strictly negative
        // gateFlag returns it.
        if (gateFlag() >= 0) {
            return null;
        }
        return "type";
    }

    public static String wallpaperIdKey() {
        return gateFlag() < 0 ? "wallpaperId" : null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is unchecked and the original throwable propagates
        // unchanged. At the call site T is inferred as RuntimeException, so callers need no throws
        // clause, and the RuntimeException return type lets them write throw rethrow(...) to end
        // the branch.
        throw (T) thrown;
    }
}
