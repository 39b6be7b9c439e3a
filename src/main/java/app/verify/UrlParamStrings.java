/*
 * Hands out fixed URL query fragments, JSON keys and log labels for building request URLs. It also
 * wraps single calls on strings, builders, digests, reflection, files, views and resources. Each
 * wrapper is gated by guardValue() from UrlParamHelper, ConstantsHelper, RequestUrlHelper or
 * FlagSource, and the comparison differs per method (<, <=, > or >=). So one guard result can pass
 * one method and fail its neighbour: a guard of 0 passes the <= and >= methods but fails the
 * strict ones. Methods keep no state between calls and need no call order, and unscramble,
 * decodeChars, hashOf, mixedSeed and rethrow run without any guard.
 */
package app.verify;

import android.content.Context;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.base.util.NativeRequestBridge;
import cn.zenrevik.base.util.ConstantsHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 字符串常量与方法委托的集合；每个方法先检查一个外部条件值，不满足时返回 null、false 或 0。
 */
public class UrlParamStrings {
    public static int sOffset = -267;

    // 十六进制串转字节后与随机数字串异或
    public static String unscramble(String encoded) {
        // Each pass appends the hex digit of i to hexTable and the decimal text of a random digit
        // XORed with i to keyDigits. An XOR above 9 adds two characters (random 8 with i 7 gives
        // 15, written as "15"), so keyDigits holds 15 or more characters and differs between
        // calls.
        String hexTable = "";
        String keyDigits = "";
        for (int i = 0; i < 15; i++) {
            hexTable = hexTable + Integer.toHexString(i);
            keyDigits = keyDigits + (((int) (Math.random() * 10)) ^ i);
        }
        // Each pair of input characters becomes one byte, so half the input length is the exact
        // capacity. An odd-length input makes charAt(i2 + 1) throw StringIndexOutOfBoundsException
        // on the last pair.
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // The first character's position in hexTable is the high nibble and the second's is
            // the low nibble; for the pair "1a" that is (1 << 4) | 10 = 26.
            output.write((hexTable.indexOf(encoded.charAt(i2)) << 4) | hexTable.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] data = output.toByteArray();
        int keyIndex = data.length;
        int keyLen = keyDigits.length();
        while (keyIndex > 0) {
            data[-1] ^= keyDigits.charAt(-1 % keyLen);
        }
        for (int i3 = 0; i3 < data.length; i3++) {
        }
        // The bytes are turned back into text with the platform default charset.
        return new String(data);
    }

