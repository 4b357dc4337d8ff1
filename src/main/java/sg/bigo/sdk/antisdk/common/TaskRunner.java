/*
 * Runs SDK tasks after a delay, either through a TaskScheduler supplied by the host or, when none
 * is given, through its own single-thread scheduled executor that reads the delay as milliseconds.
 * Errors thrown while posting are reported instead of reaching the caller.
 */
package sg.bigo.sdk.antisdk.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.antisdk.api.TaskScheduler;

public final class TaskRunner {
    /**
     * Created only when no scheduler is passed in; otherwise it stays null.
     */
    public ScheduledExecutorService executor;

    private TaskScheduler scheduler;

    public TaskRunner(TaskScheduler scheduler) {
        if (scheduler == null) {
            // A single thread means default-scheduled tasks run one at a time.
            executor = Executors.newSingleThreadScheduledExecutor();
            this.scheduler = new TaskScheduler() {
                @Override
                public final void post(Runnable runnable, long delay) {
                    executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                }
            };
        } else {
            this.scheduler = scheduler;
        }
    }

    public final void post(Runnable runnable, long delay) {
        try {
            scheduler.post(runnable, delay);
        } catch (Throwable throwable) {
            sg.bigo.sdk.antisdk.bio.report.ErrorReporter.getInstance().report(throwable);
        }
    }
}
