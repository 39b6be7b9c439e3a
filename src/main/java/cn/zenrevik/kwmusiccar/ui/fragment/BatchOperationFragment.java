/*
 * Shows the songs of one list, chosen by the "type" and "pos" arguments, and lets the user
 * multi-select them to add to another list, delete or remove them, or, in download mode (type 26),
 * queue them as download tasks. onViewCreated runs initViews (reads arguments, builds views,
 * applies the theme), then loadItems (resolves the list through loadMusicList and builds one
 * adapter row per valid song), then selectAll, and only then registers the list and download
 * listeners. onDestroyView unregisters those listeners. selectableItems holds the adapter rows and
 * selectedMusics holds the chosen songs. The click handlers, selectAll, clearSelection and both
 * listeners each update the two together and then refresh the count text and the select-all icon.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import stats.ActionLogger;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.ThemeUtils;
import cn.zenrevik.base.util.DisplayUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.CreateListDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.ui.TitleBarHelper;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.MainService;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import player.PlayerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listtype.ListTypeChecker;

import n3.PlaybackListener;

import observer.MusicListCallback;

import decoration.SpacingItemDecoration;

import q7.PlaybackInfo;

import app.localmusic.NoOpPlaybackListener;
import app.localmusic.LocalMusicScanner;
import app.localmusic.ToastUtils;

import logging.AppLog;

import listadapter.MusicAdapter;

import navigation.BundleBuilder;
import navigation.FragmentLauncher;

import message.EventKeys;
import message.TaskScheduler;

import host.HostContext;

import theme.ThemeManager;

/**
 * 歌单批量操作的界面
 */
public class BatchOperationFragment extends BaseKuwoFragment implements TitleBarHelper.OnRefreshListener {
    /**
     * Raw songs the rows are built from: download task songs in download mode, otherwise
     * musicList.getMusics(). loadItems removes null or invalid entries through this list's
     * iterator, so the removal acts on whatever list the getter returned.
     */
    private List<Music> musicItems; // musicList 的 muiscts
    /**
     * Songs currently chosen. The item click handler adds a song only when its row is not already
     * selected, so a row click never adds the same song twice.
     */
    private List<Music> selectedMusics;
    /**
     * Adapter rows, one per valid song. This same list object is passed to adapter.setItems, so
     * the row positions reported by the adapter index straight into it.
     */
    private List<MusicAdapter.Item> selectableItems;

    private MusicAdapter adapter;

    private MusicList musicList;

    private ImageView deleteButton;

    private ImageView selectAllIcon;
    private TextView selectAllText;
    private RecyclerView recyclerView;

    private ImageView addButton;
    private TextView selectPercentText;
    /**
     * Read from the "type" argument. It decides which list loadMusicList resolves, which buttons
     * show, the delete message and the delete path. Value 26 means download mode.
     */
    private int sourceType;
    /**
     * Read from the "pos" argument. Only source types 13, 18 and 19 use it, as an index into a
     * collection of lists.
     */
    private int position;
    private View titleLayout;
    /**
     * Only selectAll sets this. updateSelectionCount adds it to the selected count, so the
     * select-all icon stays on when every row except the downloaded ones is chosen.
     */
    private int skippedCount; // 已下载而不能被选中的数量
    /**
     * Cap on songs per add. For example, with 620 selected, addSelectedToList keeps the first 500
     * and shows the limit message instead of the success text.
     */
    private final int MAX_CLOUD_COUNT = 500;

    protected TitleBarHelper titleBar = null;
    /**
     * Registered under DOWNLOAD_STATE in onViewCreated and unregistered in onDestroyView.
     */
    private PlaybackListener downloadListener;
    /**
     * Registered under MUSIC_LIST in onViewCreated and unregistered in onDestroyView.
     */
    private final MusicListCallback musicListChangeListener;

