/*
 * Counts down a shared latch once per sync, on success or failure, so a waiting thread can
 * continue. On success it also stores the timestamp given at construction as "last_sync_task_ts"
 * in the private "acc_status" preferences.
 */
package sg.bigo.talriria.iheima.fgservice.task;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import sg.bigo.talriria.util.TaskCallback;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;

/**
 * called when sync all taskes finish
 */
public final class SyncFinishCallback implements TaskCallback {
    final TaskModel taskModel;
    final CountDownLatch latch;
    final long timestamp;

    public SyncFinishCallback(TaskModel taskModel, CountDownLatch latch, long ts) {
        this.taskModel = taskModel;
        this.latch = latch;
        timestamp = ts;
    }

    /**
     * Callback when a invoke finish
     */
    @Override
    public final void onComplete() {
        // The latch is released before the preference write, and apply() writes in the background,
        // so a waiter may resume before the timestamp is stored.
        latch.countDown();
        Context context = taskModel.context;
        long last = timestamp;
        context.getSharedPreferences("acc_status", Context.MODE_PRIVATE).edit()
                .putLong("last_sync_task_ts", last).apply();
    }

    @Override
    public final void onError() {
        // A failed sync releases the latch too but leaves the stored timestamp at its last
        // successful value.
        latch.countDown();
    }
}
