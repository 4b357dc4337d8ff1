/*
 * Binds one long-press menu entry to its task and the dialog showing it. A click closes the dialog
 * first and only then asks the activity to delete that task.
 */
package sg.bigo.xhalo.iheima.task;

import android.app.Dialog;
import android.view.View;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

/** "Delete" in a task's long-press menu. */
class OperationOnClickListener implements View.OnClickListener {

    final TaskListActivity activity;
    final FgTask task;
    final Dialog dialog;

    OperationOnClickListener(TaskListActivity activity, FgTask task, Dialog dialog) {
        this.activity = activity;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deleteTask(task);
    }
}
