package resource;

import crypto.KwmEncryptor;

/**
 * What is known of the file fetched for a song: the tag naming its quality in file names, and
 * the encryptor the server sends with a protected file (none here).
 */
public class ResourceInfo {
    public String tag;

    public ResourceInfo(String tag) {
        this.tag = tag;
    }

    public KwmEncryptor getEncryptor() {
        return null;
    }
}
