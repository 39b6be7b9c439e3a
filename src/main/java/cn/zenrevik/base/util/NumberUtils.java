/*
 * Static numeric helpers: one-decimal rounding through text, parsing digits out of mixed strings,
 * division and remainder that return zero for a zero divisor, and thin pass-throughs to
 * NumberUtil's safe parsers.
 */
package cn.zenrevik.base.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    public static float formatOneDecimal(float value) {
        // "#.0" prints no leading zero and rounds HALF_EVEN: 3.14159f becomes "3.1", and 0.25f
        // becomes ".2", which parses back as 0.2f. The decimal point is '.' whatever the device's
        // locale, so the parser can read it back.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        String formatStr = df.format(value);
        return NumberUtil.parseFloatSafe(formatStr);
    }

    public static int parseDigitsToInt(String input) {
        try {
            // Every non-digit is stripped, including a minus sign: "a1-2b3" gives 123, and "-5"
            // gives 5. An empty result or a value above 2147483647, such as "9999999999", makes
            // parseInt throw and returns 0. A null input also ends in 0.
            String digitsOnly = input.replaceAll("[^0-9]", "");
            return Integer.parseInt(digitsOnly);
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static double safeDivideDouble(double dividend, double divisor) {
        // A zero divisor (including -0.0) returns 0.0 instead of Infinity or NaN.
        if (divisor == 0) {
            return 0.0;
        }
        return dividend / divisor;
    }

    public static float safeDivideFloat(float dividend, float divisor) {
        if (divisor == 0) {
            return 0.0f;
        }
        return dividend / divisor;
    }

    public static int safeDivideInt(int dividend, int divisor) {
        // A zero divisor returns 0 instead of throwing ArithmeticException. Integer.MIN_VALUE / -1
        // still overflows to Integer.MIN_VALUE.
        if (divisor == 0) {
            return 0;
        }
        return dividend / divisor;
    }

    public static long safeDivideLong(long dividend, long divisor) {
        if (divisor == 0) {
            return 0L;
        }
        return dividend / divisor;
    }

    public static float safeRemainderFloat(float dividend, float divisor) {
        // Float % by zero would yield NaN, so this returns 0.0f instead. The result keeps the
        // dividend's sign: -7 % 3 gives -1.
        if (divisor == 0) {
            return 0.0f;
        }
        return dividend % divisor;
    }

    public static int safeRemainderInt(int dividend, int divisor) {
        if (divisor == 0) {
            return 0;
        }
        return dividend % divisor;
    }

    public static long safeRemainderLong(long dividend, long divisor) {
        if (divisor == 0) {
            return 0L;
        }
        return dividend % divisor;
    }

    public static int parseIntSafe(String value) {
        // The result on null or malformed input is whatever NumberUtil.parseIntSafe returns.
        return NumberUtil.parseIntSafe(value);
    }

    public static int parseIntOrDefault(String source, int fallback) {
        return NumberUtil.parseIntOrDefault(source, fallback);
    }

    public static long parseLongSafe(String value) {
        return NumberUtil.parseLongSafe(value);
    }
}
