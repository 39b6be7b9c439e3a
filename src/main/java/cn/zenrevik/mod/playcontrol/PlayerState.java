/*
 * Holds one mutable snapshot of the current play: texts, ids, status, cover, timing and list
 * position. Callers set it field by field through setters and read it back, as the floating play
 * control does with title and status. Several accessors are aliases over one field, so a write
 * through any of them is seen by all. The cover fields follow one rule: a new address clears the
 * local file, while a new local file leaves the address.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.PlayDelegate;
import player.CoverSource;

/**
 * The state of what plays now. contentType: 1 music, 4 audiobook, 5 FM; the callers also read it
 * as the play type, the mode and the effect type.
 */
public class PlayerState {
    public enum Status {
        INIT, STOP, BUFFERING, PAUSE, PLAYING, FAILED
    }

    private int contentType = 1;
    private String title;
    private String artist;
    private String album;
    private long musicId;
    private PlayContent playContent;
    /**
     * A fresh state reports INIT and SUCCESS until the player sets them.
     */
    private Status status = Status.INIT;
    private PlayDelegate.ErrorCode errorCode = PlayDelegate.ErrorCode.SUCCESS;
    private boolean favorite;
    private boolean favoriteSupported;
    private CoverSource coverSource;
    private String imageUrl;
    private String coverLocal;
    private int duration;
    private int position;
    private int buffered;
    private String positionText;
    private String durationText;
    private boolean ready;
    private int index;
    private int total;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * getPlayType, getMode and getEffectType all return contentType, so setPlayType(4) makes each
     * of them, and getContentType, return 4.
     */
    public int getPlayType() {
        return contentType;
    }

    public void setPlayType(int playType) {
        setContentType(playType);
    }

    public int getMode() {
        return contentType;
    }

    public int getEffectType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public PlayContent getPlayContent() {
        return playContent;
    }

    /**
     * Same field as getPlayContent.
     */
    public PlayContent getCurrentPlayContent() {
        return playContent;
    }

    public void setPlayContent(PlayContent playContent) {
        this.playContent = playContent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setErrorCode(PlayDelegate.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteSupported(boolean favoriteSupported) {
        this.favoriteSupported = favoriteSupported;
    }

    /**
     * Clears coverLocal so a stale local file does not win over the new address in getCoverInfo.
     */
    public void setCoverUrl(CoverSource source, String url) {
        coverSource = source;
        imageUrl = url;
        coverLocal = null;
    }

    /**
     * Keeps imageUrl, so getImageUrl still returns the last address after a local file is set.
     */
    public void setCoverLocal(CoverSource source, String path) {
        coverSource = source;
        coverLocal = path;
    }

    public void clearCover() {
        // Afterwards getCoverInfo and getImageUrl both return null.
        coverSource = null;
        imageUrl = null;
        coverLocal = null;
    }

    /** The cover for logs and views: the local file if there is one, else the address. */
    public Object getCoverInfo() {
        // Example: with no local file, source S and address u give S, a space, then u; with a
        // local path p the result is just p, whatever the address; with neither it is null.
        return coverLocal != null ? coverLocal : (imageUrl == null ? null : coverSource + " " + imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBuffered(int buffered) {
        this.buffered = buffered;
    }

    public void setPositionText(String positionText) {
        this.positionText = positionText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }
}
