package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.localmusic.LocalMusicScanner;
import app.localmusic.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusicxsd.R;
import events.EventNames;
import message.TaskScheduler;
import n3.MediaListObserver;
import observer.LocalScanObserver;
import theme.ThemeManager;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local songs grouped by artist, one row per artist with its number of songs; a tap plays
 * that artist's songs.
 */
public class LocalArtistResultFragment extends BaseKuwoFragment {

    private ListView listView;
    private List<MusicListMem> groups = new ArrayList<>();

    private final MediaListObserver listsObserver = this::loadGroups;

    private final TaskScheduler.EventTask reload = new TaskScheduler.EventTask() {
        @Override
        public void call() {
            loadGroups();
        }
    };

    /**
     * A scan's songs reach the groups through a full rebuild that sends no list notice. When the
     * scan ends, the list change that starts the rebuild is still queued on the main thread; the
     * rebuild then runs on the worker thread, which takes its jobs in order, and posts its swap of
     * the groups back. The reload goes the same three steps, so it runs after that swap.
     */
    private final LocalScanObserver scanObserver = new LocalScanObserver() {
        @Override
        public void onLocalScanStarted() {
        }

        @Override
        public void onLocalScanFinished(boolean canceled, int count, int hideCount, ArrayList<Music> matchedList) {
            TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    KwThreadPool.execute(() -> TaskScheduler.getInstance().post(reload));
                }
            });
        }
    };

    public LocalArtistResultFragment() {
        setContentLayoutId(R.layout.fragment_local_groups);
    }

    /** The groups this tab shows. */
    protected List<MusicListMem> getGroups() {
        return LocalMusicScanner.getInstance().getGroupedLists();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list_groups);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setOnItemClickListener((parent, v, position, id) ->
                PlayController.getInstance().replaceAndPlay(groups.get(position).toList(), 0));
        super.onViewCreated(view, savedInstanceState);
        TaskScheduler.getInstance().attach(EventNames.LOCAL_LIST_OBSERVER, listsObserver);
        TaskScheduler.getInstance().attach(EventNames.LOCAL_SCAN_OBSERVER, scanObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    @Override
    public void onDestroyView() {
        TaskScheduler.getInstance().detach(EventNames.LOCAL_LIST_OBSERVER, listsObserver);
        TaskScheduler.getInstance().detach(EventNames.LOCAL_SCAN_OBSERVER, scanObserver);
        super.onDestroyView();
    }

    private void loadGroups() {
        if (listView == null || getContext() == null) {
            return;
        }
        List<MusicListMem> lists = getGroups();
        groups = lists == null ? new ArrayList<>() : new ArrayList<>(lists);
        List<String> rows = new ArrayList<>();
        for (MusicListMem group : groups) {
            String name = group.getName() == null || group.getName().isEmpty() ? "未知" : group.getName();
            rows.add(name + "（" + group.size() + "首）");
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_local_group, R.id.tv_group_name, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                boolean deep = ThemeManager.getInstance().isDeepMode();
                row.setTextColor(ThemeManager.getInstance().getColor(deep ? R.color.deep_text : R.color.shallow_text));
                return row;
            }
        });
    }

    @Override
    protected void onSkinChanged(boolean isDeep) {
        super.onSkinChanged(isDeep);
        ViewUtils.setBackgroundColor(ThemeManager.getInstance().getColor(
                isDeep ? R.color.deep_background : R.color.main_background_color), getRootLayout());
        if (listView != null && listView.getAdapter() != null) {
            ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
