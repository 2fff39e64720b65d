package com.priberio.decode.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton around two static pools, so every caller shares the same threads. Both pools hand work
 * straight to a thread through a SynchronousQueue. Any task submitted while all threads are busy
 * is silently dropped by DiscardPolicy, not queued.
 */
public class TaskExecutor {

    /** TaskExecutor 인스턴스*/
    private static TaskExecutor instance;

    /** 현재 시스템 CPU 코어 수*/
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /** ThreadPool의 근무 스레드 수*/
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT-1, 4));

    /** 스레드 수의 최대 값. 여기서는 CORE_POOL_SIZE의 값으로 설정*/
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;

    /** 스레드 생성에 사용되는 팩토리 메소드*/
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            SecurityManager s = System.getSecurityManager();
            ThreadGroup group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Numbering starts at 1 and the counter is shared by all threads of this pool.
            return new Thread(group, r, "Thread count #" + threadNumber.getAndIncrement());
        }
    };

    /** SynchronousQueue 형태의 스레드 큐*/
    private static final BlockingQueue<Runnable> poolWorkQueue = new SynchronousQueue<Runnable>();

    /** SynchronousQueue 형태의 스레드 큐*/
    private static final BlockingQueue<Runnable> singleWorkQueue = new SynchronousQueue<Runnable>();

    /** 설정된 스레드 수를 초과한 경우 스레드 처리를 위한 핸들러*/
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();

    /** ExecutionThread 풀*/
    private static final ExecutorService executor;

    /** ExecutionThread 풀*/
    private static final ExecutorService singleExecutor;

    /** 스레드풀의 정적 생성*/
    static {
        // ThreadPoolExecutor 생성
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                0L, TimeUnit.MILLISECONDS, poolWorkQueue, threadFactory, rejectedHandler);
        // Pool size is CPU count minus one, kept within 2..4: 1 or 2 cores give 2, 4 cores give 3,
        // and 8 or more give 4. Core threads never time out, and the keep-alive of 0 has no effect
        // because max equals core.
        poolExecutor.allowCoreThreadTimeOut(false);

        executor = poolExecutor;

        // ThreadPoolExecutor 생성
        ThreadPoolExecutor poolExecutor2 = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS, singleWorkQueue, rejectedHandler);
        // A single worker using the default thread factory. A second task sent while it is busy is
        // discarded.
        poolExecutor2.allowCoreThreadTimeOut(false);

        singleExecutor = poolExecutor2;
    }

    /**
     * TaskExecutor 정적 리턴 메소드 (Singleton)
     * @return TaskExecutor
     */
    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * ThreadPool 리턴 메소드
     * @return ExecutorService
     */
    public ExecutorService getExecutor() {
        // Returns the shared static pool, so shutting it down affects every caller.
        return executor;
    }
}
