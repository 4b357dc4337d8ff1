/*
 * Runnable posted to the main handler one second after invalid phones were found; running it logs
 * and restarts TaskModel's common-contact suggestion.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class PostDelayedSuggestTask implements Runnable {
	final InvalidPhoneQueryCallback queryCallback;
	
	PostDelayedSuggestTask(InvalidPhoneQueryCallback queryCallback) {
		this.queryCallback = queryCallback;
	}

	@Override
	public void run() {
		LogUtil.i(TaskModel.TAG, "suggestCommonContactTaskIfNeed() : post delay for invalid phone");
		queryCallback.service.suggestCommonContactTask();
	}
}
