/*
 * Restarts the recorder's preview and refreshes the flash button. It does nothing when there is no
 * recorder and does not check whether the activity is finishing.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class ResumePreviewRunnable implements Runnable {
	final VideoRecordActivity activity;
	ResumePreviewRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.recorder != null) {
			activity.recorder.startPreview();
			activity.updateFlashButton();
		}
	}
};
