package cn.zenrevik.kwmusiccar.ui.relax;

import androidx.fragment.app.Fragment;

/**
 * A page of the relax tab; the host says whether it is visible (HostCallbacks.isRelaxPageVisible).
 */
public class RelaxSubFragment extends Fragment {
}
