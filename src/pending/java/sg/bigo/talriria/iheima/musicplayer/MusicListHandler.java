/*
 * Drives the list screen's progress loop: message 1 refreshes progress and requeues itself with
 * the delay that refreshProgress returns. Other codes are ignored.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

class MusicListHandler extends Handler {
	final MusicListActivity activity;

	MusicListHandler(MusicListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			long next = activity.refreshProgress();
			activity.scheduleProgressUpdate(next);
			break;
		}
	}
}
