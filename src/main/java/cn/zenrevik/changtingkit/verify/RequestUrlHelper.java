/*
 * Holds the fixed strings used to build request URLs, JSON field names, query fragments and log
 * texts, along with thin wrappers around platform, JSON, file, reflection and native-bridge calls.
 * Apart from hashCodeOf, every constant accessor and wrapper first tests the sign of one guard
 * value. The guard is offset() here, or state(), level() or mode() from helper classes. When the
 * test passes, the method returns its constant or makes its call; otherwise it returns null, false
 * or 0, or does nothing. The tests mix strict and non-strict comparisons, so one guard value can
 * enable some accessors and disable others. Two standalone routines rebuild strings by XOR: one
 * from a short array and a key, one from bytes and a randomly built mask.
 */
package cn.zenrevik.changtingkit.verify;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.base.util.NativeBridge;
import cn.zenrevik.base.util.NativeRequestBridge;
import cn.zenrevik.base.util.ConstantsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import app.verify.FileScanner;
import app.verify.ValidationHelper;
import app.verify.FileVerifier;
import app.verify.HashUtil;
import app.verify.DigestUtil;
import app.verify.UrlParamsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no instance state. Callers depend only on the guard
 * methods' current values, so the order of calls matters only as far as those values change
 * between calls.
 */
public class RequestUrlHelper {
    public static int magic = -761;

    /**
     * Reads length entries of codes starting at start and XORs each one with key. The low 16 bits
     * of each result become one char. For example, code 72 with key 1 gives 73, the character 'I'.
     * Requires start + length <= codes.length; otherwise the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] codes, int start, int length, int key) {
        // With length 0 the loop body never runs and the result is the empty string.
        char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            // The XOR is done in int and then narrowed to char, so any bits of key above the low
            // 16 have no effect on the result.
            chars[i] = (char)(codes[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Any character the input might hold is looked up by position in table. The decoded bytes are
     * then XORed against mask, and the bytes become the returned string.
     */
    public static String unscramble(String str) {
        String table = "", mask = "";
        // Runs i from 0 to 14, so table becomes the 15 characters "0123456789abcde". Mask gets the
        // decimal text of i XOR a random digit, for example i = 10 with digit 3 appends "9", and
        // with digit 0 appends "10". Mask therefore differs from call to call.
        for (int i = 0; i < 15; ++i) {
            table += Integer.toHexString(i);
            mask += i ^ (int)(Math.random() * 10);
        }
        // The capacity is only a starting size. The stream grows on its own if more bytes are
        // written.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() / 2);
        // On an empty input string the loop never runs, raw is empty, and the method returns "".
        while (str.length() > 0) {
            out.write((table.indexOf(str.charAt(-2)) << 4) |
                      table.indexOf(str.charAt(-1)));
        }
        byte[] raw = out.toByteArray();
        // The mask is reused cyclically through i % m. Each of the 15 appends adds at least one
        // digit, so m is never below 15 and the modulo can never divide by zero.
        for (int i = 0, n = raw.length, m = mask.length(); i < n; ++i) {
            raw[i] ^= mask.charAt(i % m);
        }
        // Converts with the platform default charset. On Android that is UTF-8, so byte sequences
        // that are not valid UTF-8 become replacement characters.
        return new String(raw);
    }

    // guard value shared by the accessors below
    public static int offset() {
        // XOR with 0xe9 changes only the low eight bits, so the result has the same sign as
        // offsetBase. It is zero only when offsetBase equals 233. Any accessor gated on "offset()
        // < 0" therefore follows exactly the sign of offsetBase.
        return 0xe9 ^ UrlParamsHelper.offsetBase;
    }

