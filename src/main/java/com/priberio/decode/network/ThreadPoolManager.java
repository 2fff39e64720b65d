/*
 * Holds a lazily created shared instance that owns a single-thread executor and an eight-thread
 * fixed pool; network calls elsewhere submit their work to the fixed pool.
 */
package com.priberio.decode.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final int poolSize = 8;
    // 单线程的线程池对象
    ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    // 固定线程池的引用对象
    ExecutorService fixedPool = Executors.newFixedThreadPool(poolSize);

    public ThreadPoolManager() {
    }

    /**
     * The instance is created on first call, and its two executors are built along with it.
     */
    public static ThreadPoolManager getInstance() {
        if (null == instance) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    /**
     * 获得全局共用的线程池
     */
    public ExecutorService getFixedPool() {
        // This check only covers a null field; a pool that has been shut down is still returned as
        // it is.
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(poolSize);
        }
        return fixedPool;
    }
}
