// Stand-in for the native .kwm encryptor: the library that turns a downloaded file into the
// app's protected .kwm format is not here, so this encryptor refuses every file.
package crypto;

public class KwmEncryptor {

    /** Writes src encrypted to dst; always false here, since the native library is missing. */
    public boolean encrypt(String src, String dst, String format) {
        return false;
    }
}
