/*
 * Handles the buttons of the all-files permission dialog that PermissionCallback shows. Each
 * choice either leaves the page or loads local content into the fragment and view held by that
 * callback. The dialog is dismissed after every choice.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;

import app.localmusic.LocalMusicScanner;

import navigation.FragmentLauncher;

class DialogClickListener implements DialogInterface.OnClickListener {

    final PermissionCallback permissionCallback;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // When the scanner's access request returns true the page is left, and when it returns
            // false the content loads at once.
            if (LocalMusicScanner.getInstance().requestAllFilesAccess(permissionCallback.fragment.getActivity())) {
                FragmentLauncher.goBack();
            } else {
                permissionCallback.fragment.loadLocalContent(permissionCallback.view);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            FragmentLauncher.goBack();
        } else {
            permissionCallback.fragment.loadLocalContent(permissionCallback.view);
        }
        dialogInterface.dismiss();
    }

    DialogClickListener(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

}
