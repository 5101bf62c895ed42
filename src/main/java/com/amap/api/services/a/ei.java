/*
 * Holds a fixed-size thread pool with a bounded queue of 256 tasks and a concurrent map from each
 * task to its Future. The anonymous listener in d drops a task's map entry when its b callback
 * fires. It does so through the synchronized a(task, cancel), so removals are serialized.
 */
package com.amap.api.services.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池类
 */
public final class ei {
    private ExecutorService b;
    private ConcurrentHashMap<ej, Future<?>> c = new ConcurrentHashMap();
    private ej.a d = new ej.a() {
        @Override
        public void b(ej task) {
            ei.this.a(task, false);
        }

        @Override
        public void a(ej task) {
        }
    };
    private static ei a;

    private ei(int threadCount) {
        try {
            // Core and maximum size are both threadCount, so the pool never grows. A threadCount
            // below one makes the constructor throw IllegalArgumentException, which is caught
            // below and leaves b null.
            this.b = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(256));
        } catch (Throwable e) {
            cb.c(e, "TPool", "ThreadPool");
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 创建新的线程池类实例
     *
     * @param threadCount 线程池里线程数
     * @return ei
     */
    public static ei a(int threadCount) {
        // Each call builds a separate pool with its own task map.
        return new ei(threadCount);
    }


    private synchronized void a(ej task, boolean cancel) {
        try {

            Future future = (Future) this.c.remove(task);
            // With cancel false the Future is only forgotten, not interrupted; with true a running
            // task is interrupted.
            if ((cancel) && (future != null)) {
                future.cancel(true);
            }
        } catch (Throwable e) {
            cb.c(e, "TPool", "removeQueue");
            ThrowableExtension.printStackTrace(e);
        }
    }
}
