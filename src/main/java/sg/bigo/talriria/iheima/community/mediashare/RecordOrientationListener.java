/*
 * Snaps the device orientation to 0, 90, 180 or 270 and stores it in the activity's cameraId. The
 * rotation is applied only while recording has not started.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

class RecordOrientationListener extends OrientationEventListener {
	final VideoRecordActivity activity;
	
	RecordOrientationListener(VideoRecordActivity activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Readings within 50 degrees of the stored value are ignored. For example, with 0 stored,
		// a reading of 30 does nothing, while 100 passes and snaps to 90.
		int ref = (orientation - activity.cameraId) % 360;
		if (Math.abs(ref) >= 50) {
			int refOrientation = 0;
			// Each bucket is 90 degrees wide around its target, so 44 maps to 0 and 45 maps to 90.
			if (orientation >= 45 && orientation < 135) {
				// right
				refOrientation = 90;
			} else if (orientation >= 135 && orientation < 225) {
				// portrait reversed
				refOrientation = 180;
			} else if (orientation >= 225 && orientation < 315) {
				// left
				refOrientation = 270;
			} else {
				refOrientation = 0;
			}

			if (activity.cameraId != refOrientation) {
				// Stored even while recording, so later readings are compared against the new
				// value.
				activity. cameraId = refOrientation;
				// rotation is only applied before recording has started
				if (!activity.hasStarted) {
					activity.applyRotation(refOrientation);
				}

				Log.d("record", "onOrientationChanged refOrientation "
						+ refOrientation);
			}
		}
	}
};