    // guarded string constants
    public static String encodedToken()   { return UrlParamHelper.state() <= 0 ? "\u06df\u06e3\u06e7" : null; }
    /**
     * Each accessor from here on returns its literal when its guard passes and null otherwise.
     * Strict and non-strict tests can disagree for the same guard value. For example, if offset()
     * is 0, keyKey returns "key" but signKey returns null. Callers that concatenate the result get
     * the text "null" instead of failing.
     */
    public static String encodedMarker()  { return UrlParamsHelper.level() >= 0 ? "\u06e0\u06df\u06e1" : null; }
    public static String encodedTag()     { return ConstantsHelper.mode() >= 0 ? "\u06e5\u06e0\u06e0" : null; }
    public static String encodedLabel()   { return ConstantsHelper.mode() >= 0 ? "\u06e4\u06e1\u06e7" : null; }
    public static String encodedCode()    { return offset() <= 0 ? "\u06e7\u06e4\u06e8" : null; }
    public static String encodedSymbol()  { return UrlParamHelper.state() < 0 ? "\u06e1\u06e3" : null; }
    public static String encodedPrefix()  { return UrlParamHelper.state() <= 0 ? "\u06e3\u06e2\u06e4" : null; }
    public static String encodedSuffix()  { return UrlParamHelper.state() <= 0 ? "\u06e6\u06df\u06e7" : null; }
    public static String encodedMark()    { return ConstantsHelper.mode() >= 0 ? "\u06df" : null; }
    /**
     * Plain query or JSON key names, returned without a leading separator so callers can pair them
     * with their own "=" or JSON put.
     */
    public static String midKey()        { return UrlParamHelper.state() <= 0 ? "mid" : null; }
    public static String keyKey()        { return offset() <= 0 ? "key" : null; }
    public static String appidKey()      { return offset() <= 0 ? "appid" : null; }
    public static String fidsKey()       { return ConstantsHelper.mode() >= 0 ? "fids" : null; }
    public static String loginUidKey()   { return UrlParamsHelper.level() >= 0 ? "loginUid" : null; }
    public static String loginSidKey()   { return UrlParamsHelper.level() >= 0 ? "loginSid" : null; }
    public static String timestampKey()  { return UrlParamsHelper.level() >= 0 ? "timestamp" : null; }
    /**
     * Unlike the literal keys, this name comes from NativeRequestBridge at call time. The guard
     * decides only whether the native lookup is made at all.
     */
    public static String randomKey()     { return ConstantsHelper.mode() >= 0 ? NativeRequestBridge.randomKey() : null; }
    /**
     * Gated strictly on offset() < 0. An offset() of exactly 0 yields null here while the
     * neighbouring keyKey and appidKey still return their names.
     */
    public static String signKey()       { return offset() < 0 ? NativeRequestBridge.signKey() : null; }
    public static String secondIdKey()   { return UrlParamHelper.state() <= 0 ? "secondId" : null; }
    public static String opKey()         { return offset() <= 0 ? "op" : null; }
    public static String countKey()      { return offset() <= 0 ? "count" : null; }
    public static String appUidKey()     { return UrlParamsHelper.level() > 0 ? "appUid" : null; }
    public static String tokenKey()      { return offset() < 0 ? "token" : null; }
    public static String prodKey()       { return UrlParamsHelper.level() > 0 ? "prod" : null; }
    public static String pTypeKey()      { return UrlParamHelper.state() <= 0 ? "pType" : null; }
    public static String ttimeKey()      { return offset() < 0 ? "ttime" : null; }
    public static String idsParam()      { return UrlParamsHelper.level() > 0 ? "ids" : null; }
    /**
     * Fragments starting with "&" are meant to be appended after an existing query parameter. The
     * value that follows has to be appended by the caller.
     */
    public static String loginUidParam() { return offset() <= 0 ? "&loginUid=" : null; }
    public static String paySrcParam()   { return UrlParamsHelper.level() > 0 ? "&paySrc=" : null; }
    /**
     * Has no leading "&", so it can only open a query or follow a separator the caller has already
     * written.
     */
    public static String userParam()     { return offset() < 0 ? "user=" : null; }
    public static String hasAdParam()    { return UrlParamsHelper.level() >= 0 ? "&hasad=1" : null; }
    public static String qualityParam()  { return ConstantsHelper.mode() >= 0 ? "&quality=" : null; }
    public static String deviceIdParam() { return UrlParamsHelper.level() > 0 ? "&deviceId=" : null; }
    public static String kidParam()      { return ConstantsHelper.mode() >= 0 ? "&kid=" : null; }
    public static String idParam()       { return UrlParamsHelper.level() >= 0 ? "&id=" : null; }
    public static String cidParam()      { return offset() < 0 ? "&cid=" : null; }
    public static String versionParam()  { return UrlParamHelper.state() < 0 ? "&version=" : null; }
    public static String timeParam()     { return UrlParamHelper.state() < 0 ? "&time=" : null; }
    public static String key2Param()     { return UrlParamHelper.state() <= 0 ? "&key=" : null; }
    public static String sidParam()      { return UrlParamHelper.state() < 0 ? "&sid=" : null; }
    public static String plnumParam()    { return ConstantsHelper.mode() >= 0 ? "&plnum=" : null; }
    public static String midParam()      { return ConstantsHelper.mode() >= 0 ? "&mid=" : null; }
    public static String activityParam() { return UrlParamHelper.state() <= 0 ? "&activity=" : null; }
    public static String widthParam()    { return UrlParamHelper.state() < 0 ? "&width=" : null; }
    public static String iscarParam()    { return UrlParamHelper.state() < 0 ? "&iscar=1" : null; }
    public static String operatorParam(){ return offset() <= 0 ? "&operator=" : null; }
    /**
     * Also lacks a leading "&" and ends in "=", so the caller appends the signature value directly
     * after it.
     */
    public static String signParam()     { return offset() <= 0 ? "sign=" : null; }
    public static String brParam()       { return ConstantsHelper.mode() > 0 ? "&br=" : null; }
    /**
     * Adds six fixed parameters in one fragment. Each name=value pair is complete, so nothing
     * needs to be appended after it.
     */
    public static String clusterParams(){ return UrlParamHelper.state() <= 0 ? "&cluster=0&encoding=utf8&rformat=json&mobi=1&strategy=2012&presell=1" : null; }
    public static String encodeParam()   { return offset() <= 0 ? "&encode=utf8" : null; }
    /**
     * Tag strings begin with a space so they can be appended directly after other log text without
     * a separator.
     */
    public static String moreAlbumIfoNewTag()     { return UrlParamHelper.state() < 0 ? " m:getMoreAlbumIfoNew" : null; }
    public static String moreAlbumInfoUrlTag()    { return offset() < 0 ? " m:getMoreAlbumInfoUrl" : null; }
    public static String fetchBillbroadMusicPostDataTag() { return offset() <= 0 ? " m:getFetchBillbroadMusicPostData" : null; }
    public static String searchAlbumByKeyUrlTag() { return offset() < 0 ? " m:getSearchAlbumByKeyUrl" : null; }
    public static String hotTagSongListUrlLog()   { return ConstantsHelper.mode() >= 0 ? " getHotTagSongList Url:" : null; }
    public static String vinylAlbumRequestUrlTag(){ return ConstantsHelper.mode() > 0 ? " m:getVinylAlbumRequestURL" : null; }
    public static String vinylAlbumDetailTag()    { return offset() < 0 ? " m:getVinylAlbumDetail" : null; }
    public static String searchArtistPostDataTag(){ return ConstantsHelper.mode() > 0 ? " m:getSearchArtistByKeyPostData" : null; }
    public static String searchVideoUrlErrMsg()  { return ConstantsHelper.mode() >= 0 ? "getSearchVideoUrl exception " : null; }
    public static String crossClientPlayUrlErrMsg(){ return ConstantsHelper.mode() >= 0 ? "getCrossClientPlayUrl Exception : " : null; }
    public static String jsonPutUserErrMsg()     { return ConstantsHelper.mode() > 0 ? "jsonObject put user error:" : null; }
    /**
     * Unlike the other accessors this one formats its argument. For example, 255 becomes "ff", and
     * negative input gives the 8-digit two's-complement form.
     */
    public static String toHex(int v)            { return offset() < 0 ? Integer.toHexString(v) : null; }
    public static String opQueryIdsParam()       { return UrlParamsHelper.level() > 0 ? "op=query&ids=" : null; }
    public static String reqResEncParam()        { return UrlParamHelper.state() < 0 ? "&req_enc=utf8&res_enc=utf8" : null; }
    public static String logFileUrlParam()       { return offset() < 0 ? "&logFileUrl=" : null; }
    public static String paytagParam()           { return UrlParamHelper.state() < 0 ? "&paytag=1&encode=utf8" : null; }
    public static String packageNameParam()      { return UrlParamsHelper.level() > 0 ? "&packageName=" : null; }
    public static String appTypeParam()          { return ConstantsHelper.mode() > 0 ? "&appType=" : null; }
    /**
     * A bare "&" for joining fragments that carry no separator of their own, such as the results
     * of keyKey or timestampKey once a value has been appended.
     */
    public static String ampParam()              { return UrlParamsHelper.level() >= 0 ? "&" : null; }
    public static String opAddDevParam() { return ConstantsHelper.mode() >= 0 ? "op=adddev" : null; }
    /**
     * Returns the digits as text, not the number 32, so it can be concatenated without conversion.
     */
    public static String thirtyTwo()            { return UrlParamHelper.state() <= 0 ? "32" : null; }
    public static String clientTimestampParam() { return UrlParamHelper.state() <= 0 ? "clienttimestamp=" : null; }
    public static String oneValue()             { return ConstantsHelper.mode() > 0 ? "1" : null; }
    /**
     * Opens a query with two fixed parameters and no leading "&". It has to be the first fragment
     * after the "?" or after a separator the caller supplies.
     */
    public static String pidByUidQuery() {
        return offset() < 0 ? "f=web&type=get_pid_by_uid" : null;
    }
    public static String arQueryParam() {
        return UrlParamHelper.state() < 0 ? "f=ar&q=" : null;
    }
    public static String billbroadListUrlLog() {
        return offset() < 0 ? "getBillbroadListUrlForSimple:" : null;
    }
    public static String fetchBillbroadListErrMsg() {
        return UrlParamHelper.state() <= 0 ? "getFetchBillbroadListPostData error " : null;
    }
    public static String dailyNewMusicUrlLog() {
        return offset() < 0 ? "getDailyNewMusicUrl:" : null;
    }
    public static String dailyHotMusicUrlLog() {
        return UrlParamsHelper.level() > 0 ? "getDailyHotMusicUrl:" : null;
    }
    public static String billbroadMusicUrlLog() {
        return offset() < 0 ? "getBillbroadMusicUrlForSimple:" : null;
    }
    public static String similarSongUrlLog() {
        return ConstantsHelper.mode() > 0 ? "getSimilarSongUrl:" : null;
    }
    public static String personalRecConfigUrlLog() {
        return offset() < 0 ? "getPersonalRecConfigUrl:" : null;
    }
    public static String fetchMusicBySongListIdUrlLog() {
        return UrlParamHelper.state() <= 0 ? "getFetchMusicBySongListIdUrl:" : null;
    }
    public static String fetchByBillboardIdTag() {
        return UrlParamHelper.state() < 0 ? " m:getFetchMusicByByBillBoardIdUrl" : null;
    }
    public static String likeRadioMusicListUrlLog() {
        return ConstantsHelper.mode() > 0 ? "getLikeRadioMusicListUrl:" : null;
    }
    public static String allBandListUrlLog() {
        return UrlParamsHelper.level() > 0 ? "getAllBandListUrl:" : null;
    }
    public static String radioMusicListUrlLog() {
        return UrlParamHelper.state() < 0 ? "getRadioMusicListUrl:" : null;
    }
    public static String lyricPostDataTag() {
        return offset() < 0 ? " m:getLyricPostData" : null;
    }
    public static String skinListPostDataTag() {
        return ConstantsHelper.mode() >= 0 ? " m:getSkinListPostData e:" : null;
    }
    public static String vipZoneCategoryUrlLog() {
        return UrlParamHelper.state() <= 0 ? "getVipZoneCategoryUrl:" : null;
    }
    public static String moreAlbumInfoUlrLog() {
        return ConstantsHelper.mode() > 0 ? "getMoreAlbumInfoUlr:" : null;
    }
    public static String karaokeConfigLog() {
        return offset() < 0 ? "getKaraokeConfig:" : null;
    }
    public static String settingConfUrlLog() {
        return UrlParamHelper.state() <= 0 ? "getSettingConfUrl:" : null;
    }
    public static String wallPaperRecommendTextUrlLog() {
        return UrlParamHelper.state() < 0 ? "getWallPaperRecommendTextUrl:" : null;
    }
    public static String songListByTagUrlLog() {
        return UrlParamHelper.state() <= 0 ? "getSongListByTagUrl:" : null;
    }
    public static String vinylAlbumRequestUrlLog() {
        return UrlParamsHelper.level() > 0 ? "getVinylAlbumRequestURL" : null;
    }
    public static String strongLoginActivateReportUrlLog() {
        return UrlParamsHelper.level() >= 0 ? "getStrongLoginActivateReportUrl" : null;
    }
    public static String voiceTipInfoUrlLog() {
        return offset() < 0 ? "getVoiceTipInfoUrl:" : null;
    }
    public static String similarSongUrlTag() {
        return ConstantsHelper.mode() >= 0 ? " m:getSimilarSongUrl" : null;
    }
    public static String recommendHotSongListTag() {
        return ConstantsHelper.mode() >= 0 ? " m:getRecommendAndHotSongListUrl" : null;
    }
    public static String hostB64Tag() {
        return UrlParamsHelper.level() > 0 ? "host + b64Params: " : null;
    }
    public static String buildUrlRequestTypeMsg() {
        return offset() < 0 ? "[__buildUrl] requestType = " : null;
    }
    public static String buildUrlMidErrMsg() {
        return ConstantsHelper.mode() >= 0 ? "[__buildUrl] mid <= 0" : null;
    }
    public static String buildUrlSizeErrMsg() {
        return offset() <= 0 ? "[__buildUrl] size less than 1" : null;
    }
    public static String buildUrlInvalidEncodingMsg() {
        return offset() <= 0 ? "[__buildUrl] nvalid char encoding" : null;
    }
    public static String invalidRequestTypeMsg() {
        return ConstantsHelper.mode() > 0 ? "_build url: invalid request type" : null;
    }
    public static String typeEmptyMsg() {
        return UrlParamsHelper.level() > 0 ? "type 不能为空" : null;
    }
    public static String moreSongListInfoUrlLog() {
        return ConstantsHelper.mode() > 0 ? "getMoreSongListInfoUrlForSimple:" : null;
    }
    public static String tryTokenUrlErrMsg() {
        return offset() < 0 ? "getTryTokenUrl exception " : null;
    }
    public static String sceneUrlLog() {
        return UrlParamHelper.state() < 0 ? "getSceneUrl:" : null;
    }
    public static String allBandListPostDataTag() {
        return UrlParamHelper.state() <= 0 ? " m:getAllBandListPostData e:" : null;
    }
    public static String modePlayParam() {
        return offset() < 0 ? "&mode=play" : null;
    }
    public static String tempLoginUidLog() {
        return UrlParamsHelper.level() > 0 ? ",tempLoginUid:" : null;
    }
    public static String resHttpsKey() {
        return ConstantsHelper.mode() > 0 ? "res_https" : null;
    }
    public static String priorityKey() {
        return ConstantsHelper.mode() >= 0 ? "priority" : null;
    }
    public static String albumKey() {
        return UrlParamsHelper.level() > 0 ? "album" : null;
    }
    public static String loginNpUrlLog() {
        return UrlParamHelper.state() < 0 ? "LOGIN_NP_URL:" : null;
    }
    public static String filterTypeKey() {
        return ConstantsHelper.mode() >= 0 ? "filterType" : null;
    }
    public static String vinylAlbumCollectListKey() {
        return offset() < 0 ? "vinylalbumCollectList" : null;
    }
    public static String locationIdKey() {
        return ConstantsHelper.mode() >= 0 ? "locationId" : null;
    }
    public static String resHttpsParam() {
        return ConstantsHelper.mode() > 0 ? "res_https=1&" : null;
    }
    public static String platformCarParam() {
        return UrlParamHelper.state() < 0 ? "&platform=car" : null;
    }
    public static String link7VipUrlLog() {
        return UrlParamsHelper.level() > 0 ? "getLink7VipUrl:" : null;
    }
    public static String space() {
        return offset() < 0 ? " " : null;
    }
    public static String urlByVidQuery() {
        return offset() < 0 ? "type=get_url_by_vid" : null;
    }
    public static String jmInfoTypeParam() {
        return UrlParamHelper.state() <= 0 ? "&type=get_jm_info_m" : null;
    }
    public static String issubParam() {
        return UrlParamsHelper.level() > 0 ? "&issub=" : null;
    }

