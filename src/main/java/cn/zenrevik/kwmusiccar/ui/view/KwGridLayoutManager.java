/*
 * A GridLayoutManager that adds nothing of its own; its one constructor passes the span count,
 * orientation and reverse flag straight to the parent.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The app's grid layout manager.
 */
public class KwGridLayoutManager extends GridLayoutManager {

    public KwGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
