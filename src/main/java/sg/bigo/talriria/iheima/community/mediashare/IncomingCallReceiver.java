/*
 * Closes the video capture when an incoming call or room invite action is broadcast. It skips this
 * once the activity is finished or finishing, and other actions are ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IncomingCallReceiver extends BroadcastReceiver {
	final VideoRecordActivity activity;

	IncomingCallReceiver(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if ("sg.bigo.talriria.action.INCOMING_CALL".equals(act)
				|| "sg.bigo.talriria.action.INCOMING_INVITE_ROOM".equals(act)) {
			if (!activity.isFinished() && !activity.isFinishing()) {
				activity.closeCapture();
			}
		}
	}
}
