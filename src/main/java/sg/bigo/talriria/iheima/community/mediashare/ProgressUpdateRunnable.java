/*
 * Redraws the recording progress each time it runs and reposts itself to the UI handler, looping
 * until the activity finishes. It shows the finish button once recording has run past one second.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {
	final VideoRecordActivity activity;
	ProgressUpdateRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Dropping any queued copy first keeps at most one instance pending.
		activity.mUIHandler.removeCallbacks(activity.progressUpdater);
		if (!activity.isFinishing() && !activity.isFinished()) {
			long curTime = System.currentTimeMillis();
			// Total time is what earlier segments recorded plus the time since this segment
			// started.
			long duration = activity.recordedDurationMs
					+ (curTime - activity.recordStartTime);

			// Progress is 100 units per second; for example, 2500 ms gives 250.
			activity.recordProgress.setProgress((int) (100 * duration / 1000L));

			// 录制时长大于1s了，才显示完成按钮
			if (activity.hasStarted && duration > 1000L) {
				if (activity.finishButton.getVisibility() != View.VISIBLE) {
					activity.finishButton.setVisibility(View.VISIBLE);
				}
			}

			activity.mUIHandler.post(activity.progressUpdater);
		}
	}
}
