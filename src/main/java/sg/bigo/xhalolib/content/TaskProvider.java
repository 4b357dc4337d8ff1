package sg.bigo.xhalolib.content;

import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.table.TaskTable;

/**
 * Provider over the task table: the user's tasks, one row per task_id (a row with a task_id
 * already stored replaces it). TASK_URI is the same table under the name the newer task model
 * uses.
 */
public class TaskProvider extends TableProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.task";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TaskTable.TABLE_NAME);
    public static final Uri TASK_URI = CONTENT_URI;

    public TaskProvider() {
        super(TaskTable.TABLE_NAME, CONTENT_URI);
    }
}
