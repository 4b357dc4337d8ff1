/*
 * Runnable posted one second after an upload reported invalid phones; it reruns TaskModel's
 * common-contact suggestion.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

class  UploadRetryTask implements Runnable {
	final UploadCommonContactCallback uploadCallback;
	
	UploadRetryTask(UploadCommonContactCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	@Override
	public void run() {
		uploadCallback.queryCallback.service.suggestCommonContactTask();
	}
}
