package cn.zenrevik.base.imageloader.glide;

import imageloader.RoundedCornersTransform;

/** How an image is loaded: decode format, corner rounding; set in a chain and ended by build(). */
public class KwRequestOptions {

    public enum DecodeFormat {
        PREFER_ARGB_8888,
        PREFER_RGB_565
    }

    public enum CompressFormat {
        JPEG,
        PNG,
        WEBP
    }

    private int quality = 100;
    private DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    private CompressFormat compressFormat = CompressFormat.PNG;
    private boolean dontAnimate;
    private RoundedCornersTransform transform;

    public KwRequestOptions setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public KwRequestOptions setDecodeFormat(DecodeFormat format) {
        this.decodeFormat = format;
        return this;
    }

    public KwRequestOptions setCompressFormat(CompressFormat format) {
        this.compressFormat = format;
        return this;
    }

    public KwRequestOptions setDontAnimate(boolean dontAnimate) {
        this.dontAnimate = dontAnimate;
        return this;
    }

    public KwRequestOptions transform(RoundedCornersTransform transform) {
        this.transform = transform;
        return this;
    }

    public KwRequestOptions build() {
        return this;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public RoundedCornersTransform getTransform() {
        return transform;
    }
}
