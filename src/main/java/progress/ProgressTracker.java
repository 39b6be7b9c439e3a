/*
 * Records the latest percent of each download task in a concurrent map; a report of 100 or more
 * removes the task, so only unfinished tasks stay in the map.
 */
package progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The latest download progress (percent) of each task, by task id. */
public final class ProgressTracker {

    public static final ProgressTracker instance = new ProgressTracker();

    private final Map<Integer, Integer> percents = new ConcurrentHashMap<>();

    private ProgressTracker() {
    }

    public void onProgress(int taskId, boolean isBook, long current, long total, int percent) {
        if (percent >= 100) {
            percents.remove(taskId);
        } else {
            percents.put(taskId, percent);
        }
    }
}
