/*
 * Checks two login-related prompts under Robolectric: the VIP campaign dialog built from a served
 * link and prompt, and the forced-login dialog with its once-per-process and blocking rules. The
 * first test serves JSON files, waits for LoginDialogPatternUtil to fetch them, then reads the
 * dialog that appears. The second drives StrongLoginHelper directly and changes its static flags,
 * so the order of its calls matters. waitFor is the polling helper that PaySwitchTest also uses.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import cn.zenrevik.kwmusiccar.ui.dialog.BlockingDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.StrongLoginDialog;
import musicserver.MusicServer;
import musicserver.ServerData;

/** The forced-login dialog and the VIP campaign prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

    /**
     * A fresh folder for each test, into which ServerData.serve writes the files it serves.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @After
    public void stopServer() {
        // Stops the music server after every test, whether or not the test served anything.
        MusicServer.stop();
    }

    @Test
    public void campaignPromptShowsOnceTheRunningCampaignIsKnown() throws Exception {
        // The link answer is what isLinkReady waits for; the prompt answer gives the title that
        // the test asserts later.
        ServerData.serve(temp, "vip/link.json", "{\"code\":200,\"data\":{\"linkType\":1,\"activeType\":1}}",
                "vip/prompt.json", "{\"code\":200,\"data\":{\"title\":\"会员活动\",\"content\":\"开通会员，畅听全部歌曲\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks this activity as the foreground one, the activity the prompt is shown over.
        ActivityTracker.INSTANCE.setForeground(activity, true);

        // Fetching comes first and requestLink only runs after isLinkReady holds; called before
        // the link info arrives, requestLink would have nothing to show.
        LoginDialogPatternUtil.INSTANCE.fetchLinkInfo();
        waitFor(LoginDialogPatternUtil.INSTANCE::isLinkReady);
        LoginDialogPatternUtil.INSTANCE.requestLink();
        // The dialog is shown on the main thread once the server answers, so the test polls rather
        // than reading it straight away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("会员活动", shadowOf(prompt).getTitle().toString());
        assertNotNull(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void forcedLoginDialogShowsAndTypeOneOnlyOncePerProcess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no dialog shown yet in this process, no forced login is reported as needed.
        assertFalse(StrongLoginHelper.showStrongLoginIfNeeded());

        // Strategy type 2 is passed here and comes back as the string "2" under STRATEGY_TYPE in
        // the dialog's extra params.
        StrongLoginHelper.showLoginUIAsync(activity, 2, null);
        // showLoginUIAsync posts its work, so the dialog exists only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        StrongLoginDialog dialog = (StrongLoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2", dialog.getExtraParams().get("STRATEGY_TYPE"));

        // Clears the shown-once flag that the async show above set, so the type-1 checks start
        // from a fresh process state.
        StrongLoginHelper.strongLoginDialogShown = false;
        // The first type-1 request shows the dialog and returns true; the identical second request
        // returns false because type 1 shows once per process.
        assertTrue(StrongLoginHelper.showLoginUI(activity, 1, null, null));
        assertFalse(StrongLoginHelper.showLoginUI(activity, 1, null, null));
        // While BlockingDialog reports itself showing, even a type-2 request is refused. The flag
        // is static, so it is reset afterwards to keep it from leaking into later tests.
        BlockingDialog.isShowing = true;
        assertFalse(StrongLoginHelper.showLoginUI(activity, 2, null, null));
        BlockingDialog.isShowing = false;
    }

    /** Lets the server's answer reach the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and then a main-looper idle, which is about 5 s of
        // waiting, ending early once the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
