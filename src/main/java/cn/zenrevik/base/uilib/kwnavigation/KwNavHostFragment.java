package cn.zenrevik.base.uilib.kwnavigation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The navigation host of the main screen. Screens of its graph are stacked in its child fragment
 * manager (see {@link KwFragmentNavigator}), so the last child fragment is the screen on top.
 */
public class KwNavHostFragment extends NavHostFragment {

    @NonNull
    @Override
    protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
        int id = getId();
        int containerId = id != 0 && id != View.NO_ID ? id : androidx.navigation.fragment.R.id.nav_host_fragment_container;
        return new KwFragmentNavigator(requireContext(), getChildFragmentManager(), containerId);
    }
}
