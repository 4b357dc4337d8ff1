/*
 * On any of four unread or follow change broadcasts, posts a ReloadRunnable to the activity's UI
 * handler, which does the view refresh on a later pass of that handler. Other actions are ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KankanUnreadReceiver extends BroadcastReceiver {
	final CommunityMediaShareActivity activity;

	KankanUnreadReceiver(CommunityMediaShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(act)
				|| "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE".equals(act)
				|| "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(act)
				|| "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED".equals(act)) {
			activity.uiHandler.post(new ReloadRunnable(this));
		}
	}
}
