package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;

final class TaskListTask implements Runnable {
	final TaskListener callback;
	final boolean lastPage;
	final int count;
	final int labelId;
	final long timeStamp;
	final List result;

	TaskListTask(TaskListener callback, boolean lastPage, int count, int labelId, long timeStamp, List result) {
		this.callback = callback;
		this.lastPage = lastPage;
		this.count = count;
		this.labelId = labelId;
		this.timeStamp = timeStamp;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			callback.onTaskList(lastPage, count, labelId, timeStamp, result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
