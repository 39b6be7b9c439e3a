/*
 * Caches link-campaign info and, when it applies, requests a VIP prompt and shows it as a dialog
 * over the current activity. fetchLinkInfo has to succeed before requestLink does anything,
 * because requestLink first checks isLinkReady against the cached LinkInfo. requestLink then skips
 * the three passive login types. For all other types it sends request code 10002, and
 * showLinkDialog handles the response.
 */
package app.localmusic

import android.content.DialogInterface
import logging.AppLog
import login.LoginState
import cn.zenrevik.base.bean.UserInfo
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper
import api.LinkVipApi
import network.ApiResponse
import model.LinkInfo
import model.VipPromptInfo

object LoginDialogPatternUtil {

	private var linkInfo: LinkInfo? = null
	private val VIP_REQUEST_CODE = 10002

	fun getLinkInfo() = linkInfo

	private fun onLinkFetched(response: ApiResponse<*>?){
		// A null or failed response leaves any earlier cached LinkInfo in place.
		if (response != null && response.isSuccess) {
			linkInfo = response.data as LinkInfo
		}
	}

	fun fetchLinkInfo(){
		LinkVipApi.fetch { response ->
			onLinkFetched(response)
		}
	}

	private fun showLinkDialog(response: ApiResponse<*>?){
		if (response == null) return
		if (response.isSuccess) {
			when {
				else -> {
					val title = (response.data as VipPromptInfo).title()
					val content = (response.data as VipPromptInfo).content()
					// Without a title, a tip dialog with an empty title is shown; with a title, a
					// confirm dialog is shown. Either button only dismisses the dialog.
					if (title.isNullOrEmpty()) {
						DialogHelper.showTipDialog(ActivityTracker.getInstance().getCurrentActivity(), "", content, "确认", this::onDialogConfirm)
					} else {
						DialogHelper.showConfirmDialog(ActivityTracker.getInstance().getCurrentActivity(), title, content, "确认", null, this::onDialogDismiss)
					}
				}
			}
		} else {
			AppLog.w(
				"LoginDialogPatternUtil",
				"fetchLink7Vip fail code :${response.code} ,${response.message}"
			)
		}
	}

	private fun onDialogConfirm(dialog: DialogInterface, which: Int){
		DialogHelper.dismiss(dialog)
	}

	private fun onDialogDismiss(dialog: DialogInterface, which: Int){
		DialogHelper.dismiss(dialog)
	}

	fun requestLink() {
		AppLog.i(  "LoginDialogPatternUtil", "requestLinkV7:${LoginState.getUserInfo().getLoginType()}")
		if (!isLinkReady()) {
			AppLog.i(  "LoginDialogPatternUtil", "不是活动类型，不需要请求")
			return
		}
		when(LoginState.getUserInfo().getLoginType()) {
			UserInfo.PASSIVE_TYPE_THIRD,UserInfo.PASSIVE_TYPE_FIRST,UserInfo.PASSIVE_TYPE_SECOND -> {
				AppLog.i(  "LoginDialogPatternUtil", "非主动主动,不需要请求")
			}
			else -> {
				LinkVipApi.request(VIP_REQUEST_CODE) { response: ApiResponse<*>? -> showLinkDialog(response) }
			}
		}
	}

	fun isLinkReady(): Boolean {
		// False until a successful fetch has cached a LinkInfo.
		return linkInfo?.run { linkType() == activeType() }?: false
	}
}
