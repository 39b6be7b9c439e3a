package cn.zenrevik.mod.download;

/**
 * The download side's delegate (the host MainService hands the download proxy), and the error a
 * failed download task carries.
 */
public interface DownloadDelegate {

    enum ErrorCode {
        /** No server, or the server did not answer with the file. */
        NETWORK_ERROR,
        /** The file could not be written or moved into place. */
        IO_ERROR,
        /** Not enough free space for the file. */
        LIMIT_SPACE
    }
}
