/*
 * Static adapters that take Object arguments, cast them to the types the helper methods expect and
 * return the helper's result, so a wrong argument type fails with ClassCastException. Three
 * methods run a state loop instead of straight-line code. On each pass the loop looks up the
 * current state string through UrlParamsHelper.stateOf, runs one step in the matching case and
 * sets the next state, until it reaches the case that returns.
 */
package app.verify;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.lang.reflect.Constructor;

public class ClassLoadUtil {
    public static boolean enabled;

    /**
     * The argument must be a String class name; any ClassNotFoundException from the helper passes
     * on to the caller.
     */
    public static Class loadClass(Object className) throws ClassNotFoundException {
        return RequestUrlHelper.loadClass((String) className);
    }

    /**
     * Each case does one step: cast the class, cast the argument types, look up the constructor,
     * or return. stateOf decides which case each state string selects, and the loop exits only
     * through the returning case.
     */
    public static Constructor findConstructor(Object clazz, Object args) {
        Constructor ctor = null;
        Class[] argTypes = null;
        String state = "\u06e0\u06e8";
        Class targetClass = null;
        // steps through the states until the return state is reached
        while (true) {
            switch (UrlParamsHelper.stateOf(state)) {
                case 1746913:
                    return ctor;
                case 1754598:
                    ctor = UrlParamHelper.findConstructor(targetClass, argTypes);
                    state = "\u06df\u06e6\u06e8";
                    break;
                case 1755493:
                    argTypes = (Class[]) args;
                    state = "\u06e7\u06e6\u06e5";
                    break;
                default:
                    targetClass = (Class) clazz;
                    state = "\u06e8\u06e4\u06e1";
                    break;
            }
        }
    }

    /**
     * The loop has the same shape as findConstructor: the two casts, the helper comparison and the
     * return each have their own case, and result stays false unless the comparison case runs.
     */
    public static boolean isEqual(Object first, Object second) {
        String left = null;
        String right = null;
        String state = "\u06e2\u06df\u06e7";
        boolean result = false;
        // steps through the states until the return state is reached
        while (true) {
            switch (UrlParamsHelper.stateOf(state)) {
                case 1747714:
                    right = (String) second;
                    state = "\u06e5\u06df\u06e6";
                    break;
                case 1747746:
                    return result;
                case 1752460:
                    result = UrlParamHelper.isEqual(left, right);
                    state = "\u06e0\u06e2\u06e4";
                    break;
                default:
                    left = (String) first;
                    state = "\u06e0\u06e1\u06e3";
                    break;
            }
        }
    }

    public static boolean alwaysTrue() {
        return true;
    }

    public static ApplicationInfo getAppInfo(Object context) {
        return UrlParamsHelper.getAppInfo((Context) context);
    }

    /**
     * The loop has the same shape with an int result, which stays 0 unless the comparison case
     * runs before the return.
     */
    public static int compareStrings(Object first, Object second) {
        String left = null;
        String right = null;
        String state = "\u06e8\u06e4\u06e7";
        int result = 0;
        // steps through the states until the return state is reached
        while (true) {
            switch (UrlParamsHelper.stateOf(state)) {
                case 56289:
                    return result;
                case 56543:
                    result = UrlParamHelper.compareStrings(left, right);
                    state = "\u06df\u06e0";
                    break;
                case 1755499:
                    left = (String) first;
                    state = "\u06e7\u06e0\u06e3";
                    break;
                default:
                    right = (String) second;
                    state = "\u06e7\u06e6";
                    break;
            }
        }
    }

    /**
     * Casts the value to String and passes the length through unchanged.
     */
    public static String truncate(Object value, int length) {
        return UrlParamStrings.truncate((String) value, length);
    }
}
