/*
 * Restarts the recorder's preview, but only while the activity is neither finished nor finishing.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class PreviewRestartRunnable implements Runnable {
	final VideoRecordActivity activity;
	PreviewRestartRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!(activity.isFinished() || activity.isFinishing())) {
			activity.recorder.startPreview();
		}
	}
};
