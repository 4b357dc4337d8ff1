/*
 * Wraps a caller listener so that a successful save clears the model's contactData dirty flag
 * before success is forwarded. A failure is forwarded and leaves the flag set, so the data still
 * counts as unsaved.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class ModelCallbackWrapper implements ResultListener {

	final ContactInfoModel model;
	final ResultListener callback;

	ModelCallbackWrapper(ContactInfoModel model, ResultListener callback) {
        this.model = model;
		this.callback = callback;
	}

	@Override
	public void onFailure(int res) throws RemoteException {
		if (callback != null) {
			callback.onFailure(res);
		}
	}

	@Override
	public void onSuccess() throws RemoteException {
        // The flag is cleared before the caller runs, so a caller that checks dirty in onSuccess
        // sees false.
        model.contactData.dirty = false;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * No Binder backs this listener, so it returns null.
	 */
	@Override
	public IBinder asBinder() {
		return null;
	}

}
