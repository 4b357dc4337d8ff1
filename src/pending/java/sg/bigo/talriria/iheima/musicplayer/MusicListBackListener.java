/*
 * Back-button listener that runs the list activity's handleBack before finishing the activity.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.view.View;

class MusicListBackListener implements View.OnClickListener {
	final MusicListActivity activity;

	MusicListBackListener(MusicListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.handleBack();
		activity.finish();
	}
}
