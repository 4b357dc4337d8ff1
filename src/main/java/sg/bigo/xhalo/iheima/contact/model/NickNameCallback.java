/*
 * Completes a nickname change once the service reports success. It first pushes the new name to
 * the service helper, then writes it into the "name" column of the contact row for userId. It then
 * notifies the contact table's observers and finally forwards success to the optional caller
 * listener. Failures are passed through as they are.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

final class NickNameCallback implements ResultListener {
	final String nickName;
	final Context context;
	final int userId;
	final ResultListener callback;

	NickNameCallback(String nickName, Context context, int userId, ResultListener callback) {
		this.nickName = nickName;
		this.context = context;
		this.userId = userId;
		this.callback = callback;
	}

	/**
	 * No Binder backs this listener, so it returns null.
	 */
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess() throws RemoteException {
		LogUtil.debug(ContactInfoUpdater.TAG, "update user nick name success");
		// An unbound service only prints the stack trace; the local row is still updated below.
		try {
			YYServiceHelper.setNickName(nickName);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		ContentValues values = new ContentValues();
		values.put("name", nickName);
		// The context is used here without a null check, so it must be non-null when success
		// arrives.
		context.getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, values,
		  "uid=\"" + userId + "\"", null);
		context.getContentResolver().notifyChange(ContactProvider.ContactTable.NOTIFY_URI, null);
		// The caller listener is optional, so a null one is simply not called.
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onFailure(int res) throws RemoteException {
		if (callback != null) {
			callback.onFailure(res);
		}
	}

}
