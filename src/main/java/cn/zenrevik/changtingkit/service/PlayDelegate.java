/*
 * Nests the single enum of failure kinds for an audiobook chapter's play. No values are assigned,
 * so each constant's ordinal follows its order in the list, and inserting a constant shifts every
 * later one.
 */
package cn.zenrevik.changtingkit.service;

/** Why an audiobook chapter failed to play. */
public interface PlayDelegate {
    enum ErrorCode {
        NETWORK_ERROR_OOT_START,
        NETWORK_ERROR_OOT_BUFFER,
        NETWORK_ERROR_ANTISTEALING,
        NETWORK_ERROR_DOWNERR,
        FILENOTEXIST,
        DECODE_FAILE,
        NO_DECODER,
        NO_HTTP_URL,
        NO_SDCARD,
        NO_SPACE,
        IO_ERROR,
        OTHERDOWNERR,
        NO_NETWORK,
        UNKNOWN,
        ONLYWIFI,
        DOWNWHENPLAY,
        NOCOPYRIGHT,
        PLAYER_ERROR,
        PLAYER_NOT_CONNECTED,
        USER_NOT_LOGIN
    }
}
