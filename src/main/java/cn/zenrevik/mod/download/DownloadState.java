package cn.zenrevik.mod.download;

/** The state of a download task. */
public enum DownloadState {
    Waiting, Downloading, Paused, Failed, Finished
}
