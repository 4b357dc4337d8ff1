/*
 * Passes a list of FrozenInfo entries to a FrozenStsListener's onFrozenSts when run. Only the
 * reference is kept, and any RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import com.yy.sdk.config.FrozenInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;

final class FrozenListTask implements Runnable {
	final FrozenStsListener callback;
	final List<FrozenInfo> infos;

	FrozenListTask(FrozenStsListener callback, List<FrozenInfo> infos) {
		this.callback = callback;
		this.infos = infos;
	}

	@Override
	public void run() {
		try {
			callback.onFrozenSts(infos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
