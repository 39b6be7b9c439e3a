package cn.zenrevik.base.imageloader.glide;

import imageloader.RoundedCornersTransform;

/** How an image is loaded: decode format, corner rounding; set in a chain and ended by build(). */
public class KwRequestOptions {

    public enum DecodeFormat {
        PREFER_ARGB_8888,
        PREFER_RGB_565
    }

    private DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    private RoundedCornersTransform transform;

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
