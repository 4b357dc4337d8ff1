/*
 * Finishes the play activity when the chat-room logout action arrives. Broadcasts received while
 * the activity is finishing or already finished are ignored without logging, and other actions are
 * only logged.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class MusicPlayLogoutReceiver extends BroadcastReceiver {
	final MusicPlayActivity activity;

	MusicPlayLogoutReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (!activity.isFinishing() && !activity.isFinished()) {
			LogUtil.i(MusicPlayActivity.TAG,
					"onReceive() action = " + action);

			if (action.equals("sg.bigo.talriria.action.LOGOUT_CHAT_ROOM")) {
				activity.finish();
				return;
			}
		}
	}
}
