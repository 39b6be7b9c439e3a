package cn.zenrevik.kwmusiccar.ui.mv;

import androidx.fragment.app.Fragment;

/**
 * The music video screen; callers only ask FragmentLauncher whether it is on top.
 */
public class MvFragment extends Fragment {
}