    /**
     * Builds the listeners before any view exists. They read fields that initViews and loadItems
     * assign later, which is why onViewCreated registers them only after both have run. The layout
     * is chosen once here, from the orientation at construction time.
     */
    public BatchOperationFragment() {
        recyclerView = null;
        selectedMusics = new ArrayList<>();
        selectableItems = new ArrayList<>();
        // Shared handler for the add button, the delete button, and both the select-all icon and
        // its text.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_add:
                        // Adding needs at least one selected song and at least one list that is
                        // not the favorite, default or PC default list. Otherwise a toast explains
                        // which of the two is missing.
                        if (getSelectedMusic().size() > 0) {
                            boolean hasTargetList = false;
                            for (MusicList list : PlayerManager.getListManager().getAllLists()) {
                                if (list != null && list.getType() != ListType.LIST_MY_FAVORITE
                                        && list.getType() != ListType.LIST_DEFAULT
                                        && list.getType() != ListType.LIST_PC_DEFAULT) {
                                    hasTargetList = true;
                                    break;
                                }
                            }
                            if (hasTargetList) {
                                showAddToDialog();
                            } else {
                                ToastUtils.postToastDefault(getString(R.string.no_create_songlist));
                            }
                        } else {
                            ToastUtils.postToastDefault(getString(R.string.no_selct_music));
                        }
                        break;
                    case R.id.btn_delete:
                        List<Music> selectedMusic = getSelectedMusic();
                        if (selectedMusic.size() > 0) {
                        // In download mode the delete button starts download tasks for the
                        // selection instead of deleting. onSkinChanged swaps its icon to match.
                        if (isDownloadMode()){
                            PlayerManager.getDownloadManager().addTasks(selectedMusic);
                        }else{
                            showDeleteDialog();
                        }
                        } else {
                            ToastUtils.postToastDefault(getString(R.string.no_selct_music));
                        }
                        break;
                    case R.id.selectAll:
                    case R.id.tvSelectAll:
                        // The icon's selected state acts as the toggle. updateSelectionCount also
                        // sets that state, so a click after a manual full selection clears
                        // everything.
                        if (selectAllIcon.isSelected()) {
                            selectAllIcon.setSelected(false);
                            clearSelection();
                        } else {
                            selectAllIcon.setSelected(true);
                            selectAll();
                        }

                        break;

                    default:
                        break;
                }
            }
        };

        // Extends the no-op listener and overrides only the download state callback.
        downloadListener = new NoOpPlaybackListener() {
            @Override
            public void onDownloadStateChanged(PlaybackInfo info) {
                // Only finished downloads in download mode matter here. The row to refresh is
                // found by the song's index in musicItems, the list the adapter rows were built
                // from in the same order.
                if (isDownloadMode() && info.state == DownloadState.Finished) {
                    List<Music> list = musicItems;
                    if (list != null) {
                        int index = list.indexOf(info.music);
                        if (index != -1) {
                            adapter.notifyItemChanged(index);
                            // A finished song leaves the selection because, in download mode, the
                            // row click handler refuses to select downloaded songs.
                            selectedMusics.remove(info.music);
                            updateSelectionCount();
                        }
                    }
                }
            }
        };

        musicListChangeListener = new MusicListCallback() {
            // Decides whether a list event concerns this screen. Download mode ignores every list
            // event. A null or empty current name, which includes a null musicList, matches any
            // event. Folder and group views (18, 19) also react to "local.all": with type 19 and
            // folder "Music", an event for "local.all" returns true.
            private boolean isCurrentList(String listName) {
                String currentListName = musicList == null ? "" : musicList.getName();
                if (sourceType == 26) {
                    return false;
                }
                if (currentListName == null) {
                    currentListName = "";
                }
                if (TextUtils.isEmpty(currentListName) || currentListName.equals(listName)) {
                    return true;
                }
                if (sourceType == 18
                        || sourceType == 19) {
                    return "local.all".equalsIgnoreCase(listName);
                }
                return false;
            }

            @Override
            public void onMusicsUpdated(String listName, List<Music> remove, List<Music> insert) {
                super.onMusicsUpdated(listName, remove, insert);
                if (!isCurrentList(listName)) {
                    return;
                }

                boolean changed = false;
                if (remove != null && !remove.isEmpty()) {
                    Iterator<MusicAdapter.Item> iterator = selectableItems.iterator();
                    while (iterator.hasNext()) {
                        MusicAdapter.Item item = iterator.next();
                        if (item == null) {
                            continue;
                        }
                        // Stops at the first match, because the row has already been removed from
                        // the iterator.
                        for (Music music : remove) {
                            if (music != null && music.equals(item.getMusic())) {
                                iterator.remove();
                                if (item.getMusic() != null) {
                                    selectedMusics.remove(item.getMusic());
                                }
                                changed = true;
                                break;
                            }
                        }
                    }
                }

                if (insert != null && !insert.isEmpty()) {
                    // Walking insert backwards while adding at index 0 keeps its order. For insert
                    // [a, b, c], c goes in first, then b, then a, giving [a, b, c, ...].
                    for (int i = insert.size() - 1; i >= 0; i--) {
                        Music music = insert.get(i);
                        if (music == null || music.isInvalid()) {
                            continue;
                        }
                        MusicAdapter.Item item = new MusicAdapter.Item();
                        item.setMusic(music);
                        selectableItems.add(0, item);
                        changed = true;
                    }
                }

                if (changed) {
                    adapter.setItems(selectableItems);
                    refreshEmptyState();
                }
            }

            @Override
            public void onListUpdated(String listName) {
                // A whole-list change triggers a full reload through loadItems, which also clears
                // the selection.
                super.onListUpdated(listName);
                if (isCurrentList(listName)) {
                    loadItems();
                }
            }

            @Override
            public void onListCleared(String listType) {
            }
        };

        if (DisplayUtils.isPortraitMode()) {
            setContentLayoutId(R.layout.layout_batch_operation_vertical);
        } else {
            setContentLayoutId(R.layout.layout_batch_operation);
        }
    }


    /**
     * Rebuilds the rows from scratch, clearing rows and selection first. In download mode, case 26
     * of loadMusicList fills musicItems and musicList is not consulted. Download-mode rows are
     * marked checkable. It must run after initViews, because it calls the adapter.
     */
    private void loadItems() {
        selectableItems.clear();
        selectedMusics.clear();
        loadMusicList();
        if (!isDownloadMode() && musicList != null) {
            musicItems = musicList.getMusics();
        }
        if (musicItems != null) {
            Iterator<Music> iterator = musicItems.iterator();
            while (iterator.hasNext()) {
                Music music = iterator.next();
                if (music == null || music.isInvalid()) {
                    iterator.remove();
                    continue;
                }
                MusicAdapter.Item item = new MusicAdapter.Item();
                if (isDownloadMode()) {
                    item.setCheckable(true);
                }
                item.setMusic(music);
                selectableItems.add(item);
            }
        }
        adapter.setItems(selectableItems);
        refreshEmptyState();
    }

    /**
     * Works on a copy from getSelectedMusic, so trimming to MAX_CLOUD_COUNT leaves selectedMusics
     * untouched. A -1 return from addMusics replaces the message with the failure text. The log
     * records the trimmed songs, and the selection is cleared whatever the outcome.
     */
    private void addSelectedToList(final String listName) {

        final List<Music> selectedMusic = getSelectedMusic();
        int size = selectedMusic.size();
        String msg = getString(R.string.add_cloud_success);
        if (size > MAX_CLOUD_COUNT) {
            // For 620 songs this clears subList(500, 620), leaving the first 500.
            selectedMusic.subList(MAX_CLOUD_COUNT, selectedMusic.size()).clear();
            msg = NumberUtil.format(getString(R.string.add_cloud_limit_num), MAX_CLOUD_COUNT);
        }
        int state = PlayerManager.getListManager().addMusics(listName, selectedMusic);
        if (state == -1) {
            msg = getString(R.string.add_cloud_fail);
        }
        ActionLogger.log(MusicOperationLog.OperationType.AddTo, selectedMusic, PlayerManager.getListManager().getList(listName),-1);
        ToastUtils.postToastDefault(msg);
        clearSelection();
    }

    /**
     * Unmarks every row, empties the selection, then refreshes the count text and redraws all
     * rows.
     */
    private void clearSelection() {
        for (MusicAdapter.Item item : selectableItems) {
            item.setSelected(false);
        }
        selectedMusics.clear();
        updateSelectionCount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when musicList is null. Sources 15, 18 and 19 delete files through the scanner
     * and drop the songs from "download.finish" and "local.all". Local lists delete from the list
     * and the download proxy, and type 12 also deletes files. Other lists only remove the songs
     * from the list. The success toast does not depend on any return value. The selection is not
     * cleared here; onMusicsUpdated deselects removed songs when a matching list event arrives.
     */
    private void deleteSelectedMusic() {
        if (musicList != null) {
            List<Music> selectedMusic = getSelectedMusic();
            String name = musicList.getName();
            if (sourceType == 15 || sourceType == 19 || sourceType == 18) {
                LocalMusicScanner.getInstance().deleteMusics(musicList, selectedMusic, musicList.getType());
                PlayerManager.getListManager().removeMusics("download.finish", selectedMusic);
                PlayerManager.getListManager().removeMusics("local.all", selectedMusic);
            } else if (ListTypeChecker.isLocalList(musicList)) {
                PlayerManager.getListManager().deleteMusics(name, selectedMusic);
                MainService.getDownloadProxy().removeMusics(selectedMusic);
                if (sourceType == 12) {
                    LocalMusicScanner.getInstance().deleteMusics(musicList, selectedMusic, musicList.getType());
                }
                ActionLogger.log(MusicOperationLog.OperationType.Delete, selectedMusic, PlayerManager.getListManager().getList(name),-1);
            } else {
                PlayerManager.getListManager().deleteMusics(musicList.getName(), selectedMusic);
                ActionLogger.log(MusicOperationLog.OperationType.Remove_From, selectedMusic, PlayerManager.getListManager().getList(musicList.getName()),-1);
            }
            ToastUtils.postToastDefault("删除成功");
        }
    }

    /**
     * Always returns a new list, never null, and empty when nothing is selected. Callers may
     * modify it without affecting selectedMusics.
     */
    private List<Music> getSelectedMusic() {
        List<Music> musics = new ArrayList<>();
        if (selectedMusics != null && selectedMusics.size() != 0) {
            musics.addAll(selectedMusics);
        }
        return musics;
    }


    /**
     * Maps sourceType to a list. Cases 1, 20 and 21 take the first list of their type and leave
     * musicList unchanged when there is none. Cases 18 and 19 set null when position is out of
     * range, while case 13 needs position to be inside the user-created lists. Case 26 sets
     * musicItems and leaves musicList alone; when there are no download tasks it also opens the
     * default page.
     */
    private void loadMusicList() {
        List<MusicListMem> musicListMemList;
        switch (sourceType) {
            case 15:
                musicList = PlayerManager.getListManager().getList("local.all");
                break;
            case 13:
                musicList = (MusicList) ((List<?>) PlayerManager.getListManager().getListsByType(ListType.LIST_USER_CREATE)).get(position);
                break;
            case 1:
                // Copied into an ArrayList so the first entry can be taken by index.
                List<MusicList> recentlyPlayList = new ArrayList<>(PlayerManager.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY));
                if (recentlyPlayList.size() > 0) {
                    musicList = recentlyPlayList.get(0);
                }
                break;
            case 12:
                musicList = PlayerManager.getListManager().getList("download.finish");
                break;
            case 19:
                musicListMemList = LocalMusicScanner.getInstance().getFolderLists();
                if (musicListMemList != null && musicListMemList.size() > position) {
                    musicList = musicListMemList.get(position);
                } else {
                    musicList = null;
                }
                break;
            case 18:
                musicListMemList = LocalMusicScanner.getInstance().getGroupedLists();
                if (musicListMemList != null && musicListMemList.size() > position) {
                    musicList = musicListMemList.get(position);
                } else {
                    musicList = null;
                }
                break;
            case 20:
                List<MusicList> vinylMusicList = new ArrayList<>(PlayerManager.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY_VINYL));
                if (vinylMusicList.size() > 0) {
                    musicList = vinylMusicList.get(0);
                }
                break;
            case 21:
                List<MusicList> surround5point1MusicList = new ArrayList<>(PlayerManager.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY_51));
                if (surround5point1MusicList.size() > 0) {
                    musicList = surround5point1MusicList.get(0);
                }
                break;
            case 26:
                musicItems = PlayerManager.getDownloadManager().getTaskMusics();
                if (musicItems == null || musicItems.isEmpty()) {
                    FragmentLauncher.openDefault();
                }
                break;
            case 16:
                musicList = PlayerManager.getListManager().getList("我喜欢听");
                break;
            default:
                break;
        }
    }

    /**
     * Must run before loadItems, because it creates the adapter and sets sourceType. The list uses
     * a one-column grid with spacing from the x1 dimension, and the back icon navigates up.
     */
    private void initViews(View rootView) {
        titleBar = new TitleBarHelper(rootView, this);

        Bundle args = getArguments();
        // Both arguments default to 0 when missing. sourceType must be set here before loadItems()
        // and onSkinChanged() read it.
        sourceType = BundleBuilder.getInt(args, "type", 0);
        position = BundleBuilder.getInt(args, "pos", 0);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        SpacingItemDecoration itemSpaceDecoration = new SpacingItemDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemSpaceDecoration);
        adapter = new MusicAdapter(getContext());
        recyclerView.setAdapter(adapter);
        View backButton = rootView.findViewById(R.id.tv_icon_back);
        backButton.setOnClickListener(v -> Navigation.findNavController(v).navigateUp());

        selectAllIcon = rootView.findViewById(R.id.selectAll);
        titleLayout = rootView.findViewById(R.id.top_title_layout);
        selectAllIcon.setOnClickListener(clickListener);

        // 点击文字选择所有
        selectAllText = rootView.findViewById(R.id.tvSelectAll);
        selectAllText.setOnClickListener(clickListener);


        // The lambda's position parameter shadows the field and is the row index into
        // selectableItems. In download mode a downloaded song only shows a toast. Any other click
        // toggles the row and selectedMusics together, then redraws.
        adapter.setOnItemClickListener((adapter1, position) -> {

            MusicAdapter.Item item = selectableItems.get(position);
            // 云下的歌点击了云下载 再点击弹出toast
            if (isDownloadMode() && PlayerManager.getDownloadManager().isDownloaded(item.getMusic())) {
                ToastUtils.postToastDefault("当前歌曲已下载");
                return;
            }
            if (item.isSelected()) {
                selectedMusics.remove(item.getMusic());
                item.setSelected(false);
            } else {
                selectedMusics.add(item.getMusic());
                item.setSelected(true);
            }
            updateSelectionCount();
            adapter.notifyDataSetChanged();

        });

        selectPercentText = rootView.findViewById(R.id.selectPercent);
        addButton = rootView.findViewById(R.id.btn_add);
        ViewUtils.setContentDesc(addButton, R.string.add_to);
        // The add button is hidden for sources 15, 26, 18, 19, 20 and 21, so only the remaining
        // source types can add to another list.
        if (sourceType == 15
                || sourceType == 26) {
            addButton.setVisibility(View.GONE);
        } else {
            switch (sourceType) {
                case 18:
                case 19:
                case 20:
                case 21:
                    addButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        deleteButton = rootView.findViewById(R.id.btn_delete);
        ViewUtils.setContentDesc(deleteButton, R.string.delete_music);

        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        // The current theme is applied last, because onSkinChanged styles the views found above.
        boolean darkMode = ThemeManager.getInstance().isDarkMode();

        onSkinChanged(darkMode);
    }

    /**
     * 更新选择歌曲的数量
     */
    private void updateSelectionCount() {
        // Skipped while the views are missing. The text shows selected/total. With 10 rows and 2
        // skipped, 3 selected gives 5, not 10, so the icon turns off. With 8 selected, 8 + 2 = 10
        // turns it on.
        if (selectPercentText != null && selectAllIcon != null) {
            long currentSelectSize = selectedMusics.size();
            long totalSize = selectableItems.size();
            String selectCountText = currentSelectSize + "/" + totalSize;
            selectPercentText.setText("已选" + selectCountText + "首歌曲");
            if (currentSelectSize + skippedCount == totalSize) {
                selectAllIcon.setSelected(true);
            } else {
                selectAllIcon.setSelected(false);
            }
        }
    }


    /**
     * Returns early until initViews has found the title layout. With no rows it shows the title
     * bar's empty state and hides the top selection bar.
     */
    private void refreshEmptyState() {
        if (titleLayout == null) {
            return;
        }
        updateSelectionCount();
        if (selectableItems.isEmpty()) {
            titleBar.showEmpty();
            titleLayout.setVisibility(View.GONE);
        } else {
            titleBar.showContent();
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全部选择
     */
    private void selectAll() {
        // 选择之前的清缓存
        selectedMusics.clear();
        skippedCount = 0;
        for (MusicAdapter.Item item : selectableItems) {
            item.setSelected(true);
            if (item.getMusic() == null) continue;
            if (isDownloadMode() && PlayerManager.getDownloadManager().isDownloaded(item.getMusic())) {
                AppLog.info("BatchOperationFragment", "云盘已下载不能被选中");
                skippedCount++;
                continue;
            }
            selectedMusics.add(item.getMusic());
        }
        updateSelectionCount();
        adapter.notifyDataSetChanged();
    }

    // 点加按钮 弹出添加dialog
    private void showAddToDialog() {
        if (musicList != null) {
            String listName = musicList.getName();
            DialogHelper.showAddToListDialog(getContext(), listName, new CreateListDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String input) {
                    addSelectedToList(input);
                }
            });
        }
    }

    /**
     * The message depends on the source. Type 13 with no list logs a warning and returns without
     * showing a dialog. The positive button checks the selection again at confirm time, and both
     * buttons dismiss the dialog.
     */
    private void showDeleteDialog() {
        String message;
        switch (sourceType) {
            case 1:
                message = "您将要删除所选歌曲的最近播放记录";
                break;
            case 15:
            case 18:
            case 19:
                message = "您将要删除所选歌曲的本地文件";
                break;
            case 13:
                if (musicList == null) {
                    AppLog.warn("BatchOperationFragment", " musicList is null, do nothing");
                    return;
                }
                message = "您将要把所选歌曲从" + musicList.getName() + "中移除";
                break;
            default:
                message = "您将要删除所选歌曲";
                break;
        }
        DialogHelper.showConfirmDialog(getContext(), "提  示", message, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (selectedMusics != null && selectedMusics.size() > 0) {
                            deleteSelectedMusic();
                        } else {
                            ToastUtils.postToastDefault(getString(R.string.no_selct_music));
                        }
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Assigned in the constructor and attached to views in initViews.
     */
    private final View.OnClickListener clickListener;

    @Override
    protected void onSkinChanged(boolean isDark) {
        super.onSkinChanged(isDark);

        if (isDark) {
            ThemeUtils.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.deep_background), getRootLayout());
            ThemeUtils.setTextColor(ThemeManager.getInstance().getColor(R.color.deep_text), selectAllText, selectPercentText);
            ThemeUtils.setImageResource( R.drawable.batch_add_deep, addButton);
            if (sourceType == 26){
                ThemeUtils.setImageResource( R.drawable.download, deleteButton);
            }else {
                ThemeUtils.setImageResource( R.drawable.batch_delete_deep, deleteButton);
            }
            ThemeUtils.setBackgroundResource( R.drawable.select_batch_operation_deep_selector, selectAllIcon);
        } else {
            ThemeUtils.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.main_background_color), getRootLayout());
            ThemeUtils.setTextColor(ThemeManager.getInstance().getColor(R.color.shallow_text), selectAllText, selectPercentText);
            ThemeUtils.setImageResource( R.drawable.batch_add, addButton);
            if (sourceType == 26){
                ThemeUtils.setImageResource( R.drawable.download_deep, deleteButton);
            }else {
                ThemeUtils.setImageResource( R.drawable.batch_delete, deleteButton);
            }
            ThemeUtils.setBackgroundResource( R.drawable.select_batch_operation_selector, selectAllIcon);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (titleBar != null) {
            titleBar.updateTheme();
        }
        HostContext.INSTANCE.getThemeNotifier().notifyThemeChanged(this, isDark);
    }

    @Override
    public void onDestroyView() {
        // Undoes the two registrations made in onViewCreated before the view is torn down, so no
        // events reach released views.
        TaskScheduler.getInstance().unregister(EventKeys.MUSIC_LIST, musicListChangeListener);
        TaskScheduler.getInstance().unregister(EventKeys.DOWNLOAD_STATE, downloadListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadItems();
        selectAllIcon.setSelected(true);
        selectAll();
        TaskScheduler.getInstance().register(EventKeys.MUSIC_LIST, musicListChangeListener);
        TaskScheduler.getInstance().register(EventKeys.DOWNLOAD_STATE, downloadListener);
    }

    /**
     * Source type 26 is the download task list.
     */
    private boolean isDownloadMode() {
        return sourceType == 26;
    }

    @Override
    public void onRefresh() {
    }
}
