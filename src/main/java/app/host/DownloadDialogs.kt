package app.host

import android.app.Activity
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper
import cn.zenrevik.kwmusicxsd.R

/**
 * The dialogs that downloads open on the main screen.
 */
interface DownloadDialogs {
    /** Tells the user that the download folder has no room left. */
    fun showLimitSpaceDialog(activity: Activity) {
        DialogHelper.showTipDialog(
                activity,
                activity.getString(R.string.host_limit_space_title),
                activity.getString(R.string.host_limit_space_message),
                null,
                null
        )
    }

    companion object {
        @JvmField
        val DEFAULT: DownloadDialogs = object : DownloadDialogs {}
    }
}
