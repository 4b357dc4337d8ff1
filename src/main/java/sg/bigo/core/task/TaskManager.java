/*
 * Runs work on lazily created scheduled pools, one per TaskType, and hands callback results to the
 * main thread through a Handler on the main looper; every entry point ends in pool, and several
 * are plain aliases (schedule for executeDelayed, submit and runTask for the callback form of
 * execute).
 */
package sg.bigo.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.callback.ResultCallback;

/**
 * Runs tasks off the main thread, one pool per {@link TaskType}; a Callable's result is handed
 * to its callback on the main thread.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final EnumMap<TaskType, ScheduledExecutorService> pools = new EnumMap<>(TaskType.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls for one type build a single pool; BACKGROUND gets one
     * thread, IO and NETWORK two each.
     */
    private synchronized ScheduledExecutorService pool(TaskType type) {
        ScheduledExecutorService pool = pools.get(type);
        if (pool == null) {
            pool = Executors.newScheduledThreadPool(type == TaskType.BACKGROUND ? 1 : 2, r -> {
                Thread t = new Thread(r, "task-" + type.name().toLowerCase());
                // Daemon, so these pool threads alone never hold the process open.
                t.setDaemon(true);
                return t;
            });
            pools.put(type, pool);
        }
        return pool;
    }

    public Future<?> execute(TaskType type, Runnable task) {
        return pool(type).submit(task);
    }

    public void post(TaskType type, Runnable task) {
        pool(type).execute(task);
    }

    public Future<?> executeDelayed(TaskType type, long delayMs, Runnable task) {
        return pool(type).schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public Future<?> schedule(TaskType type, long delayMs, Runnable task) {
        return executeDelayed(type, delayMs, task);
    }

    public <T> Future<T> submit(TaskType type, Callable<T> task) {
        return pool(type).submit(task);
    }

    /** Runs task on the pool, then gives its result (null if it threw) to callback on the main thread. */
    public <T> Future<?> execute(TaskType type, final Callable<T> task, final ResultCallback<T> callback) {
        return pool(type).submit(() -> {
            // Stays null if the task throws, so the callback sees null both for a failure and for
            // a task that returned null; only Exceptions are caught, so an Error ends the task
            // without a callback.
            T result = null;
            try {
                result = task.call();
            } catch (Exception e) {
                android.util.Log.w("TaskManager2", "task failed", e);
            }
            final T r = result;
            // The result is posted, so callback runs on the main thread after the task has
            // finished, never on the pool thread.
            main.post(() -> callback.onResult(r));
        });
    }

    public <T> Future<?> submit(TaskType type, Callable<T> task, ResultCallback<T> callback) {
        return execute(type, task, callback);
    }

    public <T> Future<?> runTask(TaskType type, Callable<T> task, ResultCallback<T> callback) {
        return execute(type, task, callback);
    }
}
