/*
 * Returns UrlParamsHelper.flagSeed combined by XOR with a fixed mask.
 */
package app.verify;

public class FlagUtil {
    public static boolean enabled;

    public static int getFlags() {
        return UrlParamsHelper.flagSeed ^ 0xFFFFFF2A;
    }
}
