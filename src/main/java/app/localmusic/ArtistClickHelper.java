/*
 * Sends a tap on an artist entry either straight to that artist's page or, when a song or album
 * has several artists, through a list dialog. onClick starts from the now-playing music and
 * onAlbumClick starts from an album. Multi-artist lists are fetched asynchronously through
 * LinkVipApi and cached in multiArtistMusicId and multiArtistList, keyed by a song rid or an album
 * id, so a repeat tap on the same key reuses the list. loadingRid blocks a second request for the
 * key already in flight and is reset to 0 when a response arrives. Every path ends in
 * goToArtistPage, which opens ArtistMusicFragment with an ArtistInfo that carries only the id.
 */
package app.localmusic;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.ui.dialog.ArtistListDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;

import api.LinkVipApi;
import bean.ArtistItem;
import player.PlayerManager;
import logging.AppLog;
import navigation.BundleBuilder;
import navigation.FragmentLauncher;
import network.ApiResponse;

import java.util.List;

/**
 * 歌手入口跳转
 */
public class ArtistClickHelper {
    private static final String TAG = "ArtistClickHelper";
    /**
     * Source of the Context and view. getContext and getView return null when it is null, and
     * callers then log instead of acting.
     */
    private final Fragment fragment;
    /**
     * Key of the cached list. Both fetch callbacks write here, so it holds a song rid after a song
     * fetch and an album id after an album fetch.
     */
    private long multiArtistMusicId;
    private List<ArtistItem> multiArtistList;
    /**
     * Fallback artist from the last album tapped, used only when the album artist request fails. 0
     * means none is known.
     */
    private long albumArtistId = 0; //来自专辑
    /**
     * Key being fetched, either a rid or an album id, with 0 meaning nothing is in flight. For
     * example, a second tap on rid 42 before its response arrives finds loadingRid == 42 and only
     * logs.
     */
    private long loadingRid = 0; //目前加载中的rid

    public ArtistClickHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onAlbumClick(AlbumInfo item) {
        if (item == null) {
            AppLog.error(TAG, "onAlbumClick info is null !");
            return;
        }
        // Stored before the fetch so the failure callback can still open the album's own artist.
        this.albumArtistId = item.getArtistId();
        checkAlbumArtists(item.getId());
    }

