/*
 * Builds signed URLs for the band-list and music-search requests and runs them on the NET thread
 * pool. Each public method checks isApiReady, fills a request bean, and copies its fields into the
 * JSON object returned by NativeBridge.o(). It then signs that JSON with buildWbdParam, appends
 * the result to the base URL from ApiUrls, and hands everything to submitRequest. Results reach
 * the ResultCallback through ResponseRequest and the instance's Handler.
 */
package cn.zenrevik.base.util;

import android.os.Handler;
import android.text.TextUtils;

import logging.AppLog;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.thread.KwThreadPool;
import api.ResultCallback;
import network.RequestHandle;
import requests.BandListRequest;
import requests.BaseRequest;
import requests.PostRequest;
import requests.SearchRequest;
import response.ResponseRequest;
import net.NetRequest;
import sign.SignKeys;

import org.json.JSONObject;

/**
 * 音乐列表相关API
 */
public class MusicListApi {
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this class must
     * be created on a thread that has a Looper.
     */
    private final Handler mHandler = new Handler();

    /**
     * With network settings enabled, WbdSigner signs with both the app key and the secret.
     * Otherwise NativeBridge.a gets the data and the app key only. Either way the output is
     * appended verbatim after the base URL.
     */
    private static String buildWbdParam(String data) {
        AppLog.debug("BasicModeApi", "http -> createWDBParam data:" + data);
        if (AppConfig.isNetworkEnabled()) {
            return WbdSigner.sign(data, SignKeys.getAppKey(), SignKeys.getSecret());
        }
        return NativeBridge.a(data, SignKeys.getAppKey());
    }

    private <T> RequestHandle submitRequest(BaseRequest request,
                                            ResultCallback<T> callback,
                                            final String url) {
        // The anonymous subclass pins getUrl to the prebuilt URL. The same object is both the job
        // handed to the pool and the handle returned to the caller.
        NetRequest netRequest =
                new ResponseRequest<T>(mHandler, request, callback) {
                    @Override
                    protected String getUrl() {
                        return url;
                    }
                };
        // Only PostRequest subclasses switch to POST; all others go out as GET.
        if (request instanceof PostRequest) {
            netRequest.setPost(true);
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, netRequest);
        return netRequest;
    }

    public RequestHandle getBandListInfo(long bandId, int startPn, int length,
                                         ResultCallback<KwList<Music>> cb) {
        // isApiReady is true because isReleaseBuild returns true. If it were false, callers would
        // receive null instead of a handle.
        if (!isApiReady()) {
            return null;
        }
        BandListRequest request = new BandListRequest();
        request.setBandId(bandId);
        request.setPn(startPn);
        request.setRn(length);

        StringBuilder url = new StringBuilder(ApiUrls.urls.getBandListUrl());
        JSONObject params = NativeBridge.o();
        try {
            params.put("id", request.getBandId());
            params.put("pn", request.getPn());
            params.put("rn", request.getRn());
        } catch (Exception e) {
            AppLog.error("BasicModeApi", " m:getBandListInfoWBDUrl", e);
        }
        url.append(buildWbdParam(params.toString()));
        AppLog.debug("BasicModeApi", "getBandListInfoWBDUrl:" + url);
        return submitRequest(request, cb, url.toString());
    }

    public RequestHandle getSearchMusic(String songName, String artist, String album, int startPn, int length,
                                        ResultCallback<KwList<Music>> cb) {
        if (!isApiReady()) {
            return null;
        }
        TextUtils.isEmpty(songName);
        TextUtils.isEmpty(artist);
        TextUtils.isEmpty(album);

        SearchRequest request = new SearchRequest();
        // The album argument is sent under "key". The album field itself is blanked, as is the
        // filter, and the search mode is ALL.
        request.setKey(album);
        request.setSongName(songName);
        request.setArtist(artist);
        request.setPn(startPn);
        request.setRn(length);
        request.setAlbum("");
        request.setFilter("");
        request.setSearchMode(SearchMode.ALL.toString());

        StringBuilder url = new StringBuilder(ApiUrls.urls.getSearchUrl());
        JSONObject params = NativeBridge.o();
        try {
            params.put("pn", request.getPn());
            params.put("rn", request.getRn());
            params.put("key", request.getKey());
            params.put("songName", request.getSongName());
            params.put("artist", request.getArtist());
        } catch (Exception e) {
            AppLog.error("BasicModeApi", " m:getSearchMusicWBDUrl", e);
        }
        url.append(buildWbdParam(params.toString()));
        AppLog.debug("BasicModeApi", "getSearchMusicWBDUrl:" + url);
        return submitRequest(request, cb, url.toString());
    }

    private boolean isApiReady() {
        // True in test mode or in a release build.
        return AppConfig.isTestMode() || AppConfig.isReleaseBuild();
    }
}
