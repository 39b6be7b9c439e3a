/*
 * Keeps the navigation host in a static field that attach sets and detach clears; each method that
 * uses it reads it once into a local and returns null or false, or does nothing, while it is
 * missing or not added. open searches the graph, nested graphs included, for the destination whose
 * fragment class name matches and navigates to its id with the given arguments. openDefault,
 * goBack and the top-screen checks work on the same host's controller.
 */
package navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;

import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import logging.AppLog;

/**
 * Opens screens by their class through the navigation host the main activity attaches, tells
 * which screen is on top and goes back. A screen opens only if the navigation graph lists it.
 */
public final class FragmentLauncher {

    private static final String TAG = "FragmentLauncher";
    /**
     * Static, so the host stays referenced until detach clears it.
     */
    private static KwNavHostFragment navHost;

    private FragmentLauncher() {
    }

    public static void attach(KwNavHostFragment host) {
        navHost = host;
    }

    public static void detach() {
        navHost = null;
    }

    public static boolean open(Class<? extends Fragment> screen) {
        return open(screen, null);
    }

    public static boolean open(Class<? extends Fragment> screen, Bundle args) {
        NavController controller = controller();
        if (controller == null || screen == null) {
            AppLog.i(TAG, "open without navigation host: " + screen);
            return false;
        }
        // The lookup is by the fragment's full class name, as the graph records it.
        NavDestination destination = find(controller.getGraph(), screen.getName());
        if (destination == null) {
            AppLog.i(TAG, "not in the navigation graph: " + screen.getName());
            return false;
        }
        controller.navigate(destination.getId(), args);
        return true;
    }

    /**
     * Closes every screen above the graph's start screen.
     */
    public static void openDefault() {
        NavController controller = controller();
        if (controller != null) {
            // false keeps the start screen itself on the stack, so only the screens above it
            // close.
            controller.popBackStack(controller.getGraph().getStartDestination(), false);
        }
    }

    /**
     * Closes the top screen; the root screen stays. False when there was nothing to close.
     */
    public static boolean goBack() {
        NavController controller = controller();
        // No previous entry means only the root is left, so nothing is popped.
        if (controller == null || controller.getPreviousBackStackEntry() == null) {
            return false;
        }
        return controller.popBackStack();
    }

    public static boolean isOnTop(Class<?> screen) {
        Fragment current = getCurrentFragment();
        // Exact class match: a subclass of screen on top gives false.
        return current != null && current.getClass() == screen;
    }

    public static Fragment getCurrentFragment() {
        KwNavHostFragment host = navHost;
        if (host == null || !host.isAdded()) {
            return null;
        }
        // The host's primary navigation fragment is taken as the screen on top.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavController controller() {
        KwNavHostFragment host = navHost;
        if (host == null || !host.isAdded()) {
            return null;
        }
        return host.getNavController();
    }

    private static NavDestination find(NavGraph graph, String className) {
        // Depth-first in the graph's order; the first match wins, across nested graphs as well.
        for (NavDestination destination : graph) {
            if (destination instanceof FragmentNavigator.Destination
                    && className.equals(((FragmentNavigator.Destination) destination).getClassName())) {
                return destination;
            }
            if (destination instanceof NavGraph) {
                NavDestination found = find((NavGraph) destination, className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