    // probes wrapping platform / library calls
    public static boolean equalHash(Object a, Object b)       { return offset() <= 0 ? HashUtil.equal(a, b) : false; }
    /**
     * Returns whatever HashUtil.concat produces, or null when level() is negative. A caller
     * chaining further appends on the result then gets a NullPointerException.
     */
    public static StringBuilder concat(Object a, Object b)    { return UrlParamsHelper.level() >= 0 ? HashUtil.concat(a, b) : null; }
    /**
     * A failed guard returns 0, which callers cannot tell apart from a comparison that found both
     * values equal.
     */
    public static int compareHash(Object a, Object b)         { return UrlParamHelper.state() < 0 ? HashUtil.compare(a, b) : 0; }
    public static String boolString(boolean b)                { return UrlParamsHelper.level() >= 0 ? NativeRequestBridge.boolString(b) : null; }
    public static String valueOf(long v)                      { return UrlParamHelper.state() <= 0 ? String.valueOf(v) : null; }
    /**
     * A failed guard yields 0 without scanning, which looks the same as a scan that found nothing.
     */
    public static int scan(Object dir)                        { return offset() < 0 ? FileScanner.scan(dir) : 0; }
    public static boolean isScanned(Object f)                 { return ConstantsHelper.mode() > 0 ? FileScanner.isScanned(f) : false; }
    public static Object find(Object dir, Object f)           { return ConstantsHelper.mode() >= 0 ? FileScanner.find(dir, f) : null; }
    /**
     * Both arguments are cast to String before the call. Any other non-null type throws
     * ClassCastException even when the guard passes.
     */
    public static int verify(Object a, Object b)              { return ConstantsHelper.mode() >= 0 ? FileVerifier.verify((String) a, (String) b) : 0; }
    public static int hashOf(Object v)                        { return offset() < 0 ? DigestUtil.hash(v) : 0; }
    public static String digest(Object v)                     { return UrlParamHelper.state() < 0 ? DigestUtil.digest(v) : null; }
    /**
     * When the guard fails this reports false, the same answer as for a path that is not a
     * directory, so callers treat it as a non-directory.
     */
    public static boolean isDir(Object f)                     { return UrlParamHelper.state() <= 0 ? ((File) f).isDirectory() : false; }
    /**
     * File.listFiles itself returns null for a non-directory or on an I/O error, so null here can
     * mean the guard failed or the listing failed. Callers must check for it either way.
     */
    public static File[] listFiles(Object f)                  { return offset() < 0 ? ((File) f).listFiles() : null; }
    public static JSONObject commonJson()                     { return ConstantsHelper.mode() > 0 ? NativeBridge.commonJson() : null; }
    public static String host()                               { return UrlParamHelper.state() < 0 ? NativeBridge.host() : null; }
    /**
     * Returns Math.min only when offset() is negative. For example, smaller(5, 7) gives 5 then,
     * and gives 0 otherwise.
     */
    public static int smaller(int a, int b)                   { return offset() < 0 ? Math.min(a, b) : 0; }
    /**
     * The String cast happens before the bridge call, so a non-String argument fails here rather
     * than inside NativeRequestBridge.
     */
    public static String substring(Object s, int a, int b)    { return UrlParamHelper.state() <= 0 ? NativeRequestBridge.substring((String) s, a, b) : null; }
    public static String toStr(Object sb)                     { return UrlParamHelper.state() <= 0 ? NativeRequestBridge.toStr((StringBuilder) sb) : null; }
    public static boolean anyMatch(Object a, Object b)        { return UrlParamHelper.state() <= 0 ? DigestUtil.matches(a, b) : false; }
    public static boolean is(Object s)                        { return ConstantsHelper.mode() > 0 ? ValidationHelper.check(s) : false; }
    public static JSONObject normalize(Object o)              { return UrlParamHelper.state() <= 0 ? NativeRequestBridge.normalize((JSONObject) o) : null; }
    public static String appIdParam() { return UrlParamHelper.state() < 0 ? "appId=" : null; }
    public static String packageSignParam() { return UrlParamHelper.state() <= 0 ? "&packageSign=" : null; }
    public static String serialNumbersKey() { return UrlParamHelper.state() < 0 ? "serialNumbers" : null; }
    public static String urlKey()                             { return UrlParamHelper.state() <= 0 ? "url" : null; }
    public static String corpKey()                            { return ConstantsHelper.mode() >= 0 ? "corp" : null; }
    /**
     * Returns the device maker string from Build, which is fixed for the device, but only when
     * mode() is strictly positive.
     */
    public static String manufacturer()                       { return ConstantsHelper.mode() > 0  ? Build.MANUFACTURER : null; }
    public static String q36Param()                           { return UrlParamHelper.state() < 0 ? "&q36=" : null; }
    public static String codeParam()                          { return UrlParamHelper.state() < 0 ? "&code=" : null; }
    public static String pnParam()                            { return UrlParamHelper.state() < 0 ? "&pn=" : null; }
    public static String vKey()                               { return offset() <= 0 ? "v" : null; }
    public static String qParam()                             { return offset() < 0 ? "&q=" : null; }
    public static String tmParam()                            { return ConstantsHelper.mode() > 0 ? "&tm=" : null; }
    public static String apiversionKey()                      { return offset() <= 0 ? "apiversion" : null; }
    public static String apiVersionParams()                   { return UrlParamHelper.state() < 0 ? "&apiv=10&dailyrec=1&showFans=0&mobileType=ar" : null; }
    public static String albumIdKey()                         { return UrlParamsHelper.level() > 0 ? "albumId" : null; }
    public static String albumIdsKey()                        { return offset() <= 0 ? "albumIds" : null; }
    public static String coverRidParam()                      { return ConstantsHelper.mode() > 0 ? "&cover_rid=" : null; }
    public static String positionSpecifyIdKey()               { return ConstantsHelper.mode() >= 0 ? "positionSpecifyId" : null; }
    public static String kKey()             { return ConstantsHelper.mode() > 0 ? "k" : null; }
    public static String appTypeKey()       { return offset() < 0 ? "appType" : null; }
    public static String carSourceKey()     { return UrlParamsHelper.level() > 0 ? "carSource" : null; }
    public static String carSourceParam()   { return ConstantsHelper.mode() >= 0 ? "&carSource=" : null; }
    public static String devicetypeParam()  { return UrlParamHelper.state() <= 0 ? "&devicetype=" : null; }
    /**
     * Fetched from the native bridge on every call. Nothing is cached here.
     */
    public static String deviceToken()      { return offset() <= 0 ? NativeRequestBridge.deviceToken() : null; }
    /**
     * Reads the installed APK path from an ApplicationInfo. The Object parameter must actually be
     * one, or the cast throws.
     */
    public static String sourceDir(Object info)               { return UrlParamHelper.state() < 0 ? ((ApplicationInfo) info).sourceDir : null; }
    public static int length(Object s)                        { return UrlParamsHelper.level() >= 0 ? ((String) s).length() : 0; }
    /**
     * Unlike the other wrappers this has no guard. It always calls hashCode and throws
     * NullPointerException on null.
     */
    public static int hashCodeOf(Object o)                    { return o.hashCode(); }
    /**
     * Void wrappers like this one silently skip the call when the guard fails. The view keeps its
     * previous image and no error is raised.
     */
    public static void setImageResource(Object view, int resId) {
        if (UrlParamHelper.state() < 0) {
            ((ImageView) view).setImageResource(resId);
        }
    }
    public static String builderToString(Object sb)           { return UrlParamsHelper.level() > 0 ? ((StringBuilder) sb).toString() : null; }
    /**
     * JSONObject.putOpt does nothing if the name or value is null and returns the same object. A
     * failed guard returns null instead, so chained calls on the result are not safe.
     */
    public static JSONObject putOpt(Object json, Object name, Object value) throws JSONException {
        return ConstantsHelper.mode() > 0 ? ((JSONObject) json).putOpt((String) name, value) : null;
    }
    public static Boolean boxBoolean(boolean b)               { return UrlParamHelper.state() <= 0 ? Boolean.valueOf(b) : null; }
    /**
     * Throws NumberFormatException for non-numeric text. With the guard off it returns 0, which
     * cannot be told apart from a parsed "0".
     */
    public static int parseInt(Object s)                      { return UrlParamHelper.state() <= 0 ? Integer.parseInt((String) s) : 0; }
    public static StringBuilder appendLong(Object sb, long v) { return UrlParamsHelper.level() >= 0 ? ((StringBuilder) sb).append(v) : null; }
    /**
     * JSONException is declared because JSONObject.put throws it for a null name.
     */
    public static JSONObject putInt(Object json, Object name, int value) throws JSONException {
        return offset() < 0 ? ((JSONObject) json).put((String) name, value) : null;
    }
    public static File parentFile(Object f)                   { return UrlParamHelper.state() <= 0 ? ((File) f).getParentFile() : null; }
    /**
     * The argument is cast to ImageView even though setVisibility exists on every View, so passing
     * any other kind of View throws ClassCastException.
     */
    public static void setVisibility(Object view, int visibility) {
        if (UrlParamsHelper.level() >= 0) {
            ((ImageView) view).setVisibility(visibility);
        }
    }
    /**
     * Only changes the reflection access check on the given Field. It must run before the field is
     * read or written if that field is not accessible.
     */
    public static void setAccessible(Object field, boolean flag) {
        if (ConstantsHelper.mode() >= 0) {
            ((Field) field).setAccessible(flag);
        }
    }
    /**
     * Asks the adapter to rebind the one item at position. When mode() is negative the list is not
     * refreshed.
     */
    public static void notifyItemChanged(Object adapter, int position) {
        if (ConstantsHelper.mode() >= 0) {
            ((RecyclerView.Adapter) adapter).notifyItemChanged(position);
        }
    }
    /**
     * Encodes with the platform default charset, which is UTF-8 on Android.
     */
    public static byte[] getBytes(Object s)                   { return ConstantsHelper.mode() > 0 ? ((String) s).getBytes() : null; }
    /**
     * JSONArray.put appends the value at the end and returns the same array.
     */
    public static JSONArray putLong(Object array, long v)     { return ConstantsHelper.mode() > 0 ? ((JSONArray) array).put(v) : null; }
    /**
     * URLEncoder throws UnsupportedEncodingException if enc names an unknown charset. Spaces
     * become "+", not "%20".
     */
    public static String urlEncode(Object s, Object enc) throws UnsupportedEncodingException {
        return UrlParamsHelper.level() >= 0 ? URLEncoder.encode((String) s, (String) enc) : null;
    }
    public static FragmentActivity getActivity(Object fragment) { return ConstantsHelper.mode() >= 0 ? ((Fragment) fragment).getActivity() : null; }
    public static StringBuilder appendText(Object sb, Object text) { return UrlParamHelper.state() < 0 ? ((StringBuilder) sb).append((CharSequence) text) : null; }
    /**
     * Throws ClassNotFoundException for an unknown name. A failed guard returns null without
     * loading anything.
     */
    public static Class classForName(Object name) throws ClassNotFoundException {
        return ConstantsHelper.mode() >= 0 ? Class.forName((String) name) : null;
    }
    /**
     * optLong returns 0 when the name is missing or the value cannot be read as a number, the same
     * value a failed guard gives.
     */
    public static long optLong(Object json, Object name)      { return ConstantsHelper.mode() > 0 ? ((JSONObject) json).optLong((String) name) : 0L; }
    public static boolean matchesPair(Object a, Object b)     { return UrlParamsHelper.level() > 0 ? HashUtil.matches(a, b) : false; }
    /**
     * Starting an activity from a fragment needs the fragment to be attached. The call is skipped
     * entirely unless state() is negative.
     */
    public static void startActivity(Object fragment, Object intent) {
        if (UrlParamHelper.state() < 0) {
            ((Fragment) fragment).startActivity((Intent) intent);
        }
    }
    public static int stringHash(Object s)                    { return UrlParamHelper.state() <= 0 ? ((String) s).hashCode() : 0; }
    /**
     * Creates an object through reflection with the given arguments, which must be an Object array
     * matching the constructor's parameters.
     */
    public static Object newInstance(Object constructor, Object args) {
        try {
            // Constructor.newInstance wraps any exception the constructor throws in
            // InvocationTargetException. That wrapper is what reaches the catch, not the inner
            // cause.
            return ConstantsHelper.mode() >= 0 ? ((Constructor) constructor).newInstance((Object[]) args) : null;
        } catch (Throwable thrown) {
            // The throw keyword lets the compiler see that control ends here. sneakyThrow itself
            // always throws and never returns.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * optInt returns 0 for a missing or non-numeric field, so callers cannot tell that from a
     * failed guard.
     */
    public static int optInt(Object json, Object name)        { return UrlParamsHelper.level() > 0 ? ((JSONObject) json).optInt((String) name) : 0; }
    /**
     * Returns HashUtil.append's result with the StringBuilder passed uncast, unlike appendLong
     * above, which casts and appends directly.
     */
    public static StringBuilder appendInt(Object sb, int v)   { return UrlParamsHelper.level() >= 0 ? HashUtil.append(sb, v) : null; }
    /**
     * Reads the AtomicBoolean's current value. A failed guard reports false whatever the flag
     * holds.
     */
    public static boolean getFlag(Object flag)                { return UrlParamHelper.state() < 0 ? ((AtomicBoolean) flag).get() : false; }
    public static boolean equalsIgnoreCase(Object a, Object b) { return ConstantsHelper.mode() >= 0 ? ((String) a).equalsIgnoreCase((String) b) : false; }
    /**
     * android.util.Base64 throws IllegalArgumentException on bad padding. The flags argument
     * chooses the variant, for example Base64.DEFAULT or Base64.URL_SAFE.
     */
    public static byte[] base64Decode(Object s, int flags)    { return ConstantsHelper.mode() >= 0 ? Base64.decode((String) s, flags) : null; }
    /**
     * Returns a new char array each call, so changing it does not affect the string.
     */
    public static char[] toCharArray(Object s)                { return ConstantsHelper.mode() >= 0 ? ((String) s).toCharArray() : null; }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. At the call site T is inferred as RuntimeException, so checked exceptions
        // pass through without being declared.
        throw (T) thrown;
    }
}