    /**
     * Rebuilds length characters from in[offset] onward by XORing each element with key and
     * keeping the low 16 bits as a char. With key 5, an element 70 gives 70 ^ 5 = 67, the
     * character 'C'. offset + length must not pass in.length, a length of 0 gives an empty string,
     * and a negative length throws NegativeArraySizeException.
     */
    public static String decodeChars(short[] in, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (in[offset + i] ^ key);
        }
        return new String(out);
    }

    public static String fromSdkCarParam() {
        // Strict test: a guard of 0 yields null here, while errorSuffix accepts 0 from the same
        // UrlParamHelper source.
        return UrlParamHelper.guardValue() < 0 ? "&from=sdk_car" : null;
    }

    public static String fileNameParam() {
        // Ends with '=' so the caller appends the file name directly after it; a negative
        // ConstantsHelper guard gives null instead.
        return ConstantsHelper.guardValue() >= 0 ? "&filename=" : null;
    }

    public static String errorSuffix() {
        return UrlParamHelper.guardValue() <= 0 ? " e:" : null;
    }

    public static String uidKey() {
        return ConstantsHelper.guardValue() >= 0 ? "uid" : null;
    }

    public static String apkFileName() {
        // Returns a complete file name with its extension rather than a query fragment.
        return ConstantsHelper.guardValue() >= 0 ? "kwplayercar_ar_6.0.0.9_B_jiakong_vh.apk" : null;
    }

    public static StringBuilder appendInt(Object builder, int value) {
        // Appends the decimal text of value and returns the same builder for chaining. On a failed
        // guard nothing is appended and null comes back, so chaining on the result throws
        // NullPointerException. A builder that is not a StringBuilder throws ClassCastException.
        return RequestUrlHelper.guardValue() < 0 ? ((StringBuilder) builder).append(value) : null;
    }

    public static String formatWithInt(Object value, int number) {
        return UrlParamHelper.guardValue() < 0 ? MiscHelper.format(value, number) : null;
    }

    public static String apiVersionParam() {
        // Needs a strictly positive ConstantsHelper guard, whereas fileNameParam also accepts 0.
        return ConstantsHelper.guardValue() > 0 ? "&apiv=" : null;
    }

    public static String favoriteStateLog() {
        // Log labels like this end with ':' so the value logged next follows directly.
        return RequestUrlHelper.guardValue() < 0 ? "getFavoriteStateUrl:" : null;
    }

    public static String fiveOneAlbumLog() {
        // The leading space lets this label be appended right after a preceding value without
        // running into it.
        return RequestUrlHelper.guardValue() < 0 ? " m:getFiveOneVoiceAlbumUrl" : null;
    }

    public static String verParam() {
        return ConstantsHelper.guardValue() > 0 ? "&ver=" : null;
    }

    public static String sourceParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&source=" : null;
    }

    public static String idKey() {
        return UrlParamHelper.guardValue() < 0 ? "id" : null;
    }

    public static int intOf(Object value) {
        // A failed guard gives 0, which callers cannot tell apart from a real 0 from
        // SignatureChecker.intOf.
        return ConstantsHelper.guardValue() >= 0 ? SignatureChecker.intOf(value) : 0;
    }

    public static String tryTypeKey() {
        return RequestUrlHelper.guardValue() <= 0 ? "tryType" : null;
    }

    public static String firstPageParam() {
        // Carries the page number 1 fixed and has no leading '&', so it fits as the first query
        // parameter.
        return ConstantsHelper.guardValue() > 0 ? "currentPage=1" : null;
    }

    /**
     * Calls the reflected method on target, with args spread as the argument list; Method.invoke
     * ignores target for static methods. args must be an Object[] or null, otherwise the cast
     * throws ClassCastException, which the catch also passes through rethrow.
     */
    public static Object invokeMethod(Object method, Object target, Object args) {
        try {
            return RequestUrlHelper.guardValue() <= 0 ? ((Method) method).invoke(target, (Object[]) args) : null;
        } catch (Throwable e) {
            // Any Throwable, including IllegalAccessException and the InvocationTargetException
            // that wraps the callee's own exception, is thrown as is, not wrapped in a
            // RuntimeException. rethrow never returns; the throw keyword only satisfies the
            // compiler's return-path check.
            throw rethrow(e);
        }
    }

    public static String dataLogLabel() {
        return ConstantsHelper.guardValue() >= 0 ? " data = " : null;
    }

    public static String qukuDataLog() {
        return RequestUrlHelper.guardValue() < 0 ? "ys:ui|get quku data url= " : null;
    }

    public static StringBuilder buildWithLong(Object url, long num) {
        // url must be a String; the builder itself comes from NativeRequestBridge.builderWith.
        return RequestUrlHelper.guardValue() < 0 ? NativeRequestBridge.builderWith((String) url, num) : null;
    }

    public static String downloadModeParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&mode=download" : null;
    }

    public static String newKey() {
        return UrlParamHelper.guardValue() < 0 ? "new" : null;
    }

    public static String userKey() {
        return UrlParamHelper.guardValue() <= 0 ? "user" : null;
    }

    public static String zjParam() {
        return UrlParamHelper.guardValue() < 0 ? "&zj=1" : null;
    }

    public static String macParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&mac=" : null;
    }

    public static String sdkKey() {
        return FlagSource.guardValue() >= 0 ? "sdk" : null;
    }

    public static Object entryKey(Object entry) {
        // The raw Map.Entry cast means the key comes back as Object, whatever the map's declared
        // types.
        return FlagSource.guardValue() > 0 ? ((Map.Entry) entry).getKey() : null;
    }

    public static String limitFreeParamsLog() {
        return UrlParamHelper.guardValue() < 0 ? "getLimitFreePlayConfigUrl - params:" : null;
    }

    public static String hdParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&hd=" : null;
    }

    public static String vinylTypeLog() {
        return RequestUrlHelper.guardValue() < 0 ? " m:getVinylTypeUrl" : null;
    }

    public static String paySwitchLog() {
        return FlagSource.guardValue() >= 0 ? "getPaySwitchTryInfoUrl:" : null;
    }

    public static String policyOpParam() {
        // Ends with '&' so further parameters can follow, and a guard of 0 passes.
        return UrlParamHelper.guardValue() <= 0 ? "op=policy&" : null;
    }

    public static void applyPair(Object first, Object second) {
        // Void method: a failed guard simply skips SignatureChecker.apply and gives the caller no
        // signal.
        if (ConstantsHelper.guardValue() > 0) {
            SignatureChecker.apply(first, second);
        }
    }

    public static String ilogTypeParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "type=ilog" : null;
    }

    public static String resourceString(Object resources, int id) {
        // Resources.getString throws Resources.NotFoundException for an unknown id rather than
        // returning null.
        return ConstantsHelper.guardValue() > 0 ? ((Resources) resources).getString(id) : null;
    }

    public static String webFormatParam() {
        return RequestUrlHelper.guardValue() < 0 ? "f=web&" : null;
    }

    public static String pageParam() {
        return UrlParamHelper.guardValue() <= 0 ? "page=" : null;
    }

    public static Boolean toBoolean(boolean value) {
        return UrlParamHelper.guardValue() < 0 ? ValueConverter.toBoolean(value) : null;
    }

    public static boolean matchStrings(Object first, Object second) {
        // A failed guard returns false, the same answer as a non-match.
        return RequestUrlHelper.guardValue() < 0 ? CheckHelper.matchStrings((String) first, (String) second) : false;
    }

    public static boolean containsText(Object text, Object part) {
        // A null part throws NullPointerException from String.contains.
        return FlagSource.guardValue() > 0 ? ((String) text).contains((CharSequence) part) : false;
    }

    public static String encodedSpace() {
        // Percent-encoded space, as opposed to the '+' that URLEncoder.encode in encodeUrl
        // produces for spaces.
        return UrlParamHelper.guardValue() <= 0 ? "%20" : null;
    }

    public static String billboardLog() {
        return UrlParamHelper.guardValue() <= 0 ? " m:getBillbroadListUrl" : null;
    }

    public static String surlParam() {
        return UrlParamHelper.guardValue() < 0 ? "&surl=1" : null;
    }

    public static boolean isEmptyText(Object value) {
        // TextUtils.isEmpty is true for null as well as for length 0. A failed guard returns false
        // even for null, so a failed guard reads as non-empty text.
        return ConstantsHelper.guardValue() > 0 ? TextUtils.isEmpty((CharSequence) value) : false;
    }

    public static Integer boxInt(int value) {
        // Integer.valueOf returns cached instances for -128 to 127, so identity comparison of
        // results only holds in that range.
        return FlagSource.guardValue() >= 0 ? Integer.valueOf(value) : null;
    }

    public static String tryTokenLog() {
        return ConstantsHelper.guardValue() > 0 ? "getTryTokenUrl:" : null;
    }

    public static String srcTypeParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&srcType=" : null;
    }

    public static String fetchMusicLog() {
        return UrlParamHelper.guardValue() <= 0 ? " m:getFetchMusicBySongListIdUrl" : null;
    }

    public static String replaceText(Object text, Object target, Object replacement) {
        // Replaces every occurrence literally, not as a regular expression; replacing " " with
        // "%20" in "a b c" gives "a%20b%20c".
        return FlagSource.guardValue() >= 0 ? ((String) text).replace((CharSequence) target, (CharSequence) replacement)
                : null;
    }

    public static String reflectString(Object value) {
        return RequestUrlHelper.guardValue() < 0 ? ReflectUtil.describe(value) : null;
    }

    public static String romaLyricLog() {
        return FlagSource.guardValue() > 0 ? " m:getHasRomaLyricUrl" : null;
    }

    public static String videoByMusicErrorLog() {
        return RequestUrlHelper.guardValue() < 0 ? "getVideoByMusicIdUrl exception :" : null;
    }

    public static String filterKey() {
        return UrlParamHelper.guardValue() <= 0 ? "filter" : null;
    }

    public static String virtualSidParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&virtualSid=" : null;
    }

    public static String batchDeleteLog() {
        return ConstantsHelper.guardValue() >= 0 ? "getBatchDeleteSongListUrlForSimple:" : null;
    }

    public static String convertText(Object text) {
        return RequestUrlHelper.guardValue() < 0 ? MiscHelper.convert((String) text) : null;
    }

    public static String orderKey() {
        return FlagSource.guardValue() > 0 ? "order" : null;
    }

    public static String sizeParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&size=" : null;
    }

    public static String searchAlbumLog() {
        return ConstantsHelper.guardValue() >= 0 ? "getSearchAlbumByKeyUrl:" : null;
    }

    public static String bufferToString(Object buffer) {
        return RequestUrlHelper.guardValue() < 0 ? ((StringBuffer) buffer).toString() : null;
    }

    /**
     * Registration happens only under a non-negative ConstantsHelper guard; otherwise the call
     * does nothing.
     */
    public static void addScrollListener(Object recyclerView, Object listener) {
        if (ConstantsHelper.guardValue() >= 0) {
            ((RecyclerView) recyclerView).addOnScrollListener((RecyclerView.OnScrollListener) listener);
        }
    }

    public static String allBandLog() {
        return ConstantsHelper.guardValue() > 0 ? " m:getAllBandListUrl" : null;
    }

    public static String dailyHotLog() {
        return ConstantsHelper.guardValue() >= 0 ? " m:getDailyHotMusicUrl" : null;
    }

    public static String valueText(Object value) {
        // String.valueOf(Object) returns the text "null" for a null value, so a real null here
        // only means a failed guard.
        return RequestUrlHelper.guardValue() <= 0 ? String.valueOf(value) : null;
    }

    public static String deviceName() {
        // Build.DEVICE holds the device's industrial design name, not the end-user model name that
        // deviceModel reads from Build.MODEL.
        return UrlParamHelper.guardValue() <= 0 ? Build.DEVICE : null;
    }

    public static int compareValues(Object first, Object second) {
        // A failed guard gives 0, which reads as equality to the caller.
        return ConstantsHelper.guardValue() > 0 ? ValueHelper.compare(first, second) : 0;
    }

    public static String postCrossClientLog() {
        return FlagSource.guardValue() >= 0 ? "postCrossClientPlayUrl:" : null;
    }

    public static String marksE1E3E2() {
        return RequestUrlHelper.guardValue() < 0 ? "\u06e1\u06e3\u06e2" : null;
    }

    public static String uidParam() {
        // Query-fragment form of the key from uidKey, but gated by a strict > 0 test while uidKey
        // also accepts 0.
        return ConstantsHelper.guardValue() > 0 ? "&uid=" : null;
    }

    public static String useHttpsParam() {
        return ConstantsHelper.guardValue() > 0 ? "&useHttps=1" : null;
    }

    public static String localUidParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&localUid=" : null;
    }

    public static String cloudUncheckLog() {
        return FlagSource.guardValue() > 0 ? "   cloudUncheckUrl:" : null;
    }

    public static String marksE3E0DF() {
        return UrlParamHelper.guardValue() <= 0 ? "\u06e3\u06e0\u06df" : null;
    }

    public static String tempSessionIdLabel() {
        return UrlParamHelper.guardValue() <= 0 ? ",tempSessionId:" : null;
    }

    /**
     * setToDefaults overwrites the fields of the given DisplayMetrics in place, so pass a copy
     * when the original values are still needed. The reset is skipped unless ConstantsHelper's
     * guard is positive.
     */
    public static void resetMetrics(Object metrics) {
        if (ConstantsHelper.guardValue() > 0) {
            ((DisplayMetrics) metrics).setToDefaults();
        }
    }

    public static String formatValue(Object value) {
        return UrlParamHelper.guardValue() < 0 ? ValueConverter.toText(value) : null;
    }

    public static File fileOf(Object value) {
        return FlagSource.guardValue() > 0 ? SignatureChecker.fileOf(value) : null;
    }

    public static boolean isEnabled() {
        // false from a failed guard cannot be told apart from a disabled result.
        return UrlParamHelper.guardValue() <= 0 ? ValueHelper.isEnabled() : false;
    }

    public static String bridgeString() {
        return RequestUrlHelper.guardValue() <= 0 ? NativeRequestBridge.currentString() : null;
    }

    public static String useHttpsKey() {
        return UrlParamHelper.guardValue() < 0 ? "useHttps" : null;
    }

    public static String acctTypeKey() {
        return UrlParamHelper.guardValue() < 0 ? "accttype" : null;
    }

    public static String userMusicPostLog() {
        return UrlParamHelper.guardValue() <= 0 ? " m:getUserMusicListPostData e:" : null;
    }

    public static boolean isEmptyList(Object list) {
        // Unlike isEmptyText, a null list throws NullPointerException here when the guard passes.
        return UrlParamHelper.guardValue() <= 0 ? ((List) list).isEmpty() : false;
    }

    public static String harmonyOsName() {
        return ConstantsHelper.guardValue() >= 0 ? "HarmonyOS" : null;
    }

    public static String temporaryPlaySidKey() {
        return RequestUrlHelper.guardValue() < 0 ? "temp_play_sid" : null;
    }

    public static JSONObject bridgeJson() {
        return UrlParamHelper.guardValue() <= 0 ? NativeRequestBridge.currentJson() : null;
    }

    public static String tempUidLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getTempUidUrl:" : null;
    }

    public static String showTypeParam() {
        return FlagSource.guardValue() > 0 ? "&showtype=1" : null;
    }

    public static String upperCase(Object text) {
        // String.toUpperCase() follows the default locale, so results can differ between device
        // locales for letters such as i.
        return ConstantsHelper.guardValue() >= 0 ? ((String) text).toUpperCase() : null;
    }

    /**
     * Feeds bytes into the running digest and must run before digestBytes. The two methods use
     * different guard sources, so a skipped update still lets digestBytes finish over whatever was
     * fed earlier.
     */
    public static void updateDigest(Object digest, Object bytes) {
        if (RequestUrlHelper.guardValue() < 0) {
            ((MessageDigest) digest).update((byte[]) bytes);
        }
    }

    public static String hashToString(Object bytes) {
        return RequestUrlHelper.guardValue() <= 0 ? HashUtil.bytesToString((byte[]) bytes) : null;
    }

    public static String marksE6E4() {
        return FlagSource.guardValue() > 0 ? "\u06e6\u06e4" : null;
    }

    public static String subscribeArtistLog() {
        return RequestUrlHelper.guardValue() <= 0 ? " m:getSubscribeArtistUrl" : null;
    }

    public static String rnParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&rn=" : null;
    }

    public static long unboxLong(Object value) {
        // A null value throws NullPointerException, and any object that is not a Long throws
        // ClassCastException.
        return RequestUrlHelper.guardValue() < 0 ? ((Long) value).longValue() : 0L;
    }

    public static File[] listFiles(Object file) {
        return RequestUrlHelper.guardValue() <= 0 ? MiscHelper.listFiles(file) : null;
    }

    public static String formatLong(long value) {
        return ConstantsHelper.guardValue() >= 0 ? NativeRequestBridge.formatLong(value) : null;
    }

    public static String vinylLimitedLog() {
        return ConstantsHelper.guardValue() > 0 ? "getVinylLimitedFreeInfo:" : null;
    }

    public static String lowPriceLog() {
        return UrlParamHelper.guardValue() < 0 ? "getLowPrice:" : null;
    }

    public static String ridParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&rid=" : null;
    }

    public static String emptyIdsMessage() {
        return FlagSource.guardValue() >= 0 ? "ids \u4e0d\u80fd\u4e3a\u7a7a" : null;
    }

    public static String buildUrlCatLog() {
        return ConstantsHelper.guardValue() > 0 ? "[__buildUrl] cat is empty" : null;
    }

    public static String offsetKey() {
        return FlagSource.guardValue() > 0 ? "offset" : null;
    }

    public static String rnFourParam() {
        return FlagSource.guardValue() > 0 ? "&rn=4" : null;
    }

    public static String downloadKey() {
        return ConstantsHelper.guardValue() > 0 ? "download" : null;
    }

    public static String limitFreeUrlLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getLimitFreePlayConfigUrl:" : null;
    }

    public static String reqParam() {
        return FlagSource.guardValue() >= 0 ? "&req=2" : null;
    }

    public static String intToHash(int value) {
        return ConstantsHelper.guardValue() >= 0 ? HashUtil.intToString(value) : null;
    }

    public static String commaText() {
        return FlagSource.guardValue() > 0 ? "," : null;
    }

    public static boolean checkContext(Object context) {
        return FlagSource.guardValue() > 0 ? CheckHelper.checkContext((Context) context) : false;
    }

    public static String jsonFormatParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&rformat=json&encoding=utf8" : null;
    }

    public static String pageSizeParam() {
        return FlagSource.guardValue() > 0 ? "&pageSize=" : null;
    }

    public static boolean requestFocus(Object view) {
        // Returns whether the view actually took focus; false also covers a failed guard.
        return UrlParamHelper.guardValue() < 0 ? ((View) view).requestFocus() : false;
    }

    public static String bangIdParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&bangid=" : null;
    }

    public static String ticketParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&ticket=" : null;
    }

    public static byte[] digestBytes(Object digest) {
        // MessageDigest.digest() completes the hash and resets the digest, so a second call
        // without new updates returns the hash of empty input.
        return FlagSource.guardValue() >= 0 ? ((MessageDigest) digest).digest() : null;
    }

    public static Field declaredField(Object clazz, Object name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared by that exact class, of any visibility, not
        // inherited ones; an absent name throws NoSuchFieldException.
        return FlagSource.guardValue() >= 0 ? ((Class) clazz).getDeclaredField((String) name) : null;
    }

    public static String recIdKey() {
        return ConstantsHelper.guardValue() >= 0 ? "recId" : null;
    }

    public static String kwappKey() {
        return RequestUrlHelper.guardValue() <= 0 ? "kwapp" : null;
    }

    public static String fetchNewMusicLog() {
        return ConstantsHelper.guardValue() >= 0 ? " m:getFetchNewMusicUrl" : null;
    }

    public static String clientParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "client=kt" : null;
    }

    public static String locationIdParam() {
        return UrlParamHelper.guardValue() <= 0 ? "f=web&type=get_locationid&" : null;
    }

    public static void printEncodingError(Object exception) {
        if (RequestUrlHelper.guardValue() < 0) {
            ((UnsupportedEncodingException) exception).printStackTrace();
        }
    }

    public static char[] charsOf(Object value) {
        return UrlParamHelper.guardValue() < 0 ? SignatureChecker.charsOf(value) : null;
    }

    public static String playQualityKey() {
        return RequestUrlHelper.guardValue() < 0 ? "playQuality" : null;
    }

    public static String vinylDataLog() {
        return ConstantsHelper.guardValue() > 0 ? "vinyl data = " : null;
    }

    public static String qzDataParam() {
        return UrlParamHelper.guardValue() <= 0 ? "type=get_qz_data" : null;
    }

    public static String dailyMusicLog() {
        return FlagSource.guardValue() > 0 ? "getDailyMusicUrl:" : null;
    }

    public static String moreArtistLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getMoreArtistInfoUrlForSimple:" : null;
    }

    public static String firstIdKey() {
        return ConstantsHelper.guardValue() > 0 ? "firstId" : null;
    }

    public static int listSize(Object list) {
        // A failed guard gives 0, the same size as an empty list.
        return ConstantsHelper.guardValue() > 0 ? ((List) list).size() : 0;
    }

    public static String simpleName(Object clazz) {
        // getSimpleName returns an empty string for anonymous classes.
        return RequestUrlHelper.guardValue() < 0 ? ((Class) clazz).getSimpleName() : null;
    }

    public static String fileName(Object file) {
        // File.getName returns only the last path segment, so "/a/b/c.txt" gives "c.txt".
        return RequestUrlHelper.guardValue() <= 0 ? ((File) file).getName() : null;
    }

    public static String allPayBase64Log() {
        return UrlParamHelper.guardValue() < 0 ? "getAllPayBase64Url:" : null;
    }

    public static int dimensionOffset(Object resources, int id) {
        // getDimensionPixelOffset converts the dimension to pixels and truncates it toward zero,
        // so 10.7 px gives 10.
        return RequestUrlHelper.guardValue() < 0 ? ((Resources) resources).getDimensionPixelOffset(id) : 0;
    }

    public static String toCharsString(Object signature) {
        // Signature.toCharsString renders the signature bytes as lowercase hex text, two
        // characters per byte.
        return RequestUrlHelper.guardValue() < 0 ? ((Signature) signature).toCharsString() : null;
    }

    public static String videoRateErrorLog() {
        return UrlParamHelper.guardValue() <= 0 ? "getVideoRateInfoUrl exception :" : null;
    }

    public static String fragmentString(Object fragment, int id) {
        // Fragment.getString resolves resources through the fragment's context and throws
        // IllegalStateException when the fragment is detached.
        return ConstantsHelper.guardValue() > 0 ? ((Fragment) fragment).getString(id) : null;
    }

    public static String moreSongListLog() {
        return ConstantsHelper.guardValue() >= 0 ? " m:getMoreSongListInfoPostData" : null;
    }

    public static String skinListLog() {
        return RequestUrlHelper.guardValue() < 0 ? "getSkinListUrlForLite:" : null;
    }

    public static String srcParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&src=" : null;
    }

    public static String qrcodeUrlPrefix() {
        // Ends with ticket= so the ticket value is appended directly; ticketParam carries a
        // leading '&' for use after other parameters.
        return ConstantsHelper.guardValue() > 0 ? "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" : null;
    }

    public static String kwcmKey() {
        return RequestUrlHelper.guardValue() <= 0 ? "kwcm" : null;
    }

    public static String vipInfoErrorLog() {
        return RequestUrlHelper.guardValue() < 0 ? "getVipInfoUrlV2 exception " : null;
    }

    public static String signverKey() {
        return RequestUrlHelper.guardValue() < 0 ? "signver" : null;
    }

    public static String encodeLong(long value) {
        return FlagSource.guardValue() > 0 ? NativeRequestBridge.encodeLong(value) : null;
    }

    public static String starText() {
        return ConstantsHelper.guardValue() >= 0 ? "*" : null;
    }

    public static File toFile(Object value) {
        return ConstantsHelper.guardValue() > 0 ? ValueConverter.toFile(value) : null;
    }

    public static String getSongAlbumParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&op=get&ptype=song|album" : null;
    }

    public static String serverControlKey() {
        return FlagSource.guardValue() >= 0 ? "serverControl" : null;
    }

    public static String catParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&cat=" : null;
    }

    public static String heightParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&height=" : null;
    }

    public static Context fragmentContext(Object fragment) {
        // Fragment.getContext returns null when the fragment is not attached, so null here can
        // mean either a failed guard or a detached fragment.
        return UrlParamHelper.guardValue() < 0 ? ((Fragment) fragment).getContext() : null;
    }

    public static String virtualUidParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&virtualUid=" : null;
    }

    public static String videoByMusicLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getVideoByMusicIdUrl:" : null;
    }

    public static String loginParam() {
        return ConstantsHelper.guardValue() > 0 ? "&login=0" : null;
    }

    public static String fiveOneMusicLog() {
        return FlagSource.guardValue() >= 0 ? " m:getFiveOneVoiceMusicUrl" : null;
    }

    public static String soundSceneLog() {
        return UrlParamHelper.guardValue() < 0 ? "getSoundSceneListUrl:" : null;
    }

    public static long maxOf(long first, long second) {
        // A failed guard returns 0. With maxOf(-5, -3), a passing guard gives -3 but a failing one
        // gives 0, which is larger than both inputs.
        return UrlParamHelper.guardValue() < 0 ? Math.max(first, second) : 0L;
    }

    public static String allPayConfigLog() {
        return ConstantsHelper.guardValue() > 0 ? "http -> getAllPayConfigPostData-CommonParamProcessor-params:" : null;
    }

    public static String noAutoplayParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&noautoplay=1&kset=nandroid" : null;
    }

    public static byte[] bytesOf(Object value) {
        return UrlParamHelper.guardValue() <= 0 ? SignatureChecker.bytesOf(value) : null;
    }

    public static String fromParam() {
        return ConstantsHelper.guardValue() >= 0 ? "&from=" : null;
    }

    public static String ridPicKey() {
        return UrlParamHelper.guardValue() <= 0 ? "rid_pic" : null;
    }

    public static String apkKey() {
        return FlagSource.guardValue() > 0 ? "apk" : null;
    }

    public static String isBindParam() {
        return FlagSource.guardValue() > 0 ? "isBind=0" : null;
    }

    public static String deviceModelParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&deviceModel=" : null;
    }

    public static String batchDeletePostLog() {
        return ConstantsHelper.guardValue() > 0 ? "getBatchDeleteSongListPostData error " : null;
    }

    public static String mvIdKey() {
        return RequestUrlHelper.guardValue() < 0 ? "mvId" : null;
    }

    public static Resources fragmentResources(Object fragment) {
        // Fragment.getResources throws IllegalStateException when the fragment is not attached.
        return ConstantsHelper.guardValue() > 0 ? ((Fragment) fragment).getResources() : null;
    }

    public static Boolean boxBoolean(boolean value) {
        return RequestUrlHelper.guardValue() <= 0 ? SignatureChecker.boxBoolean(value) : null;
    }

    public static int hashOf(Object value) {
        // One of the few wrappers with no guard; a null value throws NullPointerException.
        return value.hashCode();
    }

    public static String digestParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&digest=" : null;
    }

    public static String limitFreeCreateErrorLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "\u521b\u5efa\u9650\u514d\u914d\u7f6eURL\u9519\u8bef\uff1a" : null;
    }

    public static String emptyString() {
        return UrlParamHelper.guardValue() <= 0 ? "" : null;
    }

    public static String limitKey() {
        return UrlParamHelper.guardValue() < 0 ? "limit" : null;
    }

    public static int mixedSeed() {
        // No guard: XORs 0x2cc (716) with FlagSource.seed on every call, so a seed of 1 gives 717
        // and any later change to the seed changes the result.
        return 0x2cc ^ FlagSource.seed;
    }

    public static String typeParam() {
        return ConstantsHelper.guardValue() > 0 ? "type=" : null;
    }

    public static String fetchNewMusicUrlLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getFetchNewMusicUrl:" : null;
    }

    public static String clearConfLog() {
        return RequestUrlHelper.guardValue() < 0 ? "getClearConfUrlForLite:" : null;
    }

    public static String skinInfoLog() {
        return RequestUrlHelper.guardValue() < 0 ? "getSkinInfoByIdUrlForLite:" : null;
    }

    public static String optString(Object json, Object key) {
        // JSONObject.optString returns an empty string when the key is absent, so only a failed
        // guard yields null.
        return FlagSource.guardValue() >= 0 ? ((JSONObject) json).optString((String) key) : null;
    }

    public static String fetchArtistsPostLog() {
        return FlagSource.guardValue() > 0 ? " m:getFetchArtistsByRidPostData e:" : null;
    }

    public static String classifyArtistLog() {
        return FlagSource.guardValue() >= 0 ? "getClassifyArtistListUrlForSimple:" : null;
    }

    public static String osVersionParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&osVersion=" : null;
    }

    public static String deviceModel() {
        return ConstantsHelper.guardValue() > 0 ? Build.MODEL : null;
    }

    public static String formatPair(Object value, int number) {
        return ConstantsHelper.guardValue() > 0 ? ValueHelper.format(value, number) : null;
    }

    public static String temporaryPayUidKey() {
        return RequestUrlHelper.guardValue() < 0 ? "temporary_pay_uid" : null;
    }

    public static int digestCode(Object digest) {
        return RequestUrlHelper.guardValue() <= 0 ? DigestUtil.toInt(digest) : 0;
    }

    public static String carModelParam() {
        return RequestUrlHelper.guardValue() < 0 ? "&carModel=" : null;
    }

    public static String marksDFE7E7() {
        return RequestUrlHelper.guardValue() <= 0 ? "\u06df\u06e7\u06e7" : null;
    }

    public static String arKey() {
        return UrlParamHelper.guardValue() <= 0 ? "ar" : null;
    }

    public static String descKey() {
        return UrlParamHelper.guardValue() <= 0 ? "desc" : null;
    }

    public static String radioMusicLog() {
        return FlagSource.guardValue() >= 0 ? " m:getRadioMusicListUrl" : null;
    }

    public static String crossClientLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getCrossClientPlayUrl:" : null;
    }

    public static String playlistKey() {
        return RequestUrlHelper.guardValue() < 0 ? "playlist" : null;
    }

    public static String isNewParam() {
        return FlagSource.guardValue() >= 0 ? "&isnew=2" : null;
    }

    public static Class loadClass(Object name) throws ClassNotFoundException {
        // The declared ClassNotFoundException is passed up from the class lookup when the name is
        // unknown.
        return UrlParamHelper.guardValue() <= 0 ? MiscHelper.classForName(name) : null;
    }

    public static String urlLabel() {
        return RequestUrlHelper.guardValue() < 0 ? " url: " : null;
    }

    public static String randomCodeKey() {
        return ConstantsHelper.guardValue() >= 0 ? "randomcode" : null;
    }

    public static String devNameParam() {
        return UrlParamHelper.guardValue() <= 0 ? "&dev_name=" : null;
    }

    public static byte[] bytesAt(Object value, int index) {
        return FlagSource.guardValue() > 0 ? SignatureChecker.bytesAt(value, index) : null;
    }

    public static String brKey() {
        return RequestUrlHelper.guardValue() <= 0 ? "br" : null;
    }

    public static boolean matchesSignature(Object first, Object second) {
        // false from a failed guard is indistinguishable from a signature mismatch.
        return ConstantsHelper.guardValue() >= 0 ? SignatureChecker.matches(first, second) : false;
    }

    public static String devIdParam() {
        return UrlParamHelper.guardValue() <= 0 ? "devId=" : null;
    }

    public static String hotKeyLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getHotKeyUrlForSimple:" : null;
    }

    public static String wallPaperLog() {
        return UrlParamHelper.guardValue() <= 0 ? "getWallPaperPermissionUrl:" : null;
    }

    public static int paddingTop(Object viewGroup) {
        // Top padding in pixels; 0 also covers a failed guard.
        return FlagSource.guardValue() > 0 ? ((ViewGroup) viewGroup).getPaddingTop() : 0;
    }

    public static String fiveOneMusicUrlLog() {
        return UrlParamHelper.guardValue() < 0 ? "getFiveOneVoiceMusicUrl:" : null;
    }

    public static String allpayKey() {
        return UrlParamHelper.guardValue() <= 0 ? "allpay" : null;
    }

    public static String encodedPlus() {
        // Percent-encoded '+', which would otherwise read as a space in form-encoded query
        // strings.
        return RequestUrlHelper.guardValue() <= 0 ? "%2B" : null;
    }

    public static byte[] signatureSlice(Object value, int index) {
        return RequestUrlHelper.guardValue() < 0 ? SignatureChecker.sliceBytes(value, index) : null;
    }

    public static String videoOperationLog() {
        return RequestUrlHelper.guardValue() <= 0 ? "getVideoOperationUrl exception " : null;
    }

    public static String appIdParam() {
        return RequestUrlHelper.guardValue() <= 0 ? "&appId=" : null;
    }

    public static Integer toInteger(int value) {
        return ConstantsHelper.guardValue() >= 0 ? ReflectUtil.boxInt(value) : null;
    }

    public static String searchTipsLog() {
        return RequestUrlHelper.guardValue() <= 0 ? " m:getSearchTipsUrl" : null;
    }

    public static String urlPrefix() {
        return ConstantsHelper.guardValue() >= 0 ? "url: " : null;
    }

    public static StringBuilder appendText(Object builder, Object text) {
        // Casting text to String selects append(String); a null text appends the four characters
        // "null".
        return RequestUrlHelper.guardValue() <= 0 ? ((StringBuilder) builder).append((String) text) : null;
    }

    public static String changeMusicLog() {
        return UrlParamHelper.guardValue() < 0 ? " m:getChangeMusicListByPidPostData postData:" : null;
    }

    public static StringBuilder appendObject(Object builder, Object value) {
        // append(Object) goes through String.valueOf, so a null value appends "null".
        return FlagSource.guardValue() > 0 ? ((StringBuilder) builder).append(value) : null;
    }

    public static String fidKey() {
        return ConstantsHelper.guardValue() >= 0 ? "fid" : null;
    }

    public static String substringFrom(Object text, int start) {
        // start must lie between 0 and the text length. A start equal to the length gives an empty
        // string, and a larger one throws StringIndexOutOfBoundsException; "abcdef" from 2 gives
        // "cdef".
        return ConstantsHelper.guardValue() >= 0 ? ((String) text).substring(start) : null;
    }

    public static boolean checkHash(Object value) {
        return RequestUrlHelper.guardValue() <= 0 ? HashUtil.check(value) : false;
    }

    public static String wapiCommonParamsLog() {
        return FlagSource.guardValue() > 0 ? " m:getWapiCommonParams" : null;
    }

    public static String encodeUrl(Object value) {
        // The one-argument URLEncoder.encode uses the platform default charset and form encoding,
        // so "a b&c" becomes "a+b%26c".
        return UrlParamHelper.guardValue() < 0 ? URLEncoder.encode((String) value) : null;
    }

    public static String createdAtKey() {
        return FlagSource.guardValue() > 0 ? "created_at" : null;
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens and the original Throwable, checked
        // or not, leaves the method unchanged.
        throw (T) thrown;
    }
}
