/*
 * Keeps two lists of the same length: destination ids and their fragments. Index i holds the
 * fragment tagged "kwnav_" + i. navigate adds the new fragment and hides the one below, or with
 * single-top replaces the top one; popBackStack removes the top and shows the one below.
 * onSaveState stores only the ids; after onRestoreState the fragment slots are null and fragmentAt
 * fills them by tag lookup. Both navigate and popBackStack do nothing once the fragment manager
 * has saved its state.
 */
package cn.zenrevik.base.uilib.kwnavigation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

/**
 * Opens each screen on top of the one below it (the one below is hidden, not removed), and
 * closes the top screen on back, showing the one below again.
 */
@Navigator.Name("fragment")
public class KwFragmentNavigator extends FragmentNavigator {

    private static final String TAG = "KwFragmentNavigator";
    private static final String KEY_BACK_STACK_IDS = "kwnavigator:backStackIds";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Index-aligned with fragments; every push or pop changes both lists together.
     */
    private final List<Integer> backStack = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public KwFragmentNavigator(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args, @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        // Committing after the manager saved its state throws, so the call is dropped; null means
        // no navigation took place.
        if (fragmentManager.isStateSaved()) {
            AppLog.i(TAG, "state saved, navigate ignored: " + destination.getClassName());
            return null;
        }
        int top = backStack.size() - 1;
        // Replaces only when the options ask for single-top and the top id equals the destination:
        // with stack [A, B], navigating to B replaces B, while navigating to A pushes a second A.
        boolean singleTop = navOptions != null && navOptions.shouldLaunchSingleTop()
                && top >= 0 && backStack.get(top) == destination.getId();
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), destination.getClassName());
        fragment.setArguments(args);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment below = fragmentAt(top);
        if (singleTop) {
            // The same screen on top is replaced by the new one.
            if (below != null) {
                ft.remove(below);
            }
            backStack.remove(top);
            fragments.remove(top);
        } else if (below != null) {
            ft.hide(below);
        }
        // Uses the size after any single-top removal, so a replacement reuses the old top's tag:
        // size 2 drops to 1 and the new fragment is tagged kwnav_1.
        ft.add(containerId, fragment, tag(backStack.size()));
        ft.setPrimaryNavigationFragment(fragment);
        ft.setReorderingAllowed(true);
        ft.commit();
        backStack.add(destination.getId());
        fragments.add(fragment);
        // Null tells the navigation controller that no new back-stack entry was added, which
        // matches the replace case.
        return singleTop ? null : destination;
    }

    @Override
    public boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        if (fragmentManager.isStateSaved()) {
            AppLog.i(TAG, "state saved, popBackStack ignored");
            return false;
        }
        int top = backStack.size() - 1;
        Fragment fragment = fragmentAt(top);
        Fragment below = fragmentAt(top - 1);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragment != null) {
            ft.remove(fragment);
        }
        if (below != null) {
            ft.show(below);
        }
        // When the last screen is popped, below is null and the primary navigation fragment is
        // cleared.
        ft.setPrimaryNavigationFragment(below);
        ft.setReorderingAllowed(true);
        ft.commit();
        backStack.remove(top);
        fragments.remove(top);
        return true;
    }

    @Nullable
    @Override
    public Bundle onSaveState() {
        Bundle b = new Bundle();
        // Only ids are saved; the fragment manager saves and restores the fragments themselves.
        int[] ids = new int[backStack.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = backStack.get(i);
        }
        b.putIntArray(KEY_BACK_STACK_IDS, ids);
        return b;
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedState) {
        int[] ids = savedState == null ? null : savedState.getIntArray(KEY_BACK_STACK_IDS);
        if (ids == null) {
            return;
        }
        backStack.clear();
        fragments.clear();
        for (int id : ids) {
            backStack.add(id);
            // The fragment manager restores the screens themselves; they are found by tag.
            fragments.add(null);
        }
    }

    private Fragment fragmentAt(int index) {
        if (index < 0 || index >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            // A tag that is not found leaves the slot null, so the lookup is tried again on the
            // next call.
            fragment = fragmentManager.findFragmentByTag(tag(index));
            fragments.set(index, fragment);
        }
        return fragment;
    }

    private static String tag(int index) {
        return "kwnav_" + index;
    }
}
