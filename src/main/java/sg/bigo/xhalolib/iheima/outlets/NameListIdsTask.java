package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

final class NameListIdsTask implements Runnable {
	final NameListListener callback;
	final int state;
	final String[] names;
	final int[] uids;

	NameListIdsTask(NameListListener callback, int state, String[] names, int[] uids) {
		this.callback = callback;
		this.state = state;
		this.names = names;
		this.uids = uids;
	}

	@Override
	public void run() {
		try {
			callback.onResult(state, names, uids);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
