/*
 * Touch listener that returns true for every event, so it consumes all touches on its view.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.view.MotionEvent;
import android.view.View;

class MusicPlayTouchListener implements View.OnTouchListener {
	final MusicPlayActivity activity;

	MusicPlayTouchListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
