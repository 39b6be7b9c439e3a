/*
 * Scans the device's regular codec list for a decoder that declares E-AC-3 or AC-4 audio, and
 * answers true at the first match. Each call reads the codec list again; nothing is cached.
 */
package cn.zenrevik.base.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Whether this device decodes Dolby audio (E-AC-3 or AC-4). */
public class DolbySupport {
    public static final DolbySupport INSTANCE = new DolbySupport();

    public boolean isSupported() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Only decoders count, so encoders are skipped.
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The MIME type match ignores case.
                if ("audio/eac3".equalsIgnoreCase(type) || "audio/ac4".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
