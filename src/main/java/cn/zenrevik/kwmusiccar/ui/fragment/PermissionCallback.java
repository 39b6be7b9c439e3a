/*
 * Receives the result of the fragment's permission request. On success it loads the local content,
 * or shows a dialog asking for all-files access if the scanner still reports no permission. On
 * denial it shows a toast and goes back.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.view.View;

import app.localmusic.LocalMusicScanner;
import app.localmusic.ToastUtils;

import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusicxsd.R;

import permission.PermissionResultListener;

import navigation.FragmentLauncher;

class PermissionCallback extends PermissionResultListener {

    final LocalHomeFragment fragment;
    final View view;

    @Override
    public void onSuccess(int requestCode) {

        if (!LocalMusicScanner.getInstance().isPermissionGranted()) {
            DialogHelper.showConfirmDialog(fragment.getActivity(), "提示", "本地功能需要所有文件的管理权限，请进入系统设置示例播放器选择赋予权限", "确定", "取消", new DialogClickListener(this));
            return;
        }

        fragment.loadLocalContent(view);
    }

    @Override
    public void onPermissionDenied(int requestCode, String[] deniedPermission, int[] permissionResults) {
        // A fragment with no context is not attached, so no toast or navigation is done.
        if (fragment.getContext() == null) {
            return;
        }
        ToastUtils.postToast(fragment.getString(R.string.permission_fail), false);
        // Navigation failures are only printed, so the denial path cannot throw.
        try {
            FragmentLauncher.goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PermissionCallback(LocalHomeFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
