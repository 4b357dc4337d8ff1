package sg.bigo.xhalo.iheima.task;

import android.view.View;
import android.widget.ExpandableListView;

/** Keeps the task groups expanded: a tap on a group header is consumed. */
class TaskGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TaskListActivity activity;

    TaskGroupClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
