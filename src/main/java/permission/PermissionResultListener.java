package permission;

/** The answer to a permission request. */
public abstract class PermissionResultListener {
    public abstract void onSuccess(int requestCode);

    public abstract void onPermissionDenied(int requestCode, String[] deniedPermission, int[] permissionResults);
}
