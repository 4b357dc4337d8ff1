package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;

final class TaskMapTask implements Runnable {
	final TaskListener callback;
	final boolean lastPage;
	final int count;
	final int labelId;
	final Map result;

	TaskMapTask(TaskListener callback, boolean lastPage, int count, int labelId, Map result) {
		this.callback = callback;
		this.lastPage = lastPage;
		this.count = count;
		this.labelId = labelId;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			callback.onTaskMap(lastPage, count, labelId, result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
