/*
 * Watches contact content and asks the model to re-query its local contact whenever a change is
 * reported. It skips the re-query while the model's loading flag is set, so a notification that
 * arrives mid-load does not start a second load.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class ContactObserver extends ContentObserver {

	final ContactInfoModel model;

	ContactObserver(ContactInfoModel model, Handler handler) {
		super(handler);
		this.model = model;
	}

	@Override
	public void onChange(boolean selfChange) {
		LogUtil.info(ContactInfoModel.TAG, "onChange()");
		if (!model.loading.get()) {
			model.queryLocalContact();
		}
	}

	/**
	 * Routes the URI-aware callback to the single-argument one, so both kinds of change
	 * notification behave the same.
	 */
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		this.onChange(selfChange);
	}

}
