/*
 * Shows the songs of the list named "local.all", taken from the player's list manager, in a
 * RecyclerView, and plays the list starting at the tapped position. The rows are rebuilt when the
 * view is created, when the title bar asks for a refresh, and whenever a MusicListCallback notice
 * names that list. The title bar switches between its empty and content states to match. The
 * callback is attached after the first load in onViewCreated and detached in onDestroyView.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localmusic.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.TitleBarHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusicxsd.R;
import listadapter.MusicAdapter;
import message.EventKeys;
import message.TaskScheduler;
import observer.MusicListCallback;
import player.PlayerManager;
import theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the local list ("local.all"); a tap plays the list from that song. The rows
 * follow the list as it changes.
 */
public class MusicListFragment extends BaseKuwoFragment implements TitleBarHelper.OnRefreshListener {

    /**
     * Notices about any other list name are ignored.
     */
    private static final String LIST_NAME = "local.all";

    private MusicAdapter adapter;
    private TitleBarHelper titleBar;
    /**
     * The songs behind the rows, replaced as a whole on each load. A tap hands this list and the
     * tapped index to PlayController, so it must match the adapter's items position for position.
     */
    private List<Music> musics = new ArrayList<>();

    /**
     * Per-song updates and whole-list updates both funnel into the same name check, so either kind
     * of notice causes a full reload rather than applying the removed and inserted songs.
     */
    private final MusicListCallback listCallback = new MusicListCallback() {
        @Override
        public void onMusicsUpdated(String listName, List<Music> remove, List<Music> insert) {
            onListUpdated(listName);
        }

        @Override
        public void onListUpdated(String listName) {
            if (LIST_NAME.equals(listName)) {
                loadMusics();
            }
        }
    };

    public MusicListFragment() {
        setContentLayoutId(R.layout.fragment_music_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleBar = new TitleBarHelper(view, this);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicAdapter(getContext());
        adapter.setSelectable(false);
        // The position indexes musics, which loadMusics fills in step with the adapter items.
        adapter.setOnItemClickListener((a, position) -> PlayController.getInstance().replaceAndPlay(musics, position));
        recyclerView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
        // Runs only after both titleBar and adapter exist, because loadMusics uses both without
        // null checks.
        loadMusics();
        TaskScheduler.getInstance().attach(EventKeys.MUSIC_LIST, listCallback);
    }

    @Override
    public void onDestroyView() {
        TaskScheduler.getInstance().detach(EventKeys.MUSIC_LIST, listCallback);
        super.onDestroyView();
    }

    private void loadMusics() {
        MusicList list = PlayerManager.getListManager().getList(LIST_NAME);
        // A missing list yields an empty list, so the title bar shows its empty state instead of
        // failing.
        musics = list == null ? new ArrayList<>() : list.toList();
        List<MusicAdapter.Item> items = new ArrayList<>();
        for (Music music : musics) {
            MusicAdapter.Item item = new MusicAdapter.Item();
            item.setMusic(music);
            items.add(item);
        }
        adapter.setItems(items);
        if (items.isEmpty()) {
            titleBar.showEmpty();
        } else {
            titleBar.showContent();
        }
    }

    @Override
    protected void onSkinChanged(boolean isDeep) {
        super.onSkinChanged(isDeep);
        ViewUtils.setBackgroundColor(ThemeManager.getInstance().getColor(
                isDeep ? R.color.deep_background : R.color.main_background_color), getRootLayout());
        // titleBar and adapter are set only in onViewCreated, hence these checks.
        if (titleBar != null) {
            titleBar.updateTheme();
        }
        if (adapter != null) {
            // Rebinds every row so each one is drawn again after the skin switch.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        loadMusics();
    }
}
