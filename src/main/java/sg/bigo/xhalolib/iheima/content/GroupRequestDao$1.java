package sg.bigo.xhalolib.iheima.content;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;

/**
 * Saves the captured records once the contact pull finishes.
 */
public final class GroupRequestDao$1 implements ContactInfoPuller.PullCallback {
	final List val$records;
	final Context val$c;

	public GroupRequestDao$1(List records, Context context) {
		this.val$records = records;
		this.val$c = context;
	}

	@Override
	public final void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
		GroupRequestDao.saveJoinRecords(val$records, val$c);
	}

	/**
	 * When the pull fails, the records are not saved.
	 */
	@Override
	public final void onPullFailed() {
	}
}
