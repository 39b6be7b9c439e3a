/*
 * Static adapters that cast Object arguments and delegate to helper classes for reflective
 * construction, boxing, string conversion, matching and normalising. newInstance runs a state loop
 * whose cases are chosen by UrlParamsHelper.stateOf.
 */
package app.verify;

import android.content.Context;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.lang.reflect.Constructor;

public class ReflectUtil {
    public static boolean enabled;

    /**
     * The ctor parameter is reused: it is first cast into constructor, then overwritten with the
     * created object, which the returning case hands back.
     */
    public static Object newInstance(Object ctor, Object args) {
        Constructor constructor = null;
        String state = "\u06e2\u06e7\u06e3";
        Object[] values = null;
        // steps through the states until the return state is reached
        while (true) {
            switch (UrlParamsHelper.stateOf(state)) {
                case 1747653:
                    values = (Object[]) args;
                    state = "\u06e3\u06e3\u06e3";
                    break;
                case 1750659:
                    ctor = RequestUrlHelper.newInstance(constructor, values);
                    state = "\u06e5\u06e1\u06df";
                    break;
                case 1752515:
                    return ctor;
                default:
                    constructor = (Constructor) ctor;
                    state = "\u06e0\u06df\u06e4";
                    break;
            }
        }
    }

    public static Integer boxInt(int value) {
        return UrlParamStrings.boxInt(value);
    }

    public static String builderToString(Object builder) {
        return RequestUrlHelper.builderToString((StringBuilder) builder);
    }

    /**
     * pattern must be a String; value passes through without a cast.
     */
    public static boolean matches(Object pattern, Object value) {
        return UrlParamHelper.matches((String) pattern, value);
    }

    public static String normalize(Object value) {
        return UrlParamStrings.normalize((String) value);
    }

    public static String contextToString(Object context) {
        return UrlParamsHelper.contextToString((Context) context);
    }

    /**
     * Returns RequestUrlHelper.maskSeed XOR a fixed mask, so the result depends only on that seed.
     */
    public static int getFlagMask() {
        return RequestUrlHelper.maskSeed ^ 0x2D4;
    }
}
