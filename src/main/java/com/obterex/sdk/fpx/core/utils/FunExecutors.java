/*
 * Provides one shared background thread pool and a lazily created main-thread Handler, so callers
 * can push work off the UI thread or back onto it. Pool threads are created on demand, named from
 * an increasing counter and logged as they start, and idle threads end after 30 seconds.
 */
package com.obterex.sdk.fpx.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.fun.sdk.base.log.FunLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class FunExecutors {

    private static final FunExecutors INSTANCE = new FunExecutors();

    private final AtomicInteger mThreadNumber = new AtomicInteger(0);
    /**
     * Core size 0 with a SynchronousQueue means no task waits in a queue: each execute either
     * hands off to an idle thread or starts a new one, with no cap on thread count.
     */
    private final ExecutorService mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<>(), runnable -> {
        // getAndIncrement starts at 0, so the first thread is named FP-Thread-0, the next
        // FP-Thread-1.
        String name = "FP-Thread-" + mThreadNumber.getAndIncrement();
        FunLog.i("[FPThreadUtil|newThread] name: {0}", name);
        return new Thread(runnable, name);
    });

    private Handler mHandler;

    private FunExecutors() {
    }

    private Handler mainHandler() {
        // The Handler is built on first use, and the class lock ensures only one is created when
        // callers race.
        if (mHandler == null) {
            synchronized (FunExecutors.class) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mHandler;
    }

    public static ExecutorService executor() {
        return INSTANCE.mExecutor;
    }

    public static void exec(Runnable r) {
        INSTANCE.mExecutor.execute(r);
    }

    public static void runOnUI(Runnable r) {
        // On the main thread the task runs inline and has finished before runOnUI returns; from
        // any other thread it is queued and runs later.
        if (isUIThread()) {
            r.run();
            return;
        }
        INSTANCE.mainHandler().post(r);
    }

    public static void runOnUI(Runnable r, long delayMillis) {
        // Always posts, even from the main thread, so the runnable runs no sooner than delayMillis
        // later.
        INSTANCE.mainHandler().postDelayed(r, delayMillis);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
