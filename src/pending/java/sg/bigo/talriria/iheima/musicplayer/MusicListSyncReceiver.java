/*
 * Keeps the list screen in step with music broadcasts. A metadata change recomputes the playing
 * row, restarts progress updates after 1 ms and updates the track info. A play-state change
 * recomputes the playing row and the play button. Other actions are only logged.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class MusicListSyncReceiver extends BroadcastReceiver {
	final MusicListActivity activity;

	MusicListSyncReceiver(MusicListActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.i(MusicListActivity.TAG, "onReceive() action = "
				+ action);

		if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
			activity.updatePlayingPosition();
			activity.scheduleProgressUpdate(1L);
			activity.updateTrackInfo();
		} else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
			activity.updatePlayingPosition();
			activity.updatePlayButton();
		}
	}
}
