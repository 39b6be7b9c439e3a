package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the song list to add songs to: the favourites and the lists the user made,
 * leaving out the list the songs come from.
 */
public class CreateListDialog {

    public interface OnConfirmListener {
        void onConfirm(String input);
    }

    private final AlertDialog dialog;

    public CreateListDialog(Context context, String currentList, OnConfirmListener listener) {
        final List<String> names = new ArrayList<>();
        for (MusicList list : PlayerManager.getListManager().getAllLists()) {
            if ((list.getType() == ListType.LIST_USER_CREATE || list.getType() == ListType.LIST_MY_FAVORITE)
                    && !list.getName().equals(currentList)) {
                names.add(list.getName());
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("添加到歌单")
                .setItems(names.toArray(new String[0]), (d, which) -> listener.onConfirm(names.get(which)))
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
