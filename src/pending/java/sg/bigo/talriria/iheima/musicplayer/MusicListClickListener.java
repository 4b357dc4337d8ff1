/*
 * Click listener that forwards every click on its view to the list activity's onActionClick.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.view.View;

class MusicListClickListener implements View.OnClickListener {
	final MusicListActivity activity;

	MusicListClickListener(MusicListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onActionClick();
	}
}
