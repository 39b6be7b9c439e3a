/*
 * Exercises ToastUtils. It checks which posted toasts actually show, given the background flag,
 * KwApp's main-screen-showing flag and the user's toast switch. It checks that showToast leaves a
 * SafeToastHandler inside a toast. It also checks the custom toast, a dialog on the foreground
 * activity that runs its click callback and closes on click or after its duration. Plain toasts
 * are read through ShadowToast and through the tv_toast_tips view of their custom layout.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusicxsd.R;
import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    /**
     * Resets the static main-screen flag so one test's foreground state does not carry into the
     * next.
     */
    @After
    public void tearDown() {
        KwApp.setMainActivityShowing(false);
    }

    /**
     * Null when nothing has been shown; otherwise the text of the app's own toast layout rather
     * than Toast's default text.
     */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }

    @Test
    public void toastShowsWhenTheSwitchAndTheForegroundStateAllowIt() {
        // show(String) is postToastDefault: it may show while the main screen is hidden.
        ToastUtils.show("saved");
        ShadowLooper.idleMainLooper();
        assertEquals("saved", latestToastText());

        // Not allowed in the background and the main screen is hidden: nothing.
        ToastUtils.postToast("hidden", false);
        ShadowLooper.idleMainLooper();
        // The count stays at 1, from the saved toast, so the hidden one never showed.
        assertEquals(1, ShadowToast.shownToastCount());

        KwApp.setMainActivityShowing(true);
        ToastUtils.postToast("front", false);
        ShadowLooper.idleMainLooper();
        assertEquals("front", latestToastText());

        // The user switch turns every toast off.
        ConfigStore.setBoolean("", "key_pref_toast_show", false, true);
        ToastUtils.postToastDefault("off");
        ShadowLooper.idleMainLooper();
        // Two is saved plus front; the off toast adds nothing once key_pref_toast_show is false.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shownToastHasItsHandlerWrapped() throws Exception {
        Toast toast = new Toast(KwApp.getInstance());
        ToastUtils.showToast(toast);
        // mTN and its mHandler are private framework fields, reached by reflection to see which
        // handler class showToast left in place.
        Field tn = Toast.class.getDeclaredField("mTN");
        tn.setAccessible(true);
        Object tnObject = tn.get(toast);
        Field handler = tnObject.getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        assertEquals("SafeToastHandler", handler.get(tnObject).getClass().getSimpleName());
    }

    @Test
    public void customToastShowsOnTheCurrentActivityAndRunsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The custom toast is a dialog on the foreground activity, so one is registered first.
        ActivityTracker.INSTANCE.setForeground(activity, true);
        final boolean[] clicked = {false};
        ToastUtils.showCustomToast(3000, "traffic", v -> clicked[0] = true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("traffic", ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        // A click on the content area both calls the listener and dismisses the dialog.
        dialog.findViewById(R.id.rl_content).performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customToastClosesItselfAfterItsDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.INSTANCE.setForeground(activity, true);
        ToastUtils.showCustomToast(3000, "traffic", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Advancing exactly the 3000 ms passed as the duration is enough for the dialog to close.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }
}
