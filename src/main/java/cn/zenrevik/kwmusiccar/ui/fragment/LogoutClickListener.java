/*
 * Handles the answer to a logout confirmation dialog. It always dismisses the dialog. Only for
 * which == -1, which is DialogInterface.BUTTON_POSITIVE, it sets KwCarPlay mode 1, records a
 * login-state tag and then logs out through AccountHost.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;

import host.AccountHost;

import login.LoginState;

import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == -1) {
            KwCarPlay.setMode(1);
            LoginState.record("MineFragment-clickLogout");
            AccountHost.instance.logout();
        }
    }

    LogoutClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
