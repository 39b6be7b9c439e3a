/*
 * Starts a bare FragmentActivity marked as foreground, adds a navigation host built from the main
 * graph and hands it to FragmentLauncher, so screens open the same way the running program opens
 * them. Each open builds a new activity and host, so no back stack carries over between tests.
 * Clicks and navigation post work to the main looper, which stays paused until idle runs it.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;

import app.localmusic.ActivityTracker;
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.kwmusicxsd.R;
import navigation.FragmentLauncher;

/**
 * Holds the main screen's navigation host in a plain activity (the start is stopped at the
 * signature gate) and opens a screen the program's way, through FragmentLauncher.
 */
final class SettingsScreenHost {

    private SettingsScreenHost() {
    }

    static FragmentActivity start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Marked foreground so code that checks the tracker for a visible activity treats this one
        // as shown.
        ActivityTracker.INSTANCE.setForeground(activity, true);
        KwNavHostFragment host = new KwNavHostFragment();
        // Takes the arguments NavHostFragment.create would set, so the custom host loads the
        // nav_main graph.
        host.setArguments(NavHostFragment.create(R.xml.nav_main).getArguments());
        // commitNow makes the host and its controller exist at once, before
        // FragmentLauncher.attach uses them.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow();
        FragmentLauncher.attach(host);
        idle();
        return activity;
    }

    static <T extends Fragment> T open(Class<T> screen) {
        start();
        // open must report success; if another screen is current after idling, the cast below
        // throws ClassCastException.
        assertTrue(FragmentLauncher.open(screen));
        idle();
        return screen.cast(FragmentLauncher.getCurrentFragment());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
