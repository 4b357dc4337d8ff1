/*
 * Turns user drags on the list screen's seek bar into a target position on the activity, accepting
 * at most one change every 250 ms.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.SystemClock;
import android.widget.SeekBar;

class MusicListSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MusicListActivity activity;

	MusicListSeekBarListener(MusicListActivity activity) {
		this.activity = activity;
	}

	public void onStartTrackingTouch(SeekBar bar) {
		// Zeroing the time lets the first change of a drag pass the 250 ms check.
		activity.lastSeekTime = 0L;
		activity.userSeeking = true;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser || activity.musicService == null) {
			return;
		}

		long now = SystemClock.elapsedRealtime();
		if (now - activity.lastSeekTime > 250L) {
			activity.lastSeekTime = now;
			// Progress is in thousandths of the duration: a duration of 200000 and progress 250
			// give 50000.
			activity.seekPosition = activity.duration * progress / 1000L;

			// Outside a drag, refreshProgress runs with the target, which is then reset to -1.
			if (!activity.userSeeking) {
				activity.refreshProgress();
				activity.seekPosition = -1L;
			}
		}
	}

	public void onStopTrackingTouch(SeekBar bar) {
		activity.seekPosition = -1L;
		activity.userSeeking = false;

	}
}
