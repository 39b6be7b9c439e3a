package cn.zenrevik.base.util;

/** Tells the app's protected (.kwm) files from plain ones. */
public class EncryptFileUtil {

    public static boolean isEncrypted(String path) {
        return path != null && path.toLowerCase().endsWith(".kwm");
    }
}
