/*
 * Binder stub for ResultListener that wraps another ResultListener for one uid. On success it
 * refreshes that uid's contact through ContactManager, then posts true with code 0. On failure it
 * posts false with the received code.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;

final class FollowResultStub extends ResultListener.Stub {
	final int uid;
	final ResultListener callback;

	FollowResultStub(int uid, ResultListener ob) {
		super();
		this.uid = uid;
		this.callback = ob;
	}

	@Override
	public void onSuccess() throws RemoteException {
		// The refresh runs before the post. If refreshContact throws, postFlagAndCode is not
		// reached and no success is reported.
		ContactManager.getInstance().refreshContact(uid);
		CallbackUtils.postFlagAndCode(callback, true, 0);
	}

	@Override
	public void onFailure(int code) throws RemoteException {
		CallbackUtils.postFlagAndCode(callback, false, code);
	}
}
