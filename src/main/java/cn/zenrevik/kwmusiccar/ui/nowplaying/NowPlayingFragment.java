package cn.zenrevik.kwmusiccar.ui.nowplaying;

import androidx.fragment.app.Fragment;

/**
 * The now-playing screen; callers only ask FragmentLauncher whether it is on top.
 */
public class NowPlayingFragment extends Fragment {
}
