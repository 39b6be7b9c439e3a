/*
 * Music list page for the local tab. It reports its page name and, after the base view is set up,
 * removes the bottom margin of the state layout.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusicxsd.R;

public class LocalHomeMusicListFragment extends MusicListFragment {
	
	@Override
	public String getPageName()
    {
        return "LocalMusic";
    }
	
	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View statLayout = view.findViewById(R.id.in_layout_state);
		if (statLayout != null) {
			ViewGroup.LayoutParams params = statLayout.getLayoutParams();
			// Only margin-aware params carry a bottom margin, and setting the params back makes
			// the view apply the change.
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
				marginParams.bottomMargin = 0;
				statLayout.setLayoutParams(params);
			}
		}
		
	}
}
