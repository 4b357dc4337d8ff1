/*
 * Closes the activity's capture on any click of the view it is attached to, without checking the
 * activity's state.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class RecordCloseClickListener implements View.OnClickListener {
	final VideoRecordActivity activity;
	RecordCloseClickListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeCapture();
	}

}
