/*
 * Applies a successful basic-profile update to local state. It copies gender, birthday, big head
 * icon URL and personal status into the contact row keyed by info.uid. It then syncs the gender to
 * the service, drops the user from the in-memory cache and forwards success to the optional caller
 * listener.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.cache.UserCacheManager;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

final class UserBasicInfoCallback implements ResultListener {
	final ContactInfoStruct info;
	final Context context;
	final ResultListener callback;

	UserBasicInfoCallback(ContactInfoStruct info, Context context, ResultListener callback) {
		this.info = info;
		this.context = context;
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
		LogUtil.debug(ContactInfoUpdater.TAG, "updateUserBasicInfo success!");
		ContentValues values = new ContentValues();
		values.put("gender", info.gender);
		values.put("birthday", info.birthday);
		values.put("head_icon_url_big", info.headIconUrlBig);
		values.put("personal_status", info.personalStatus);
		context.getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, values, "uid=\"" + info.uid + "\"",
		  null);

		// notifyChange sits inside this try, so if setGender throws because the service is
		// unbound, observers are not notified even though the row was already updated.
		try {
			YYServiceHelper.setGender(info.gender);
			context.getContentResolver().notifyChange(ContactProvider.ContactTable.NOTIFY_URI, null);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Evicting the uid makes the next cache read reload the profile instead of returning the
		// old gender or avatar.
		UserCacheManager.getInstance().removeUser(info.uid);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onFailure(int code) throws RemoteException {
		// The error code is logged and then handed to the caller listener unchanged.
		LogUtil.error(ContactInfoUpdater.TAG, "updateUserBasicInfo failed, error:" + code);
		if (callback != null) {
			callback.onFailure(code);
		}
	}

}
