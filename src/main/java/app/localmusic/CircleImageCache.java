/*
 * Keeps weakly held circular image views by id and, while rotation is on, advances a shared
 * rotation angle and asks each live view to redraw about every 30 ms. setRotating starts or stops
 * the loop through refreshHandler, and each message 0 re-posts itself after its tick. Adding and
 * removing views changes the map only while enabled is true.
 */
package app.localmusic;

import android.os.Message;
import android.widget.ImageView;

import cn.zenrevik.base.uilib.CircleImageView;
import cn.zenrevik.base.uilib.CircleProgressView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.AppLog;

/**
 * 用于刷新圆形图片的旋转角度
 *
 */
public class CircleImageCache {
    public static boolean enabled = true;
    public static Map<Long, WeakReference<ImageView>> circleViews = new HashMap<>();
    public static float rotationAngle = 0.0F;
    public static long lastTimestamp = 0;
    public static RefreshHandler refreshHandler = new RefreshHandler(CircleImageCache::refreshCircles);

    private static void refreshCircles(Message msg) {
        if (msg.what == 0) {
            // At 0.5 degrees per tick the angle runs 0, 0.5, … 360, then 360.5 resets it to 0, so
            // one turn takes 721 ticks, about 21.6 s at 30 ms each.
            rotationAngle += 0.5f;
            if (rotationAngle > 360) {
                rotationAngle = 0.0f;
            }
            Iterator<Map.Entry<Long, WeakReference<ImageView>>> iterator = circleViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, WeakReference<ImageView>> entry = iterator.next();
                // Entries whose view was collected stay in the map and are skipped on every tick.
                if (entry.getValue() == null || entry.getValue().get() == null) continue;
                entry.getValue().get().postInvalidate();
            }
            // The loop continues until setRotating removes the queued message 0.
            refreshHandler.sendEmptyMessageDelayed(0, 30);
        }
    }

    public static synchronized void addCircleView(long id, ImageView imageView) {
        if (enabled) {
            circleViews.put(id, new WeakReference<>(imageView));
            AppLog.info("CircleImageUtils", " add end CACHE_CIRCLE_MAP.size:" + circleViews.size());
        }
    }

    public static synchronized void removeCircleView(ImageView imageView) {
        if (enabled) {
            // Only these two view types expose the id used as the key, so any other ImageView
            // removes nothing.
            if (imageView instanceof CircleImageView) {
                circleViews.remove(((CircleImageView) imageView).getCircleId());
            }
            if (imageView instanceof CircleProgressView) {
                circleViews.remove(((CircleProgressView) imageView).getCircleId());
            }
            AppLog.info("CircleImageUtils", " remove end CACHE_CIRCLE_MAP.size:" + circleViews.size());
        }
    }

    public static void setRotating(boolean isRotating) {
        if (enabled) {
            // Clearing pending ticks first keeps a repeated call from starting a second loop that
            // would double the speed.
            refreshHandler.removeMessages(0);
            if (isRotating) {
                refreshHandler.sendEmptyMessage(0);
            }
        }
    }
}
