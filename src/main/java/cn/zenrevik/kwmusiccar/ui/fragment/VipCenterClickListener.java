/*
 * Logs the opening of the VIP center page when the view is clicked. It returns early when
 * MainActivity has no active instance. Otherwise it records a vipcenter_open event and logs an
 * OPEN_PAGE action under a path built from a null root plus the page name from string resources.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.view.View;

import stats.ActionLogger;

import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.statistics.SourceType;

class VipCenterClickListener implements View.OnClickListener {
    final MineFragment fragment;

    @Override
    public void onClick(View view) {
        MainActivity activity = MainActivity.getActiveInstance();
        if (activity == null) {
            return;
        }
        AppUtil.recordEvent(activity, "vipcenter_open", 0);
        String pageName = this.fragment.getString(R.string.vip_center_page_name);
        ActionLogger.log(
            SourceType
                .makeSourceTypeWithRoot(null)
                .appendChild(pageName)
                .generatePath(),
            "OPEN_PAGE");
    }

    VipCenterClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
