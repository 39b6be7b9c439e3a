package cn.zenrevik.base.bean.vinylquku;

/** A vinyl album as the favourites know it: its owner, names, id and whether it is paid ("1"). */
public class VinylAlbumInfo {
    private String uid;
    private String artist;
    private String album;
    private long albumId;
    private String payFlag;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }
}
