/*
 * Runs when ContactManager.syncContacts finishes one batch. It clears queryingPhones so the next
 * batch can start and appends the given uids to resultTypes. If pendingPhones is empty, it
 * notifies listeners, passes the accumulated list to saveStrangers, clears it and records the pull
 * time. Otherwise it schedules the next batch.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class SyncCompleteCallback implements NeighborCallbackAdapter.TokenCallback {
	
	final long[] phones;
	final int[] uids;
	final UidResultTask task;
	
	SyncCompleteCallback(UidResultTask task, int[] uids, long[] phones) {
		this.task = task;
		this.uids = uids;
		this.phones = phones;
	}

	@Override
	public void onComplete() {
		task.puller.queryingPhones.clear();
		for (int uid : uids)
		{
			task.puller.resultTypes.add(uid);
		}
		if (task.puller.pendingPhones.isEmpty()) {
			LogUtil.d("StrangerPuller", "All strange phones is load completed");
			task.puller.notifyListeners();
			// Copies resultTypes before it is cleared, so saveStrangers keeps its own list.
			List<Integer> list = new ArrayList<Integer>(task.puller.resultTypes.size());
			list.addAll(task.puller.resultTypes);
			StrangerContactInfoPuller.getInstance().saveStrangers(list);
			task.puller.resultTypes.clear();
			task.puller.saveLastPullTime();
		} else {
			task.puller.scheduleBatchQuery();
		}
		if (DebugFlags.debug) {
			LogUtil.d("StrangerPuller", "pull user info returned: " + Arrays.toString(phones));
		}
	}
}
