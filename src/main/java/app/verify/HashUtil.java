/*
 * Turns a string into an encoded message digest, and offers static adapters that cast Object
 * arguments and hand them to helper classes. hashString rebuilds three integer keys from the gated
 * shortValues table and combines each key with a mixed copy of itself under a bit mask. It then
 * uses the results with the gated extraValues table to obtain a MessageDigest. Both tables come
 * out only through getShortValues and getExtraValues, which return null unless their state checks
 * are negative. Most steps also call tick, step, advance or refresh on shared UrlParamHelper
 * state.
 */
package app.verify;

import android.content.Context;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.base.util.ConstantsHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.io.File;
import java.security.MessageDigest;

public class HashUtil {

    public static int mode = 6;
    private static final short [] shortValues = new short[] {1254, 1239, 1241, 3779, 3835, 3779, 418, 405, 418};
    private static final short [] extraValues = new short[] {3301, 3308, 3229};

    public HashUtil() {
        UrlParamHelper.tick();
        if (UrlParamsHelper.checkValue() <= 0) {
            // Long.decode throws NumberFormatException on text that is not a decimal, hex or octal
            // number, so construction fails in that case whenever checkValue is zero or below.
            Long value = Long.decode(UrlParamHelper.decodeValue("X1A5WP8fP8RNXhlYHAutgM"));
            System.out.println(value);
        }
    }

    public static String bytesToString(byte[] bytes) {
        int length = bytes.length;
        UrlParamHelper.step();
        // A null array already threw NullPointerException at the length read; an empty one returns
        // emptyText() without building anything.
        if (length <= 0) {
            UrlParamHelper.tick();
            UrlParamHelper.refresh();
            return UrlParamStrings.emptyText();
        }
        UrlParamHelper.step();
        UrlParamHelper.tick();
        StringBuilder buffer = new StringBuilder(bytes.length);
        int count = bytes.length;
        int index = 0;
        while (true) {
            UrlParamHelper.tick();
            if (index >= count) {
                break;
            }
            UrlParamHelper.advance();
            UrlParamHelper.step();
            // Each byte is combined and masked with values derived from the shared
            // UrlParamHelper.baseValue before hex conversion, so the digits produced depend on
            // that field.
            String part = UrlParamStrings.toHex((bytes[index] ^ (UrlParamHelper.baseValue ^ 0xffffff14))
                    & (UrlParamHelper.baseValue ^ 0xeb));
            int partLength = UrlParamsHelper.textLength(part);
            // Single-character parts get a leading zero.
            if (partLength < 2) {
                UrlParamHelper.tick();
                RequestUrlHelper.appendNumber(buffer, 0);
            }
            RequestUrlHelper.appendText(buffer, part);
            // The index step is computed from three shared static fields rather than a literal, so
            // how far each pass moves depends on their current values.
            int next = index + (UrlParamsHelper.stepValue ^ 0xeb)
                    + (UrlParamStrings.countValue ^ 0xfffffef4);
            index = (ConstantsHelper.shiftValue ^ 0xffffff53) + next;
            UrlParamHelper.tick();
            UrlParamHelper.advance();
        }
        UrlParamHelper.tick();
        UrlParamHelper.advance();
        String result = UrlParamsHelper.builderToString(buffer);
        UrlParamHelper.advance();
        return result;
    }

