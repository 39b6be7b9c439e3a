package cn.zenrevik.base.util;

import java.util.Locale;

/** Small string and number helpers: formatting, emptiness and parsing. */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String format(Locale locale, String format, Object... args) {
        return String.format(locale, format, args);
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** True for a non-empty string of decimal digits only. */
    public static boolean isNumeric(String s) {
        if (!isNotEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for a set value: neither empty nor the text "null". */
    public static boolean isValid(String s) {
        return isNotEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** Parses a decimal int; throws NumberFormatException on a bad or null value. */
    public static int parseInt(String s) {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        return Integer.parseInt(s.trim());
    }

    public static int parseInt(String s, int def) {
        try {
            return parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static int parseIntSafe(String s) {
        return parseInt(s, 0);
    }

    public static long parseLongSafe(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static float parseFloatSafe(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
