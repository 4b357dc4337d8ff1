/*
 * Reacts to music broadcasts for the play screen. A metadata change restarts progress updates
 * after 1 ms and refreshes the track info, and a play-state change refreshes the play button.
 * Other actions are only logged.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class MusicPlayReceiver extends BroadcastReceiver {
	final MusicPlayActivity activity;

	MusicPlayReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.i(MusicPlayActivity.TAG, "onReceive() action = "
				+ action);

		if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
			activity.scheduleProgressUpdate(1L);
			activity.updateTrackInfo();
		} else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
			activity.updatePlayButton();
		}
	}
}