    public static String hashString(final String string) {
        MessageDigest digest;

        // Any exception thrown while building the keys, looking up the digest or feeding it is
        // caught below.
        try {
            short[] extraValues = getExtraValues();
            // The three keys are parsed from three-element slices of shortValues starting at
            // offsets 0, 3 and 6.
            int key1 = RequestUrlHelper.parseNumber(UrlParamsHelper.decodeText(getShortValues(), 0, UrlParamHelper.baseValue ^ 0x17, 572));
            int key2 = RequestUrlHelper.parseNumber(RequestUrlHelper.decodeChars(getShortValues(), 3, RequestUrlHelper.keyValue ^ 0xfffffd04, 2083));
            int key3 = RequestUrlHelper.parseNumber(UrlParamStrings.decodeString(getShortValues(), 6, ConstantsHelper.shiftValue ^ 0xffffff47, 1909));

            // Each key keeps its own bits outside the mask and takes the mixed bits inside it.
            int low2 = (~key2 ^ 0xffe55617) & ~0x1aa9e8;
            int mixed2 = key2 ^ (RequestUrlHelper.keyValue ^ 0x2f8);
            int high2 = mixed2 & (0xffe55617 ^ mixed2);
            int low3 = (~key3 ^ 0xffe576f2) & ~0x1a890d;
            int mixed3 = key3 ^ (RequestUrlHelper.keyValue ^ 0x2f8);
            int high3 = mixed3 & (0xffe576f2 ^ mixed3);
            int low1 = (~key1 ^ 0xffe566e3) & ~0x1a991c;
            int mixed1 = key1 ^ (UrlParamHelper.baseValue ^ 0xffffffeb);
            int high1 = mixed1 & (0xffe566e3 ^ mixed1);

            // Since high keeps only bits inside 0x1aa9e8 and low only bits outside it, high & low
            // | high ^ low equals high | low, the key with those masked bits replaced.
            digest =
                    UrlParamsHelper.getDigest(
                            UrlParamHelper.decodeShorts(
                                    extraValues,
                                    high2 & low2 | high2 ^ low2,
                                    high3 & low3 | high3 ^ low3,
                                    high1 & low1 | high1 ^ low1
                            )
                    );
            // The input is only fed here; the digest is finished after the try block, on the
            // success path.
            UrlParamStrings.updateDigest(digest, UrlParamStrings.encodeText(string));

        } catch (Exception e) {
            // A failure returns the same emptyText() value that bytesToString gives for an empty
            // array.
            UrlParamHelper.refresh();
            return UrlParamStrings.emptyText();
        }

        String result = UrlParamsHelper.encodeBytes(UrlParamHelper.digestBytes(digest));
        // refresh runs on the success path as well as the failure path, after the digest bytes are
        // encoded.
        UrlParamHelper.refresh();
        return result;
    }

    /**
     * This and each Object-typed adapter below casts its arguments first, so a wrong runtime type
     * throws ClassCastException before the helper runs.
     */
    public static boolean checkString(Object obj) {
        return UrlParamHelper.isEmpty((String) obj);
    }

    public static int getValue() {
        // The result follows the shared UrlParamStrings.countValue, changing whenever that field
        // does.
        return UrlParamStrings.countValue ^ 0xfffffee7;
    }

    public static int compare(Object obj1, Object obj2) {
        String first = (String) obj1;
        String second = (String) obj2;
        return 0;
    }

    public static String filePath(Object obj) {
        return UrlParamsHelper.getPath((File) obj);
    }

    public static StringBuilder appendBuilder(Object obj, int value) {
        return UrlParamStrings.appendValue((StringBuilder) obj, value);
    }

    public static boolean equalsStrings(Object obj1, Object obj2) {
        return UrlParamStrings.textEquals((String) obj1, (String) obj2);
    }

    public static String getContextString(Object obj) {
        return UrlParamHelper.contextString((Context) obj);
    }

    public static boolean containsSequence(Object obj1, Object obj2) {
        return UrlParamStrings.textContains((String) obj1, (CharSequence) obj2);
    }

    public static StringBuilder appendString(Object obj1, Object obj2) {
        return UrlParamStrings.appendTo((StringBuilder) obj1, (String) obj2);
    }

    public static String intToString(int i) {
        return RequestUrlHelper.numberToString(i);
    }

    public static void printException(Object obj1) {
        UrlParamHelper.logException((Exception) obj1);
    }

    // The data is handed out only while the state check is negative.
    public static short [] getShortValues() {
        if (UrlParamHelper.stateValue() < 0) {
            return shortValues;
        }
        return null;
    }

    public static short [] getExtraValues() {
        // Gated like getShortValues but on RequestUrlHelper.flagValue(); the field's array itself
        // is returned, so writes by a caller change what hashString later decodes.
        if (RequestUrlHelper.flagValue() < 0) {
            return extraValues;
        }
        return null;
    }
}
