/*
 * Asks the activity's recorder to focus, passing null for both rectangles. It does nothing without
 * a recorder and prints any throwable instead of rethrowing it.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.graphics.Rect;

class FocusRunnable implements Runnable {
	final VideoRecordActivity activity;
	FocusRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (activity.recorder != null) {
				activity.recorder.requestFocus((Rect) null, (Rect) null);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
};
