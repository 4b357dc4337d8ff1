/*
 * Volume seek-bar listener that logs every change.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.widget.SeekBar;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class MusicPlayVolumeListener implements
		SeekBar.OnSeekBarChangeListener {
	final MusicPlayActivity activity;

	MusicPlayVolumeListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	public void onProgressChanged(SeekBar bar, int i,
			boolean fromUser) {
		LogUtil.i(MusicPlayActivity.TAG,
				"onProgressChanged() : i = " + i
						+ ", fixed music volumn = " + i
						+ ", fromUser = " + fromUser);
		// Only user-made changes made while a service is bound reach setVolume.
		if ((fromUser) && (this.activity.musicService != null)) {
			this.activity.setVolume(i);
		}
	}
}
