/*
 * Handles the server's reply to a task deletion. The handling is posted to the activity's UI
 * thread with runOnUiThread because it changes the screen's views. The class only overrides
 * onTaskMap of EmptyTaskListener.
 */
package sg.bigo.xhalo.iheima.task;

import android.widget.Toast;

import java.util.Map;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;

/** The server's answer to a task deletion: ends the wait and reloads the list, or says it failed. */
class DeleteTaskCallback extends EmptyTaskListener {

    final TaskListActivity activity;
    final FgTask task;

    DeleteTaskCallback(TaskListActivity activity, FgTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onTaskMap(final boolean success, final int resCode, int type, Map taskMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply that arrives after the screen began closing is dropped, so the views of
                // a finishing activity are not touched.
                if (activity.isFinishing()) {
                    return;
                }
                activity.hideProgress();
                // Success needs both the success flag and result code 0. Either one alone shows
                // the failure toast.
                if (success && resCode == 0) {
                    activity.loadCategories();
                } else {
                    Toast.makeText(activity, R.string.talriria_task_invite_common_contact_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
