package app.verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Set;

/**
 * The start's signature gate: accepts only a package signed with the release certificate.
 * <p>
 * The SHA-256 digests of the release certificate belong to the app's protection layer, which
 * keeps them hidden and is not part of this build; none is written here, so no certificate
 * matches and the check refuses every package.
 */
public final class SignatureChecker {
    private static final String TAG = "SignatureChecker";
    private static final Set<String> RELEASE_CERT_SHA256 = Collections.emptySet();

    private SignatureChecker() {
    }

    public static boolean isValid(Context context) {
        Signature[] signatures = readSignatures(context);
        if (signatures == null || signatures.length == 0) {
            Log.w(TAG, "isValid: package carries no signature");
            return false;
        }
        for (Signature signature : signatures) {
            if (RELEASE_CERT_SHA256.contains(sha256(signature.toByteArray()))) {
                return true;
            }
        }
        Log.w(TAG, "isValid: no release certificate");
        return false;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] readSignatures(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String name = context.getPackageName();
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(name, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signing = info.signingInfo;
                if (signing == null) {
                    return null;
                }
                return signing.hasMultipleSigners() ? signing.getApkContentsSigners()
                        : signing.getSigningCertificateHistory();
            }
            return pm.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            Log.w(TAG, "readSignatures", e);
            return null;
        }
    }

    private static String sha256(byte[] data) throws IllegalStateException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
