package cn.zenrevik.base.bean;

/** One online file of a song: its quality, format, bitrate and size in bytes. */
public class NetResource {
    public enum Format {MP3, AAC, FLAC, APE, WAV, MP4}

    public MusicQuality quality;
    public Format format;
    public int bitrate;
    public long fileSize;
}
