/*
 * Looks up which files a song has on the music server and puts the answer into the song's net
 * resource list. fetch runs request on a new worker thread, then posts the result through a
 * main-looper Handler, so the callback and the change to the list both happen on the main thread.
 * request returns null on any failure. fetch treats null and an empty list alike as a failure and
 * leaves the song's old resources in place.
 */
package cn.zenrevik.unkeep.vip.charge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.http.HttpUtil;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import config.ConfigStore;
import logging.AppLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the music server which files a song has (GET /resources?rid=..; one line each:
 * "QUALITY FORMAT BITRATE SIZE") and puts them in the song's net resources. The callback runs on
 * the main thread.
 */
public class MusicResourceFetcher {
    private static final String TAG = "MusicResourceFetcher";

    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    /**
     * music and callback must be non-null. Each call starts its own thread, so two calls for the
     * same song race, and whichever posts last sets the list.
     */
    public static void fetch(final Music music, final Callback callback) {
        new Thread(() -> {
            List<NetResource> resources = request(music.rid);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resources == null || resources.isEmpty()) {
                    callback.onFailed();
                } else {
                    // The list is cleared first, so it holds only the server's answer and not old
                    // entries plus new ones.
                    music.getNetResources().clear();
                    music.getNetResources().addAll(resources);
                    callback.onSuccess();
                }
            });
        }, "resource-fetch").start();
    }

    private static List<NetResource> request(long rid) {
        String base = ConfigStore.getString("appconfig", DownloadCore.KEY_SERVER_URL, "");
        // When no server address is stored in the "appconfig" section, or rid is not positive, no
        // request is made.
        if (TextUtils.isEmpty(base) || rid <= 0) {
            return null;
        }
        try {
            List<NetResource> resources = new ArrayList<>();
            for (String line : new String(HttpUtil.getBytes(base + "/resources?rid=" + rid), StandardCharsets.UTF_8).split("\n")) {
                // The line is split on single spaces, so a blank line or one with doubled spaces
                // gives other than four parts and is skipped rather than failing the fetch.
                String[] parts = line.trim().split(" ");
                if (parts.length == 4) {
                    NetResource resource = new NetResource();
                    // The first word must match a MusicQuality name exactly, while the format is
                    // upper-cased first, so "mp3" and "MP3" both match. Any bad name or number
                    // throws IllegalArgumentException (NumberFormatException is one), which drops
                    // the whole answer, not just this line.
                    resource.quality = MusicQuality.valueOf(parts[0]);
                    resource.format = NetResource.Format.valueOf(parts[1].toUpperCase());
                    resource.bitrate = Integer.parseInt(parts[2]);
                    resource.fileSize = Long.parseLong(parts[3]);
                    resources.add(resource);
                }
            }
            return resources;
        } catch (IOException | IllegalArgumentException e) {
            AppLog.warn(TAG, "fetch " + rid + " failed: " + e.getMessage());
            return null;
        }
    }
}
