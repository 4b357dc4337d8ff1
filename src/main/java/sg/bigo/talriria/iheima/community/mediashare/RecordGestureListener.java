/*
 * Handles taps on the record view. A single tap asks the recorder to focus, and a double tap
 * switches the camera and refreshes the flash button. Both do nothing without a recorder, and
 * switching is refused once recording has started.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.graphics.Rect;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;

class RecordGestureListener implements MediaShareUtil.ClickCallback {
	final VideoRecordActivity activity;
	
	RecordGestureListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSingleClick(View v) {
		if (activity.recorder != null) {
			activity.recorder.requestFocus((Rect) null, (Rect) null);
		}
	}

	@Override
	public void onDoubleClick(View v) {
		if (activity.recorder != null && !activity.hasStarted) {
			activity.recorder.switchCamera();
			activity.updateFlashButton();
		}
	}
}
