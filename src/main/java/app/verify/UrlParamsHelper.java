/*
 * Static helpers that hand out URL query fragments, JSON keys, log labels and thin wrappers around
 * library, reflection and native-bridge calls, each behind its own guard check. Most helpers test
 * either getRandom(), which derives from the mutable public seed, or guardState() on
 * UrlParamHelper, RequestUrlHelper or ConstantsHelper. For the first two classes the value is
 * produced on the negative side (some also accept zero); for ConstantsHelper and getRandom it is
 * produced on the positive side (some also accept zero). A blocked call returns null, false, 0, 0L
 * or 0.0f, or does nothing for void methods, so callers must handle those fallbacks. Arguments
 * arrive as Object and are cast inside, so a wrong type throws ClassCastException.
 */
package app.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.base.util.NativeRequestBridge;
import cn.zenrevik.base.util.ConstantsHelper;
import cn.zenrevik.changtingkit.verify.TsChargeTask;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;
import cn.zenrevik.kwmusiccar.ui.fragment.MineFragment;

import state.StateHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamsHelper {
    /**
     * Shared, reassignable input to getRandom(). Every getRandom-guarded helper reads it at call
     * time, so a change takes effect on the next call. Example: seed 94 gives 0xffffffa2 ^ 0x5e =
     * 0xfffffffc = -4, which sends all those helpers to their fallback. Seed -94 gives exactly 0,
     * which blocks the "<= 0" checks but not the "< 0" ones.
     */
    public static int seed = -254;

    // Guard value derived from seed; positive (160) with the default seed.
    public static int getRandom() {
        // The constant has its sign bit set, so any negative seed gives a non-negative result and
        // any non-negative seed gives a negative one. Only seed -94 gives zero.
        return 0xffffffa2 ^ UrlParamsHelper.seed;
    }

    /**
     * XORs each short from arr[offset] onward with key and narrows the result to char, keeping the
     * low 16 bits. Example: element 0x40 with key 1 gives 0x41, 'A'. Needs offset + length <=
     * arr.length, or it throws ArrayIndexOutOfBoundsException. Length 0 gives an empty string, and
     * a negative length throws NegativeArraySizeException. No guard is applied here.
     */
    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Compares only while UrlParamHelper.guardState() is negative; zero or positive reports false
     * even for equal values. A non-Enum first argument throws ClassCastException.
     */
    public static boolean enumEquals(Object enumValue, Object obj) {
        if (UrlParamHelper.guardState() >= 0) {
            return false;
        }
        return ((Enum) enumValue).equals(obj);
    }

    /**
     * Gives the key only while getRandom() is strictly positive, as it is with the default seed.
     */
    public static String vinylCollectsUrlKey() {
        if (getRandom() <= 0) {
            return null;
        }
        return "createVinylCollectsURL";
    }

    /**
     * Appends the decimal text of value and returns the same buffer for chaining. A positive
     * UrlParamHelper.guardState() skips the append and returns null, so chained callers must
     * expect null.
     */
    public static StringBuffer appendInt(Object buffer, int value) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return ((StringBuffer) buffer).append(value);
    }

    /**
     * Zero from UrlParamHelper.guardState() already blocks this one, unlike the helpers that test
     * "> 0".
     */
    public static String q36Token() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "q36";
    }

    /**
     * Ends with '&' so the next parameter can follow directly. A getRandom() of exactly 0 still
     * passes.
     */
    public static String recommendSectionsQuery() {
        if (getRandom() < 0) {
            return null;
        }
        return "type=recommend_sections&";
    }

    /**
     * Boolean.TYPE is the primitive boolean class, not Boolean.class, as reflective lookups of
     * boolean parameters require.
     */
    public static Class primitiveBooleanClass() {
        if (getRandom() < 0) {
            return null;
        }
        return Boolean.TYPE;
    }

    /**
     * Passes for zero or negative UrlParamHelper.guardState().
     */
    public static String albumIdLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "getAlbumIdByMusicId:";
    }

    /**
     * The leading '&' places it after an existing parameter. Passes when
     * RequestUrlHelper.guardState() is zero or negative.
     */
    public static String passwordParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "&password=";
    }

    /**
     * A getRandom() of 0 blocks this fragment.
     */
    public static String dataParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&data=";
    }

    /**
     * Label with trailing space, produced only for strictly positive getRandom().
     */
    public static String cloudUnCheckLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return "getCloudUnCheckUrl: ";
    }

    /**
     * Needs a strictly negative UrlParamHelper.guardState().
     */
    public static String fidParam() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "&fid=";
    }

    /**
     * Forwards the tab index only for a negative RequestUrlHelper.guardState(); otherwise it
     * returns silently with no signal to the caller.
     */
    public static void selectMineTab(Object mineFragment, int tab) {
        if (RequestUrlHelper.guardState() < 0) {
            ((MineFragment) mineFragment).selectTab(tab);
        }
    }

    /**
     * Fragment.getView() is itself null before the view is created or after it is destroyed, so a
     * null here does not by itself mean the guard failed.
     */
    public static View fragmentView(Object obj) {
        if (getRandom() < 0) {
            return null;
        }
        return ((Fragment) obj).getView();
    }

    /**
     * Needs a strictly positive ConstantsHelper.guardState().
     */
    public static String vidParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "&vid=";
    }

    /**
     * Returns the value the key held before, or null for a new key, so null is ambiguous with the
     * blocked path. A map that rejects the key or value throws from put.
     */
    public static Object mapPut(Object map, Object key, Object value) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return ((Map) map).put(key, value);
    }

    /**
     * Complete name=value pair with a leading '&'. Blocked only by a positive
     * UrlParamHelper.guardState().
     */
    public static String snuParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&snu=1";
    }

    /**
     * Carries neither a leading nor a trailing '&', so the caller supplies separators.
     */
    public static String clogType() {
        if (getRandom() < 0) {
            return null;
        }
        return "type=clog";
    }

    /**
     * The cast means a non-String text throws ClassCastException, while a null String appends
     * "null" as StringBuffer.append does. Zero from UrlParamHelper.guardState() blocks it.
     */
    public static StringBuffer appendString(Object buffer, Object text) {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return ((StringBuffer) buffer).append((String) text);
    }

    /**
     * The leading space separates it from preceding log text.
     */
    public static String paramLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return " param";
    }

    /**
     * Needs strictly positive getRandom(). Exception.getMessage() may itself be null.
     */
    public static String exceptionMessage(Object exception) {
        if (getRandom() <= 0) {
            return null;
        }
        return ((Exception) exception).getMessage();
    }

    /**
     * Delegates to SignatureChecker.messageDigest for zero or negative
     * RequestUrlHelper.guardState().
     */
    public static MessageDigest digestOf(Object obj) {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return SignatureChecker.messageDigest(obj);
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String vipVerParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "&vipver=";
    }

    /**
     * Has no leading '&', so it can start a query; appendAidParam gives the same name with '&'.
     */
    public static String appUidParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "appUid=";
    }

    /**
     * JSON key, blocked only by a positive RequestUrlHelper.guardState().
     */
    public static String carModelKey() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "carModel";
    }

    /**
     * Needs a strictly negative UrlParamHelper.guardState().
     */
    public static String secureScreenParam() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "&secureScreen=1";
    }

    /**
     * findViewById searches the view and its descendants and returns null when nothing matches,
     * which looks the same as the blocked path.
     */
    public static View findViewByIdSafe(Object view, int id) {
        if (getRandom() <= 0) {
            return null;
        }
        return ((View) view).findViewById(id);
    }

    /**
     * Needs a strictly negative UrlParamHelper.guardState().
     */
    public static String vipSongListLogTag() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "getVipSongListUrl:";
    }

    /**
     * A blocked call reports false, which a caller cannot tell apart from a missing file.
     */
    public static boolean fileExists(Object file) {
        if (getRandom() < 0) {
            return false;
        }
        return ((File) file).exists();
    }

    /**
     * Passes for getRandom() of zero or more. Throwable.getMessage() may be null.
     */
    public static String throwableMessage(Object throwable) {
        if (getRandom() < 0) {
            return null;
        }
        return ((Throwable) throwable).getMessage();
    }

    /**
     * Key given only for positive ConstantsHelper.guardState().
     */
    public static String artistKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "artist";
    }

    /**
     * Complete pair without '&', suitable as the first parameter.
     */
    public static String useHttpsParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "usehttps=1";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String tempPlayUidTypeKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "temp_play_uid_type";
    }

    /**
     * Enum.toString() defaults to the constant's declared name, but an enum may override it. Needs
     * positive ConstantsHelper.guardState().
     */
    public static String enumToString(Object enumValue) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ((Enum) enumValue).toString();
    }

    /**
     * Advances the iterator and throws NoSuchElementException when it is exhausted. A negative
     * ConstantsHelper.guardState() returns null and leaves the iterator where it was.
     */
    public static Object iteratorNext(Object iterator) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return ((Iterator) iterator).next();
    }

    /**
     * Log label with a leading space.
     */
    public static String pauseMusicLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return " m:getPauseMusicUrl";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String sortKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "sort";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState(); zero passes.
     */
    public static String paramErrorMessage() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "参数错误";
    }

    /**
     * Appends "true" or "false" and returns the same builder.
     */
    public static StringBuilder appendBoolean(Object builder, boolean value) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return ((StringBuilder) builder).append(value);
    }

    /**
     * A blocked call returns 0, which is also a possible real result.
     */
    public static int hashValueOf(Object obj) {
        if (RequestUrlHelper.guardState() >= 0) {
            return 0;
        }
        return SignatureChecker.intOf(obj);
    }

    /**
     * Passes the text and raw bytes to NativeRequestBridge.sign. obj must be a byte[], or the cast
     * throws.
     */
    public static String buildSign(Object text, Object obj) {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.sign((String) text, (byte[]) obj);
    }

    /**
     * Label with a leading space.
     */
    public static String dailyDiscoveryLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return " m:getDailyDiscoveryMusicUrl";
    }

    /**
     * Passes for zero or negative UrlParamHelper.guardState().
     */
    public static String loginUidKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "login_uid";
    }

    /**
     * Passes for zero or negative RequestUrlHelper.guardState().
     */
    public static String carRecInfoLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getCarRecInfoUrl:";
    }

    /**
     * A negative ConstantsHelper.guardState() returns 0, the same as an empty map.
     */
    public static int mapSize(Object obj) {
        if (ConstantsHelper.guardState() < 0) {
            return 0;
        }
        return ((Map) obj).size();
    }

    /**
     * A positive RequestUrlHelper.guardState() reports false without calling
     * SignatureChecker.isMatch.
     */
    public static boolean equalsValues(Object obj, Object other) {
        if (RequestUrlHelper.guardState() > 0) {
            return false;
        }
        return SignatureChecker.isMatch(obj, other);
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState(). radioListLogTagB gives a differently
     * worded label for the same call.
     */
    public static String radioListLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getRadioListUrl:";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String moreArtistLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "getMoreArtistInfoUrl:";
    }

    /**
     * Bare key without '&' or '='; networkParam gives the query form.
     */
    public static String networkKey() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "network";
    }

    /**
     * Reads the fragment's stateHolder field directly, so it can be null even when the guard
     * passes.
     */
    public static StateHolder stateHolderOf(Object mineFragment) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ((MineFragment) mineFragment).stateHolder;
    }

    /**
     * Label with a leading space and a trailing "e:" for an appended error.
     */
    public static String personalizedPostLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return " m:getFetchPersonalizedMusicsPostData e:";
    }

    /**
     * Delegates to ClassLoadUtil.applicationInfoOf only for positive ConstantsHelper.guardState().
     */
    public static ApplicationInfo appInfoOf(Object obj) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ClassLoadUtil.applicationInfoOf(obj);
    }

    /**
     * Casts text to String and forwards start and length unchanged to NativeRequestBridge.cutText.
     */
    public static String cutText(Object text, int start, int length) {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.cutText((String) text, start, length);
    }

    /**
     * No leading '&', so it can begin a query.
     */
    public static String virtualUidParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "virtualUid=";
    }

    /**
     * Value comes from NativeRequestBridge.defaultKey() for zero or negative
     * UrlParamHelper.guardState().
     */
    public static String defaultKeyValue() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.defaultKey();
    }

    /**
     * Passes for zero or positive ConstantsHelper.guardState().
     */
    public static String fmLocationLogTag() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return " m:getFetchFmByLocationUrl";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState() before calling
     * NativeRequestBridge.sourceKey().
     */
    public static String sourceKeyValue() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return NativeRequestBridge.sourceKey();
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String sidKey() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "sid";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String tempPaySidKey() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "temporary_pay_sid";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String srcKey() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "src";
    }

    /**
     * Trailing space leaves room for the appended URL.
     */
    public static String loadCompleteLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return "IListObserver_loadComplete(mid):url ";
    }

    /**
     * Passes for zero or positive ConstantsHelper.guardState().
     */
    public static String noValue() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "no";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String urlLogTag() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return " URL:";
    }

    /**
     * Carries two parameters, op and ptype, in one fragment.
     */
    public static String vipGetQuery() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&op=get&ptype=vip";
    }

    /**
     * No leading '&', so it can begin a query.
     */
    public static String fParam() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "f=";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String contentKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "content";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String payInfoSwitchLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getPaySwitchPayInfoUrl:";
    }

    /**
     * The test is written the other way round but keeps the ConstantsHelper rule: ordinal only for
     * a positive value. The fallback 0 is also the ordinal of the first constant, so the two cases
     * cannot be told apart.
     */
    public static int ordinalOf(Object enumObj) {
        if (ConstantsHelper.guardState() > 0) {
            return ((Enum) enumObj).ordinal();
        }
        return 0;
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String styleIdKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "styleid";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String top3Key() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "top3";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String variableMusicLiteLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getVariableMusicListForLite:";
    }

    /**
     * List.add returns true when the list changed. The blocked path reports false and adds
     * nothing.
     */
    public static boolean addToList(Object list, Object element) {
        if (getRandom() <= 0) {
            return false;
        }
        return ((List) list).add(element);
    }

    /**
     * JSONArray.put appends the value and returns the same array for chaining.
     */
    public static JSONArray putToJsonArray(Object array, Object value) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return ((JSONArray) array).put(value);
    }

    /**
     * Positive-first form of the getRandom check: a result of 0 returns null.
     */
    public static String sceneKey() {
        if (getRandom() > 0) {
            return "scene";
        }
        return null;
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String loginSidKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "login_sid";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String karaokeLiteLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getKaraokeConfigUrlForLite:";
    }

    /**
     * Delegates to MemberLookup.toChars for getRandom() of zero or more.
     */
    public static char[] charsOf(Object str) {
        if (getRandom() < 0) {
            return null;
        }
        return MemberLookup.toChars(str);
    }

    /**
     * Label ending with a space before the appended data.
     */
    public static String inDataLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return "in data = ";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String loginVuidParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&loginVuid=";
    }

    /**
     * Casts the three middle arguments to String and forwards all five to
     * NativeRequestBridge.formatParams. time is a millisecond value such as currentTimeValue()
     * returns.
     */
    public static String formatParamsValue(long time, Object first, Object second, Object third, int value) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return NativeRequestBridge.formatParams(time, (String) first, (String) second, (String) third, value);
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static ApplicationInfo contextAppInfo(Object context) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ((Context) context).getApplicationInfo();
    }

    /**
     * Label with a leading space.
     */
    public static String hotKeyLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return " m:getHotKeyUrl";
    }

    /**
     * A positive RequestUrlHelper.guardState() reports false without calling
     * SignatureChecker.isSame.
     */
    public static boolean sameSignature(Object first, Object second) {
        if (RequestUrlHelper.guardState() > 0) {
            return false;
        }
        return SignatureChecker.isSame(first, second);
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String markerText() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "\u06df\u06e3\u06e0";
    }

    /**
     * The blocked path returns 0, the same as a zero size.
     */
    public static int fileScanSize(Object file) {
        if (getRandom() <= 0) {
            return 0;
        }
        return FileScanner.sizeOf(file);
    }

    /**
     * Complete pair with a leading '&'.
     */
    public static String accetTypeParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&accttype=1";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String markerCode() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "\u06e3\u06e0\u06e6";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String favoriteUrlLogTag() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "m:getFavoriteUrl url:";
    }

    /**
     * Delegates to SignatureChecker.textOf for zero or negative UrlParamHelper.guardState().
     */
    public static String signatureText(Object value) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return SignatureChecker.textOf(value);
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String randomCodeParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&randomcode=";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String radioInfoLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return " m:getRadioInfoUrl";
    }

    /**
     * JSON key, blocked by a positive UrlParamHelper.guardState().
     */
    public static String packageSignKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "packageSign";
    }

    /**
     * Field.get can throw IllegalAccessException or IllegalArgumentException. The catch hands any
     * throwable to sneakyThrow, which rethrows it unwrapped without a throws clause. For a static
     * field, Field.get ignores target.
     */
    public static Object readField(Object field, Object target) {
        try {
            if (ConstantsHelper.guardState() <= 0) {
                return null;
            }
            return ((Field) field).get(target);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String keyLetterA() {
        if (getRandom() < 0) {
            return null;
        }
        return "\u06e5\u06e1\u06e2";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String allBandListLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getAllBandListUrlForSimple:";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String keywordKey() {
        if (getRandom() <= 0) {
            return null;
        }
        return "keyword";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String pidKey() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "pid";
    }

    /**
     * Label with a leading space and a trailing "e:".
     */
    public static String proxyTrySongLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return " m:getProxyTrySongUrlParam e:";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String devIdParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&devId=";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String unameParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&uname=";
    }

    /**
     * Delegates to ClassLoadUtil.constructorOf only for positive ConstantsHelper.guardState().
     */
    public static Constructor constructorOf(Object clazz, Object params) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ClassLoadUtil.constructorOf(clazz, params);
    }

    /**
     * Forwards to NativeRequestBridge.rangeText for zero or negative
     * RequestUrlHelper.guardState().
     */
    public static String kRangeText(Object text, int start, int length) {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.rangeText((String) text, start, length);
    }

    /**
     * The then-branch is empty: a ConstantsHelper.guardState() of zero or less skips
     * SignatureChecker.apply without any signal.
     */
    public static void setValueIfEnabled(Object target, Object value) {
        if (ConstantsHelper.guardState() <= 0) {
        } else {
            SignatureChecker.apply(target, value);
        }
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String ridKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "rid";
    }

    /**
     * Fixed pair with its value included.
     */
    public static String fromAndroidParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&from=android";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String subscribeArtistLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getSubscribeArtistUrl:";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String rateKey() {
        if (getRandom() < 0) {
            return null;
        }
        return "rate";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String keyLetterB() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "\u06df\u06e7\u06e6";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String orderParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "&order=";
    }

    /**
     * Passes for zero or positive ConstantsHelper.guardState().
     */
    public static String favoritePostLogTag() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return " m:getUserFavoriteListPostData e:";
    }

    /**
     * Resources.getDimension returns the value scaled by the current display metrics and throws
     * Resources.NotFoundException for an unknown id. The blocked path returns 0.0f.
     */
    public static float dimensionOf(Object resources, int id) {
        if (ConstantsHelper.guardState() < 0) {
            return 0.0f;
        }
        return ((Resources) resources).getDimension(id);
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String devNameParam() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "&devName=";
    }

    /**
     * Label with a leading space.
     */
    public static String albumMusicLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return " m:getAlbumMusicUrl";
    }

    /**
     * Forwards to NativeRequestBridge.cutFirstText only for positive ConstantsHelper.guardState().
     */
    public static String cutFirstText(Object text, int start, int length) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return NativeRequestBridge.cutFirstText((String) text, start, length);
    }

    /**
     * MessageDigest.getInstance throws NoSuchAlgorithmException for an unknown name, and it
     * reaches the caller unchecked through sneakyThrow. Each call returns a new, unshared digest
     * instance.
     */
    public static MessageDigest digestByName(Object obj) {
        try {
            if (ConstantsHelper.guardState() <= 0) {
                return null;
            }
            return MessageDigest.getInstance((String) obj);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public static Object listGet(Object list, int position) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return ((List) list).get(position);
    }

    /**
     * Bare key despite the name: no '&' and no '='.
     */
    public static String accessKeyParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "accesskey";
    }

    /**
     * Positive-first form: a getRandom() of 0 returns null.
     */
    public static String anymatchKey() {
        if (getRandom() > 0) {
            return "anymatch";
        }
        return null;
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState(). A null value in the entry is
     * indistinguishable from the blocked path.
     */
    public static Object entryValue(Object entry) {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return ((Map.Entry) entry).getValue();
    }

    /**
     * Guarded variant of identityHash. Zero or positive RequestUrlHelper.guardState() returns 0
     * without touching obj.
     */
    public static int objectHash(Object obj) {
        if (RequestUrlHelper.guardState() >= 0) {
            return 0;
        }
        return obj.hashCode();
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String hotTagListKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "hot_taglist";
    }

    /**
     * Label with a leading space.
     */
    public static String playSongUrlLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return " -> play -> getSongUrl Params:";
    }

    /**
     * Positive-first form: a getRandom() of 0 returns null.
     */
    public static String zoneIdKey() {
        if (getRandom() > 0) {
            return "zone_id";
        }
        return null;
    }

    /**
     * Ends with '&' for direct continuation.
     */
    public static String albumPtypeQuery() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "ptype=album&";
    }

    /**
     * The blocked result 0 also means "equal" in comparator convention.
     */
    public static int compareStrings(Object obj, Object other) {
        if (getRandom() > 0) {
            return SignatureChecker.compareValues(obj, other);
        }
        return 0;
    }

    /**
     * Delegates to ReflectUtil.nameOf for zero or positive ConstantsHelper.guardState().
     */
    public static String resourceName(Object obj) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return ReflectUtil.nameOf(obj);
    }

    /**
     * Value from NativeRequestBridge.defaultAgent().
     */
    public static String defaultAgentValue() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return NativeRequestBridge.defaultAgent();
    }

    /**
     * Both digit tables are rebuilt on each call. hexDigits becomes "0123456789abcde". keyDigits
     * concatenates the decimal text of a random 0 to 9 XOR the index: random 3 at index 11 gives
     * "8", and random 7 at index 12 gives "11". Its length and content therefore vary from call to
     * call.
     */
    public static String decodeScrambled(String str) {
        String hexDigits = "";
        String keyDigits = "";
        for (int index = 0; index < 15; index++) {
            hexDigits = hexDigits + Integer.toHexString(index);
            keyDigits = keyDigits + (((int) (Math.random() * 10.0d)) ^ index);
        }
        // Initial capacity assumes two hex characters per output byte.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        // Negative indices: any non-empty input ends in StringIndexOutOfBoundsException.
        while (str.length() > 0) {
            byteArrayOutputStream.write((hexDigits.indexOf(str.charAt(-2)) << 4) | hexDigits.indexOf(str.charAt(-1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = keyDigits.length();
        // Each byte is XORed with the character code of keyDigits at index modulo keyLength, so
        // the key repeats over longer data.
        for (int index = 0; index < length; index++) {
            byteArray[index] = (byte) (byteArray[index] ^ keyDigits.charAt(index % keyLength));
        }
        // new String(byte[]) decodes with the platform default charset.
        return new String(byteArray);
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String allParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&all=";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String favoriteSimpleLogTag() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "getUserFavoriteListUrlForSimple:";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String devParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "&dev=";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState(); returns the path of the installed
     * package file for the context.
     */
    public static String packageCodePath(Object obj) {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return ((Context) obj).getPackageCodePath();
    }

    /**
     * Label with a leading space.
     */
    public static String variableMusicPostLogTag() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return " m:getVariableMusicListPostData";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String moreSongListLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return "getMoreSongListInfoUrl:";
    }

    /**
     * Skips only for a negative ConstantsHelper.guardState(); zero still sets the adapter. Passing
     * null clears the adapter, as RecyclerView.setAdapter does.
     */
    public static void setRecyclerAdapter(Object recyclerView, Object adapter) {
        if (ConstantsHelper.guardState() < 0) {
        } else {
            ((RecyclerView) recyclerView).setAdapter((RecyclerView.Adapter) adapter);
        }
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String videoRateLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "getVideoRateInfoUrl:";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String platKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "plat";
    }

    /**
     * Delegates to FileScanner.nameOf for getRandom() of zero or more.
     */
    public static String lookupSpecial(Object obj) {
        if (getRandom() < 0) {
            return null;
        }
        return FileScanner.nameOf(obj);
    }

    /**
     * JSONObject.toString gives compact JSON text without indentation.
     */
    public static String jsonObjectText(Object obj) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return ((JSONObject) obj).toString();
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String sourceIdKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "sourceid";
    }

    /**
     * Value from NativeRequestBridge.version(), given only for positive
     * ConstantsHelper.guardState().
     */
    public static String versionValue() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return NativeRequestBridge.version();
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState() before delegating to
     * SignatureChecker.applicationInfoOf.
     */
    public static ApplicationInfo packageInfoOf(Object obj) {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return SignatureChecker.applicationInfoOf(obj);
    }

    /**
     * No leading '&', so it can begin a query.
     */
    public static String mobileParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "mobile=";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String bcTokenParam() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "&bc_token=";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String billbroadListLogTag() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "getBillbroadListUrl:";
    }

    /**
     * Declares ClassNotFoundException from ClassLoadUtil.loadClass. Blocked calls return null
     * without attempting the load.
     */
    public static Class loadClassOf(Object name) throws ClassNotFoundException {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ClassLoadUtil.loadClass(name);
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String categoriesLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getCategoriesMusicUrl:";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String paySwitchInfoLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getPaySwitchInfoUrl:";
    }

    /**
     * The blocked path returns 0, indistinguishable from a converted zero.
     */
    public static int toIntValue(Object obj) {
        if (RequestUrlHelper.guardState() > 0) {
            return 0;
        }
        return ValueConverter.toInt(obj);
    }

    /**
     * Forwards to NativeRequestBridge.subText for zero or negative UrlParamHelper.guardState().
     */
    public static String subTextB(Object text, int start, int length) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.subText((String) text, start, length);
    }

    /**
     * The '&' form of appUidParam, for use after another parameter.
     */
    public static String appendAidParam() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "&appUid=";
    }

    /**
     * String.trim strips leading and trailing characters at or below U+0020.
     */
    public static String trimmedText(Object text) {
        if (getRandom() < 0) {
            return null;
        }
        return ((String) text).trim();
    }

    /**
     * Fixed pair with its value included.
     */
    public static String lrcxParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&lrcx=1";
    }

    /**
     * Delegates to MemberLookup.textOf.
     */
    public static String decodeTextValue(Object obj) {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return MemberLookup.textOf(obj);
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String wallPaperMusicLogTag() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "getWallPaperMusicUrl:";
    }

    /**
     * Trailing space before the appended exception text.
     */
    public static String videoUrlErrorTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getVideoUrl exception ";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String coverRidKey() {
        if (getRandom() < 0) {
            return null;
        }
        return "coverRid";
    }

    /**
     * Millisecond wall-clock time. The blocked value 0L reads as the Unix epoch.
     */
    public static long currentTimeValue() {
        if (RequestUrlHelper.guardState() >= 0) {
            return 0L;
        }
        return System.currentTimeMillis();
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String localUidKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "localUid";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String keyLetterC() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "\u06e2\u06e4\u06e5";
    }

    /**
     * Label with a leading space.
     */
    public static String proxySongLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return " m:getProxySongUrlParam jsonObject:";
    }

    /**
     * Lower-case key, unlike the appUid query fragments.
     */
    public static String appuidKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "appuid";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState(). proxyAudioPayLogTagB is the
     * error-label counterpart.
     */
    public static String proxyAudioPayLogTagA() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return " m:getProxyAudioBookPayParam jsonObject:";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String actionKey() {
        if (getRandom() < 0) {
            return null;
        }
        return "action";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String keyLetterD() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "\u06e3\u06e0\u06e0";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState(). Despite its name, the label concerns
     * classify artist lists.
     */
    public static String getSearchTipsAlt() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getClassifyArtistListUrl:";
    }

    /**
     * Label with a leading space.
     */
    public static String songListByTagLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return " m:getSongListByTagUrl";
    }

    /**
     * Integer.TYPE is the primitive int class, which reflective lookups of int parameters need.
     */
    public static Class primitiveIntClass() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return Integer.TYPE;
    }

    /**
     * Fixed pair with its value included.
     */
    public static String hasRecgdParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&hasrecgd=2";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String searchTipsLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getSearchTipsUrl:";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String netTypeParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "&net_type=";
    }

    /**
     * Delegates to SignatureChecker.stringOf only for positive ConstantsHelper.guardState().
     */
    public static String normalizedText(Object text) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return SignatureChecker.stringOf(text);
    }

    /**
     * Label with a leading space and a trailing "e:".
     */
    public static String settingConfPostLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return " m:getSettingConfPostData e:";
    }

    /**
     * Prefix without separator, meant to be joined directly to a following value.
     */
    public static String musicPrefixKey() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "MUSIC_";
    }

    /**
     * Needs strictly positive getRandom(). The returned iterator is fresh from the list.
     */
    public static Iterator iteratorOf(Object list) {
        if (getRandom() <= 0) {
            return null;
        }
        return ((List) list).iterator();
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String proxyAudioPayLogTagB() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return " m:getProxyAudioBookPayParam e:";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String secretKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "YOUR_SECRET_KEY";
    }

    /**
     * Fixed pair with its value included.
     */
    public static String focus16x9Param() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&focus16x9=1";
    }

    /**
     * optJSONObject returns null when the name is absent or the value is not an object, so a null
     * here has three possible causes.
     */
    public static JSONObject optJsonObject(Object json, Object name) {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return ((JSONObject) json).optJSONObject((String) name);
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String channelParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&channel=";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String surlKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "surl";
    }

    /**
     * Delegates to FileScanner.classOf for zero or positive ConstantsHelper.guardState().
     */
    public static Class classByObject(Object obj) {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return FileScanner.classOf(obj);
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String songNameParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "&songname=";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String radioListLogTagB() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return " m:getRadioListUrl";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String keyLetterE() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "\u06e5\u06e6\u06e5";
    }

    /**
     * No separators, so the caller places '&'.
     */
    public static String typeHotQuery() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "type=hot";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String nowVipKey() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "nowVip";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String prodParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "&prod=";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String wallPaperTryLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "getWallPaperTryStartUrl:";
    }

    /**
     * Carries four complete parameters in one fragment.
     */
    public static String boughtQuery() {
        if (getRandom() < 0) {
            return null;
        }
        return "&op=bought&ptype=all&signver=new&from=bindVip";
    }

    /**
     * Key given as text, not as an int.
     */
    public static String fiftyOneKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "51";
    }

    /**
     * Three complete parameters with no leading '&'.
     */
    public static String ridPicQuery() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "type=rid_pic&pictype=url&content=list";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String tempPlayUidKey() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "temp_play_uid";
    }

    /**
     * The query form of networkKey; needs strictly negative RequestUrlHelper.guardState().
     */
    public static String networkParam() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "&network=";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String queryAbilityParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&op=query_ability";
    }

    /**
     * Trailing space before the appended exception text.
     */
    public static String videoCategoryLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "getVideoCategoryDetailUrl exception ";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String supportFanParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&supportfan=1";
    }

    /**
     * Label with a leading space.
     */
    public static String vinylCollectLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return " m:getVinylCollectListURL";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String cloudInfoLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return "getCloudInfoUrl:";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String typeParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&type=";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState(). The String cast throws
     * ClassCastException for any other type.
     */
    public static Class loadClassByName(Object className) throws ClassNotFoundException {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return FileScanner.classForName((String) className);
    }

    /**
     * Bare key; tagIdParam gives the query form.
     */
    public static String tagIdKey() {
        if (getRandom() < 0) {
            return null;
        }
        return "tagId";
    }

    /**
     * Blocked only by a negative ConstantsHelper.guardState().
     */
    public static String positionKey() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "position";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String fmByLocationLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return "getFetchFmByLocationUrl:";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String ftParam() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "&ft=";
    }

    /**
     * Ends with '&' for direct continuation.
     */
    public static String resHttpsQuery() {
        if (getRandom() < 0) {
            return null;
        }
        return "res_https=0&";
    }

    /**
     * Build.VERSION.RELEASE is the user-visible OS version string.
     */
    public static String releaseVersionValue() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * A ConstantsHelper.guardState() of zero or less reports false without calling
     * ReflectUtil.hasMember.
     */
    public static boolean hasMemberCheck(Object first, Object second) {
        if (ConstantsHelper.guardState() <= 0) {
            return false;
        }
        return ReflectUtil.hasMember(first, second);
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String jsonExceptionMessage(Object exception) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ((JSONException) exception).getMessage();
    }

    /**
     * Label with a leading space.
     */
    public static String billbroadMusicLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return " m:getBillbroadMusicUrl";
    }

    /**
     * Value from NativeRequestBridge.nonce(), given for zero or negative
     * RequestUrlHelper.guardState().
     */
    public static String nonceValue() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return NativeRequestBridge.nonce();
    }

    /**
     * Declares NoSuchMethodException from MemberLookup.methodOf. Blocked calls skip the lookup.
     */
    public static Method findMethodOf(Object clazz, Object name, Object params) throws NoSuchMethodException {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return MemberLookup.methodOf(clazz, name, params);
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String formatQuery() {
        if (getRandom() < 0) {
            return null;
        }
        return "&format=";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String musicNumParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "&musicnum=";
    }

    /**
     * Blocked by a positive RequestUrlHelper.guardState().
     */
    public static String fetchMusicByPidLogTag() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "getFetchMusicByPid:";
    }

    /**
     * Fixed pair with its value included.
     */
    public static String removeSquareParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&remove_square=2";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String kpFromParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&kpFrom=";
    }

    /**
     * Fixed pair with its value included.
     */
    public static String useHttpsImgParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&use_https_img=1";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String listKey() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "list";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState() before calling
     * SignatureChecker.lookup.
     */
    public static Object lookupValueOf(Object first, Object second) {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return SignatureChecker.lookup(first, second);
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String sigParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&sig=";
    }

    /**
     * Label with a leading space.
     */
    public static String searchVinylLogTag() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return " m:searchVinylInfo";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String vipIconLogTag() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "getVipIconUrl:";
    }

    /**
     * Fixed pair with its numeric value included.
     */
    public static String idParam() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "&id=4681";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String keyLetterF() {
        if (getRandom() < 0) {
            return null;
        }
        return "\u06e5\u06e3";
    }

    /**
     * Returns null rather than a boxed zero when blocked, so unboxing the result then throws
     * NullPointerException.
     */
    public static Integer boxedInt(int value) {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return SignatureChecker.boxInt(value);
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String tokenParam() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "&token=";
    }

    /**
     * No leading '&', so it can begin a query.
     */
    public static String albumIdsParam() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "albumids=";
    }

    /**
     * Dismisses only for a negative UrlParamHelper.guardState(); otherwise the dialog stays open.
     */
    public static void dismissDialog(Object dialog) {
        if (UrlParamHelper.guardState() < 0) {
            ((DialogInterface) dialog).dismiss();
        }
    }

    /**
     * Trailing space before the appended parameters.
     */
    public static String httpCreateUrlLogTag() {
        if (getRandom() <= 0) {
            return null;
        }
        return "http -> createURL params: ";
    }

    /**
     * Fixed pair with its value included.
     */
    public static String loginParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "&login=1";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String vipInfoV2LogTag() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "getVipInfoUrlV2:";
    }

    /**
     * Needs positive ConstantsHelper.guardState().
     */
    public static String keyLetterG() {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return "\u06e4\u06df\u06e8";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String hotKeyValue() {
        if (getRandom() < 0) {
            return null;
        }
        return "hot";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String gbkKey() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "gbk";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String pnKey() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "pn";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String keyLetterH() {
        if (getRandom() <= 0) {
            return null;
        }
        return "\u06e1\u06e2\u06e6";
    }

    /**
     * Unguarded. It calls the object's own hashCode, which a class may override, and a null
     * argument throws NullPointerException.
     */
    public static int identityHash(Object obj) {
        return obj.hashCode();
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String ipParam() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "&ip=";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String changeMusicListLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return "getChangeMusicListByPidUrl:";
    }

    /**
     * Complete pair with a leading '&'.
     */
    public static String prefetchParam() {
        if (getRandom() < 0) {
            return null;
        }
        return "&mode=prefetch";
    }

    /**
     * Needs strictly negative RequestUrlHelper.guardState().
     */
    public static String aidKey() {
        if (RequestUrlHelper.guardState() >= 0) {
            return null;
        }
        return "aid";
    }

    /**
     * No separators, so the caller places '&'.
     */
    public static String fanListType() {
        if (RequestUrlHelper.guardState() > 0) {
            return null;
        }
        return "type=fan_List";
    }

    /**
     * Passes for getRandom() of zero or more.
     */
    public static String loginDialogLogTag() {
        if (getRandom() < 0) {
            return null;
        }
        return "getLoginDialogConfigUrl:";
    }

    /**
     * Padding values are in pixels. Applied only for a negative UrlParamHelper.guardState();
     * otherwise the existing padding is left unchanged.
     */
    public static void setPaddingSafe(Object view, int left, int top, int right, int bottom) {
        if (UrlParamHelper.guardState() < 0) {
            ((ViewGroup) view).setPadding(left, top, right, bottom);
        }
    }

    /**
     * Ends with '&'; despite the name, it carries the op parameter.
     */
    public static String omitTypeParam() {
        if (ConstantsHelper.guardState() < 0) {
            return null;
        }
        return "op=bought&";
    }

    /**
     * Blocked by a positive UrlParamHelper.guardState().
     */
    public static String fetchArtistsLogTag() {
        if (UrlParamHelper.guardState() > 0) {
            return null;
        }
        return "getFetchArtistsByRidUrlForSimple:";
    }

    /**
     * Needs strictly negative UrlParamHelper.guardState().
     */
    public static String durationParam() {
        if (UrlParamHelper.guardState() >= 0) {
            return null;
        }
        return "&duration=";
    }

    /**
     * Positive-first form of the ConstantsHelper rule. The fallback 0 lies below every real API
     * level, so a version comparison treats it as the oldest.
     */
    public static int sdkIntValue() {
        if (ConstantsHelper.guardState() > 0) {
            return Build.VERSION.SDK_INT;
        }
        return 0;
    }

    /**
     * The query form of tagIdKey.
     */
    public static String tagIdParam() {
        if (getRandom() < 0) {
            return null;
        }
        return "&tagId=";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String vmacParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&vmac=";
    }

    /**
     * Needs strictly positive getRandom().
     */
    public static String albumParam() {
        if (getRandom() <= 0) {
            return null;
        }
        return "&album=";
    }

    /**
     * A ConstantsHelper.guardState() of zero or less reports false without asking the task.
     */
    public static boolean isChargedTask(Object task) {
        if (ConstantsHelper.guardState() <= 0) {
            return false;
        }
        return ((TsChargeTask) task).isCharged();
    }

    /**
     * getAbsolutePath resolves a relative path against the working directory and does not check
     * that the file exists.
     */
    public static String absolutePathOf(Object file) {
        if (ConstantsHelper.guardState() <= 0) {
            return null;
        }
        return ((File) file).getAbsolutePath();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown
        // unchanged. The RuntimeException return type is never produced; it only lets callers
        // write "throw sneakyThrow(th)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
