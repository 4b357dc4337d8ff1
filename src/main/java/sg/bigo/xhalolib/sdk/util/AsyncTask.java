/*
 * Runs one piece of background work per instance. execute moves the task from PENDING to RUNNING,
 * calls onPreExecute, and submits doInBackground to a shared cached thread pool. The result is
 * then posted to the main handler, where onPostExecute or onCancelled runs and the status becomes
 * FINISHED. The cancelled flag is read at each hand-off, and the invoked flag decides whether the
 * pool runnable or cancel posts the final callback, so only one of them posts it.
 */
package sg.bigo.xhalolib.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A named background task: doInBackground runs on a shared pool, onPostExecute (or onCancelled)
 * then runs on the main thread. Each task runs once.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * A cached pool creates threads as needed and reuses idle ones, so tasks run in parallel
     * rather than queueing behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private volatile Status status = Status.PENDING;
    /**
     * Written by cancel on any thread and read on both the pool and main threads, so it must be
     * atomic.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Claims the final callback: whichever of the pool runnable and cancel sets it first delivers
     * the callback.
     */
    private final AtomicBoolean invoked = new AtomicBoolean();
    /**
     * Null until execute submits the work; cancel reads null as nothing to stop.
     */
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    /** The name the task is known by in logs. */
    protected String getTaskName() {
        return getClass().getSimpleName();
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // status never returns to PENDING, so a second execute throws even after the task has
        // FINISHED.
        if (status != Status.PENDING) {
            throw new IllegalStateException("task " + getTaskName() + " already " + status);
        }
        status = Status.RUNNING;
        // Runs on the calling thread before submit, so it always completes before doInBackground
        // starts.
        onPreExecute();
        future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                // If cancel has already claimed invoked, it has posted onCancelled(null) itself,
                // so this run does nothing.
                if (!invoked.compareAndSet(false, true)) return;
                Result result = null;
                try {
                    // Only a RuntimeException is caught; it is logged and result stays null, so
                    // the main-thread callback receives null.
                    if (!cancelled.get()) result = doInBackground(params);
                } catch (RuntimeException e) {
                    Logger.e("AsyncTask", getTaskName() + " failed", e);
                }
                final Result done = result;
                MainHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Read again on the main thread at delivery, so a cancel after
                        // doInBackground finished still turns the result into onCancelled(result).
                        if (cancelled.get()) {
                            onCancelled(done);
                        } else {
                            onPostExecute(done);
                        }
                        status = Status.FINISHED;
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Each update is a separate post, and updates that reach the main thread after a cancel
        // are dropped.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled.get()) onProgressUpdate(values);
            }
        });
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // Before execute, cancel reports true. Otherwise it returns the Future's answer, which is
        // false when the work has already completed.
        boolean result = future == null || future.cancel(mayInterruptIfRunning);
        // Posts onCancelled(null) only when the pool runnable has not started; once that runnable
        // has claimed invoked, it delivers the callback instead.
        if (future != null && invoked.compareAndSet(false, true)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onCancelled(null);
                    status = Status.FINISHED;
                }
            });
        }
        return result;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    /** The task's name in logs; tasks give their own. */
    public String getName() {
        return getClass().getSimpleName();
    }
}
