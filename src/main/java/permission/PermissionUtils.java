/*
 * Keeps one pending request per request code between asking and answering. requestPermission
 * answers at once when everything is granted, else stores the activity and listener and asks the
 * system. onRequestPermissionsResult takes the entry out and calls onSuccess or
 * onPermissionDenied, onActivityResult calls onSuccess only once the check passes, and release
 * drops an activity's entries. PENDING is touched only under its own lock.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Asks for the storage permissions and hands the answer to the listener. The activity forwards
 * its permission results here.
 */
public final class PermissionUtils {

    /**
     * Keyed by request code: a second request with the same code replaces the first listener,
     * which is then never called.
     */
    private static final Map<Integer, Pending> PENDING = new HashMap<>();

    private PermissionUtils() {
    }

    private static final class Pending {
        final Activity activity;
        final PermissionResultListener listener;

        Pending(Activity activity, PermissionResultListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    private static String[] storagePermissions() {
        // From API 33 only the audio permission is asked for; before that, read and write storage.
        return Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // From API 30 the app must also be the external storage manager, which the runtime request
        // does not grant; below 30 the runtime permissions suffice.
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }

    /**
     * Asks for the storage permissions; already granted answers at once.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionResultListener listener) {
        if (hasStoragePermission(activity)) {
            // Called on the caller's thread, and nothing is stored.
            listener.onSuccess(requestCode);
            return;
        }
        synchronized (PENDING) {
            PENDING.put(requestCode, new Pending(activity, listener));
        }
        activity.requestPermissions(storagePermissions(), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Pending pending;
        synchronized (PENDING) {
            // Removed, so a repeated result for the same code finds nothing and is ignored.
            pending = PENDING.remove(requestCode);
        }
        if (pending == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Walks the shorter of the two arrays.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults, as when the request is interrupted, counts as denied with no
        // denied names.
        if (grantResults.length > 0 && denied.isEmpty()) {
            pending.listener.onSuccess(requestCode);
        } else {
            pending.listener.onPermissionDenied(requestCode, denied.toArray(new String[0]), grantResults);
        }
    }

    /**
     * Back from a settings page opened for a request: the permissions are checked again.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Pending pending;
        synchronized (PENDING) {
            // Read without removing: while the check still fails, the entry stays for a later
            // result.
            pending = PENDING.get(requestCode);
            if (pending != null && hasStoragePermission(activity)) {
                PENDING.remove(requestCode);
            } else {
                pending = null;
            }
        }
        if (pending != null) {
            pending.listener.onSuccess(requestCode);
        }
    }

    /** Drops the requests of an activity that goes away. */
    public static void release(Activity activity) {
        synchronized (PENDING) {
            Iterator<Pending> it = PENDING.values().iterator();
            while (it.hasNext()) {
                // Compared by identity, so only that activity object's entries go.
                if (it.next().activity == activity) {
                    it.remove();
                }
            }
        }
    }
}
