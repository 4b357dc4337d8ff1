/*
 * A TaskListener.Stub whose three callbacks all do nothing, for subclasses to override
 * selectively; onTaskList is final, so it always stays empty.
 */
package sg.bigo.xhalolib.sdk.module.task;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public class EmptyTaskListener extends TaskListener.Stub {
    @Override
    public void onTasks(boolean success, int resCode, int type, TaskInfo[] tasks) {}

    @Override
    public void onTaskMap(boolean success, int resCode, int type, Map taskMap) {}

    @Override
    public final void onTaskList(boolean success, int resCode, int type, long value, List taskList) {}
}
