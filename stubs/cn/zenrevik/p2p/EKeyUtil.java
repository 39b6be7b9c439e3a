// Stand-in for the native ekey library (libkwekey): it names the format of an encrypted file
// from its bitrate and plain format. Without the library the plain format is kept.
package cn.zenrevik.p2p;

public class EKeyUtil {

    public static String getEncryptFormat(int bitrate, String format) {
        return format;
    }
}
