/*
 * Runnable that, when run, makes the model notify its listeners with true.
 */
package sg.bigo.xhalo.iheima.contact.model;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class InfoRefreshTask implements Runnable {
	final ContactInfoModel model;

	InfoRefreshTask(ContactInfoModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.notifyListeners(true);
	}
}
