/*
 * Runs crash-reporter work off the caller's thread on one shared pool of two scheduler threads.
 * execute runs a task as soon as a thread is free, and schedule runs it after delayMs milliseconds
 * and returns a future that can cancel it.
 */
package sg.bigo.crashreporter.base;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 异步执行任务管理器
 */
public final class TaskExecutor {

    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static ScheduledFuture schedule(long delayMs, Runnable runnable) {
        return executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
