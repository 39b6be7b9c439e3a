/*
 * Builds one Request per load through with(), which keeps the application context when there is
 * one, so a pending load holds no activity. A resource id wins over a URL: it is drawn at once on
 * the caller's thread, while a URL is fetched as bytes on a KwThreadPool NET job, decoded, passed
 * through the options' transform and posted to the main looper. Options come from apply() or a
 * fresh KwRequestOptions; the loader keeps no cache, so each into() fetches again.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;


import app.http.HttpUtil;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.thread.KwThreadPool;
import imagetarget.ImageTarget;
import logging.AppLog;

/**
 * Loads an image, from a drawable resource or a web address, into an ImageView or a target:
 * {@code ImageLoader.with(context).load(x).apply(options).into(view)}. Web images are fetched on
 * a network thread and shown on the main thread; a failed fetch leaves the view as it was.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** New options to set up and build(). */
    public KwRequestOptions config() {
        return new KwRequestOptions();
    }

    public static Request with(Context context) {
        return new Request(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** One load: what, how, and where it goes. */
    public static final class Request {
        private final Context context;
        private String url;
        private int resId;
        /**
         * Used when apply() is never called or is given null; only the transform and the decode
         * format are read here.
         */
        private KwRequestOptions options = new KwRequestOptions();

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request load(int resId) {
            this.resId = resId;
            return this;
        }

        public Request apply(KwRequestOptions options) {
            // Null is ignored, leaving the previous options in place.
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void into(final ImageView view) {
            if (view != null) {
                // The target holds the view until the fetch ends; a null view loads nothing.
                into(new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, imagetarget.Transition<? super Drawable> transition) {
                        view.setImageDrawable(resource);
                    }
                });
            }
        }

        public void into(final ImageTarget<Drawable> target) {
            // 0 means no resource was set; a request given both a resource and a URL shows the
            // resource only.
            if (resId != 0) {
                Drawable drawable = context.getDrawable(resId);
                // Only bitmap drawables go through the transform; other drawables, such as
                // vectors, are shown as they are.
                if (drawable instanceof BitmapDrawable && options.getTransform() != null) {
                    drawable = toDrawable(((BitmapDrawable) drawable).getBitmap());
                }
                if (drawable != null) {
                    target.onResourceReady(drawable, null);
                }
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Copied so a later load() on this request does not change the address of the job
            // already queued.
            final String address = url;
            KwThreadPool.executeJob(KwThreadPool.JobType.NET, () -> {
                final Bitmap bitmap = fetch(address);
                // A null bitmap, from a failed fetch or bytes the decoder cannot read, posts
                // nothing.
                if (bitmap != null) {
                    // The transform runs here on the main thread, not on the network thread.
                    MAIN.post(() -> target.onResourceReady(toDrawable(bitmap), null));
                }
            });
        }

        private Drawable toDrawable(Bitmap bitmap) {
            Bitmap shown = options.getTransform() == null ? bitmap : options.getTransform().transform(bitmap);
            return new BitmapDrawable(context.getResources(), shown);
        }

        private Bitmap fetch(String address) {
            try {
                BitmapFactory.Options decode = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel against ARGB_8888's 4 and drops alpha; any other
                // format keeps the decoder default.
                if (options.getDecodeFormat() == KwRequestOptions.DecodeFormat.PREFER_RGB_565) {
                    decode.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                byte[] data = HttpUtil.getBytes(address);
                // If getBytes gives null, data.length throws and the catch returns null like any
                // other failure.
                return BitmapFactory.decodeByteArray(data, 0, data.length, decode);
            } catch (Exception e) {
                AppLog.warn(TAG, "load failed " + address + ": " + e);
                return null;
            }
        }
    }
}
