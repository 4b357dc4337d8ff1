/*
 * Receives broadcasts for the tabs host and compares the intent's action with four fixed action
 * strings, returning early when the intent itself is null.
 */
package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotifyActionReceiver extends BroadcastReceiver {
	final FragmentTabs tabs;

	NotifyActionReceiver(FragmentTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The guard keeps the getAction calls below from dereferencing null.
		if (intent == null) {
			return;
		}

		// These actions are received but nothing is done with them
		if ("sg.bigo.xhalo.action.NOTIFY_DISCOVER_UNREAD_CHANGE".equals(intent
				.getAction())) {
		} else if ("sg.bigo.xhalo.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED"
				.equals(intent.getAction())) {
		} else if ("sg.bigo.xhalo.action.NOTIFY_NEW_STRANGER_PHONE"
				.equals(intent.getAction())) {
		} else if ("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED"
				.equals(intent.getAction())) {
		}
	}
}
