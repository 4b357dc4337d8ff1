package sg.bigo.talriria.util;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;

/** Runs a named start-up task on the main thread or, otherwise, on the background pool. */
public final class TaskScheduler {

    public interface InitTask {
        void run();
    }

    private TaskScheduler() {
    }

    public static void execute(boolean onMainThread, String name, final InitTask task) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        };
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            TaskManager.getInstance().post(TaskType.BACKGROUND, r);
        }
    }
}
