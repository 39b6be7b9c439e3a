/*
 * Forwards every RecyclerView scroll-state change to Stats.reporter, after the superclass handles
 * it. Each report carries the code 2, the tag MAIN_MINE and the new state.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import stats.Stats;

class ScrollListener extends RecyclerView.OnScrollListener {
    final MineFragment fragment;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Stats.reporter.report(2, "MAIN_MINE", newState);
    }

    ScrollListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