    public void onClick() {
        Music music = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            AppLog.error(TAG, "onClick music is null !");
        } else if (music.isMultiArtist()) { //多歌手
            checkMultiArtists();
        } else {
            goToArtistPage(music.artistId);
        }
    }

    private void checkAlbumArtists(long albumId) {
        // It is a cache hit only when the key matches and a list was stored. A successful response
        // with null data leaves the list null and forces a refetch.
        if (albumId == multiArtistMusicId && multiArtistList != null) {
            handleArtistsDialog(albumId);
        } else { //动请求多歌手
            fetchMultiArtistListById(albumId);
        }
    }

    private void checkMultiArtists() {
        Music music = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            AppLog.error(TAG, "checkMultiArtists nowPlayingMusic is null !");
        } else if (music.rid == multiArtistMusicId && multiArtistList != null) {
            showMultiArtistsDialog();
        } else { //动请求多歌手
            fetchMultiArtistList();
        }
    }

    private void fetchMultiArtistList() {
        Music nowPlaying = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (nowPlaying == null) {
            AppLog.error(TAG, "fetchMultiArtistList nowPlayingMusic is null !");
        } else {
            // Captured for the callback so the result is cached under the rid that was requested,
            // even if the playing song changes in the meantime.
            final long rid = nowPlaying.rid;
            if (loadingRid == rid) {
                AppLog.info(TAG, "fetchMultiArtistList Rid is loading !");
            } else {
                loadingRid = rid;
                LinkVipApi.fetchMultiArtists(rid, response -> onMultiArtistsFetched(rid, response));
            }
        }
    }

    private void fetchMultiArtistListById(long albumId) {
        if (loadingRid == albumId) {
            AppLog.error(TAG, "fetchMultiArtistListById Rid is loading !");
            return;
        }
        loadingRid = albumId;
        LinkVipApi.fetchAlbumArtists(albumId, response -> onMultiArtistsByIdFetched(albumId, response));
    }

    private Context getContext() {
        if (fragment == null) {
            AppLog.error(TAG, "getContext fragment info is null !");
            return null;
        }
        return fragment.getContext();
    }

    private View getView() {
        if (fragment == null) {
            AppLog.error(TAG, "getView fragment is null !");
            return null;
        }
        return fragment.getView();
    }

    private void goToArtistPage(long artistId) {
        // An id of 0 is treated as missing, so no page opens.
        if (artistId == 0) {
            AppLog.error(TAG, "goToArtistPage artistId == 0 !");
            return;
        }
        // The view is only checked, not used, so navigation is skipped once the fragment has no
        // view.
        if (getView() == null) {
            AppLog.error(TAG, "goToArtistPage view is null !");
            return;
        }
        ArtistInfo artistInfo = new ArtistInfo();
        // Only the id is filled, converted to a string.
        artistInfo.setId(String.valueOf(artistId));
        FragmentLauncher.open(ArtistMusicFragment.class, BundleBuilder.create()
                .put("artistInfo", artistInfo)
                .build());
    }

    private void handleArtistsDialog(long albumId) {
        if (multiArtistList == null || multiArtistList.isEmpty()) {
            AppLog.error(TAG, "handleArtistsDialog list is null !");
        } else if (multiArtistList.size() > 1) { //多歌手
            showMultiArtistsDialogForAlbum(albumId);
        } else {
            goToArtistPage(multiArtistList.get(0).getId());
        }
    }

    private void onAlbumArtistSelected(ArtistItem item) {
        goToArtistPage(item.getId());
    }

    private void onArtistSelected(ArtistItem item) {
        goToArtistPage(item.getId());
    }

    private void onMultiArtistsByIdFetched(long albumId,ApiResponse<List<ArtistItem>> response) {
        // Cleared before the outcome is examined so a later tap can request again whether this one
        // succeeded or failed.
        loadingRid = 0;
        if (response.isSuccess()) { //拉取成功
            multiArtistMusicId = albumId;
            multiArtistList = response.getData();
            handleArtistsDialog(albumId);
        } else { //拉取失败
            // On failure, the code opens the album's own artist if one is known and otherwise
            // shows the server message. Without a context nothing is shown.
            if (getContext() == null) {
                AppLog.error(TAG, "fetchMultiArtistListById getContext is null !");
            } else if (albumArtistId != 0) {
                goToArtistPage(albumArtistId);
            } else {
                ToastUtils.show(response.getMessage());
            }
        }
    }

    private void onMultiArtistsFetched(long rid, ApiResponse<List<ArtistItem>> response) {
        loadingRid = 0;
        if (response.isSuccess()) { //拉取成功
            multiArtistMusicId = rid;
            multiArtistList = response.getData();
            showMultiArtistsDialog();
        } else { //拉取失败
            // The error message is shown only while the fragment still has a context.
            if (getContext() != null) {
                ToastUtils.show(response.getMessage());
            }
        }
    }

    private void showMultiArtistsDialog() {
        Music currentPlaying = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (currentPlaying == null) {
            AppLog.error(TAG, "showMultiArtistsDialog nowPlayingMusic is null !");
        } else if (currentPlaying.rid != multiArtistMusicId) { //过判断一下
            AppLog.error(TAG, "showMultiArtistsDialog rid is diff !");
        } else if (multiArtistList == null || multiArtistList.isEmpty()) {
            AppLog.error(TAG, "showMultiArtistsDialog artistList is null !");
            ToastUtils.show("未获取到歌手信息, 请稍后重试");
        } else {
            Context context = getContext();
            if (context == null) {
                AppLog.error(TAG, "showMultiArtistsDialog context is null !");
            } else {
                ArtistListDialog dialog = new ArtistListDialog(context,fragment);
                dialog.setArtistList(multiArtistList);
                // The song dialog and the album dialog differ only in this listener, and both open
                // the chosen artist's page.
                dialog.setOnArtistClickListener(this::onArtistSelected);
                dialog.show();
            }
        }
    }

    private void showMultiArtistsDialogForAlbum(long albumId) {
        // Same guard for albums: the cached list must belong to the album being shown.
        if (albumId != multiArtistMusicId) { //过判断一下
            AppLog.info(TAG, "showMultiArtistsDialogForAlbum not same albumId : " + albumId + "multiArtistMusicId : " + multiArtistMusicId);
        } else if (multiArtistList == null || multiArtistList.isEmpty()) {
            AppLog.error(TAG, "showMultiArtistsDialogForAlbum artistList is null !");
            ToastUtils.show("未获取到歌手信息, 请稍后重试");
        } else {
            Context context = getContext();
            if (context == null) {
                AppLog.error(TAG, "showMultiArtistsDialogForAlbum context is null !");
            } else {
                ArtistListDialog dialog = new ArtistListDialog(context,fragment);
                dialog.setArtistList(multiArtistList);
                dialog.setOnArtistClickListener(this::onAlbumArtistSelected);
                dialog.show();
            }
        }
    }
}
