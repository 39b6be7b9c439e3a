package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * Marks that a dialog which must not be covered is on screen; the sign-in prompt waits while it
 * is.
 */
public final class BlockingDialog {

    public static volatile boolean isShowing = false;

    private BlockingDialog() {
    }
}
