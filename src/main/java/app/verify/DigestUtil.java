/*
 * Static adapters that cast Object arguments to String or byte[] and delegate to helper classes
 * for digests, byte-to-string conversion, string equality, length and integer parsing.
 * equalStrings steps through cases chosen by UrlParamsHelper.stateOf until it reaches the
 * returning case.
 */
package app.verify;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.security.MessageDigest;

public class DigestUtil {
    public static boolean enabled = true;

    public static MessageDigest getDigest(Object algorithm) {
        return UrlParamsHelper.getDigest((String) algorithm);
    }

    public static String bytesToString(Object bytes) {
        return UrlParamStrings.bytesToString((byte[]) bytes);
    }

    /**
     * The two casts, the helper comparison and the return are separate cases, and result stays
     * false unless the comparison case runs first.
     */
    public static boolean equalStrings(Object first, Object second) {
        String left = null;
        String right = null;
        String state = "\u06e5\u06e5\u06e1";
        boolean result = false;
        // steps through the states until the return state is reached
        while (true) {
            switch (UrlParamsHelper.stateOf(state)) {
                case 1746967:
                    right = (String) second;
                    state = "\u06e5\u06e3\u06e0";
                    break;
                case 1752487:
                    return result;
                case 1752641:
                    left = (String) first;
                    state = "\u06df\u06e8\u06e0";
                    break;
                default:
                    result = UrlParamHelper.equalStrings(left, right);
                    state = "\u06e5\u06e0\u06e2";
                    break;
            }
        }
    }

    public static int lengthOf(Object value) {
        return UrlParamsHelper.lengthOf(value);
    }

    /**
     * Only a String argument is accepted; anything else fails the cast.
     */
    public static int parseInt(Object value) {
        return RequestUrlHelper.parseInt((String) value);
    }

    public static boolean alwaysTrue() {
        return true;
    }
}
