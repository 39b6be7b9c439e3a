/*
 * Handles the result of the popup-ad fetch. It logs success, or failure together with the
 * response's error. In either case it then calls MineFragment.access$2500 with false, so that call
 * happens whatever the outcome.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import logging.AppLog;

import api.ResultCallback;

import popupad.PopupAdInfo;

import network.ApiResponse;

class PopupAdCallback implements ResultCallback<PopupAdInfo> {
    final MineFragment fragment;

    @Override
    public void onResult(ApiResponse<PopupAdInfo> response) {
        if (response.isSuccess()) {
            AppLog.debug("MineFragment", " fetchPopupAdInfo success");
        } else {
            AppLog.debug("MineFragment", " fetchPopupAdInfo failed error:" + response.getError());
        }
        MineFragment.access$2500(this.fragment, false);
    }

    PopupAdCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
