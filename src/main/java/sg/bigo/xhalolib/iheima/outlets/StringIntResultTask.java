package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class StringIntResultTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.StringResultListener service;
	final String text;
	final int code;
	StringIntResultTask(sg.bigo.xhalolib.sdk.service.StringResultListener service, String text, int code) {
		super();
		this.service = service;
		this.text = text;
		this.code = code;
	}
	@Override
	public void run() {
		try {
			// This goes to onResult even though a code is carried, and the code is not checked
			// here.
			service.onResult(text, code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}
}
