/*
 * Delivers an int code to a UidTypeByPhoneListener's onUidTypeResult when run. The code is passed
 * on unchanged, and a RemoteException from the call is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class UidTypeCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener callback;
	final int code;
	UidTypeCodeTask(sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener callback, int code) {
		super();
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onUidTypeResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
