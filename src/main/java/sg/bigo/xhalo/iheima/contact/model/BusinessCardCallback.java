/*
 * Bridges a service-side business-card update back into the local contact store. When the update
 * succeeds, the card is written into the contact row for userId and observers of the contact table
 * are notified. Only after that is the wrapped listener told, so the caller sees fresh data. A
 * failure is logged and forwarded unchanged.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Wraps an optional caller listener; all four fields are fixed at construction and read only in
 * the result callbacks.
 */
final class BusinessCardCallback implements ResultListener {
	final ResultListener callback;
	final BusinessCard card;
	final Context context;
	final int userId;

	BusinessCardCallback(ResultListener callback, BusinessCard card, Context context, int userId) {
		this.callback = callback;
		this.card = card;
		this.context = context;
		this.userId = userId;
	}

	/**
	 * No Binder backs this listener, so it returns null.
	 */
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailure(int res) throws RemoteException {
		Logger.debug(ContactInfoUpdater.TAG, "update business card failed");
		if (callback != null) {
			callback.onFailure(res);
		}
	}

	@Override
	public void onSuccess() throws RemoteException {
		Logger.debug(ContactInfoUpdater.TAG, "update business card success");
		// ContactInfoLoader.putBusinessCard fills the column values from the card, and those are
		// what the row update writes.
		ContentValues values = new ContentValues();
		ContactInfoLoader.putBusinessCard(values, card);
		// With a null context the local write and notification are skipped, but the caller is
		// still told of success.
		if (context != null) {
			context.getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, values, "uid=\""
			  + userId + "\"", null);
			// The notification comes after the update so that content observers reload rows that
			// already hold the new card.
			context.getContentResolver().notifyChange(ContactProvider.ContactTable.NOTIFY_URI, null);
		}
		// The caller listener is optional, so a null one is simply not called.
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
