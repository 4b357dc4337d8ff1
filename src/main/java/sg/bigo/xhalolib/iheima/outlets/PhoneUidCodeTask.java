/*
 * Delivers an int code to a PhoneUidListener's onPhoneUidResult when run. The code is not
 * inspected here, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class PhoneUidCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener callback;
	final int code;

	PhoneUidCodeTask(sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener callback, int code) {
		super();
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onPhoneUidResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
