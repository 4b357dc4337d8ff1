/*
 * Releases a shared CountDownLatch when a per-task operation ends, whether it succeeds or fails,
 * so a waiting thread can proceed. Only success also stores taskId as the last synced task in the
 * account preferences.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import java.util.concurrent.CountDownLatch;

import sg.bigo.xhalo.callback.ResultCallback;
import sg.bigo.talriria.iheima.preferences.AccountStatusPrefs;

class CountDownCallback implements ResultCallback {
	final TaskModel service;
	final CountDownLatch latch;
	final long taskId;

	CountDownCallback(TaskModel taskModel, CountDownLatch latch, long tid) {
		this.service = taskModel;
		this.latch = latch;
		this.taskId = tid;
	}

	@Override
	public void onSuccess() {
		latch.countDown();
		AccountStatusPrefs.setLastSyncTaskTs(service.context, taskId);
	}

	@Override
	public void onFailure(int errorCode) {
		latch.countDown();
	}
}
