/*
 * Each message 1 calls refreshProgress, which returns the delay, and scheduleProgressUpdate queues
 * the next tick with it. Other message codes are ignored.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for periodically refreshing the play progress.
 */
class MusicPlayHandler extends Handler {
	final MusicPlayActivity activity;

	MusicPlayHandler(MusicPlayActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			long delay = activity.refreshProgress();
			activity.scheduleProgressUpdate(delay);
			break;
		}
	}
}
