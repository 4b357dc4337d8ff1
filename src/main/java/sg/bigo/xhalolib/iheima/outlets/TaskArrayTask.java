package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

final class TaskArrayTask implements Runnable {
	final TaskListener callback;
	final boolean lastPage;
	final int count;
	final int timeStamp;
	final TaskInfo[] result;

	TaskArrayTask(TaskListener callback, boolean lastPage, int count, int timeStamp, TaskInfo[] result) {
		this.callback = callback;
		this.lastPage = lastPage;
		this.count = count;
		this.timeStamp = timeStamp;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			callback.onTasks(lastPage, count, timeStamp, result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
