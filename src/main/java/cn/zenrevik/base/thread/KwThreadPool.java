package cn.zenrevik.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: one pool for network jobs, one for the jobs that start at once,
 * and one thread for everything else, which runs those jobs in the order they were given.
 */
public final class KwThreadPool {

    /** What kind of job: network requests and jobs that start at once run on their own pools. */
    public enum JobType {
        IMMEDIATELY,
        NET
    }

    private static final ExecutorService WORK = Executors.newSingleThreadExecutor(factory("kw-work"));
    private static final ExecutorService NOW = Executors.newCachedThreadPool(factory("kw-now"));
    private static final ExecutorService NET = Executors.newFixedThreadPool(4, factory("kw-net"));

    private KwThreadPool() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static void execute(Runnable job) {
        WORK.execute(job);
    }

    public static void executeJob(JobType type, Runnable job) {
        (type == JobType.NET ? NET : NOW).execute(job);
    }

    public static void runThread(Runnable job) {
        execute(job);
    }
}
