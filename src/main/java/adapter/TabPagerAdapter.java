/*
 * Feeds a pager one fragment per tab from a list given at construction, with the list index as the
 * tab position.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;

import java.util.List;

/** The pages of a tabbed screen, one fragment per tab. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseKuwoFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseKuwoFragment> fragments) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the
        // neighbours the pager keeps alive stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is held as given, so a position outside it throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
