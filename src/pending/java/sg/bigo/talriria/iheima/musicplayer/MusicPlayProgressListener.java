/*
 * Turns user drags on the play screen's seek bar into a target position, accepting at most one
 * change every 250 ms.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.SystemClock;
import android.widget.SeekBar;

class MusicPlayProgressListener implements SeekBar.OnSeekBarChangeListener {
	final MusicPlayActivity activity;

	MusicPlayProgressListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	public void onStartTrackingTouch(SeekBar bar) {
		// pendingSeek holds the time of the last accepted change; zeroing it lets the first change
		// of a drag pass.
		activity.pendingSeek = 0L;
		activity.userSeeking = true;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser || activity.musicService == null) {
			return;
		}

		long now = SystemClock.elapsedRealtime();
		if (now - activity.pendingSeek > 250L) {
			activity.pendingSeek = now;
			// Progress is in thousandths of the duration: a duration of 180000 and progress 500
			// give 90000.
			activity.pausedPosition = activity.duration * progress / 1000L;

			// Outside a drag, refreshProgress runs with the target, which is then reset to -1.
			if (!activity.userSeeking) {
				activity.refreshProgress();
				activity.pausedPosition = -1L;
			}
		}
	}

	public void onStopTrackingTouch(SeekBar bar) {
		activity.pausedPosition = -1L;
		activity.userSeeking = false;
	}
}
