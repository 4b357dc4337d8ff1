/*
 * Receives the uid lookup for the phones about to be uploaded as common contacts. Any returned
 * uids go to the ContactLoader's addInvalidPhones, and the suggestion is rerun after one second. A
 * null or empty answer lets the phones be uploaded instead, with UploadCommonContactCallback
 * handling the reply.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;

class InvalidPhoneQueryCallback extends PhoneUidListener.PhoneUidListenerStub {

	final TaskModel service;
	final ContactLoader callback;
	final List phones;

	InvalidPhoneQueryCallback(TaskModel taskModel, ContactLoader callback, List phones) {
		this.service = taskModel;
		this.callback = callback;
		this.phones = phones;
	}

	@Override
	public void onPhoneUids(long[] uids, int[] result) throws RemoteException {
		if (uids != null && uids.length > 0) {
			LogUtil.i(TaskModel.TAG, "suggestCommonContactTaskIfNeed() : " +
					"onQueryUidSucceed : invalidPhones.len = " + (uids == null ? 0 : uids.length));
			callback.addInvalidPhones(uids);
			service.mainHandler.postDelayed(new PostDelayedSuggestTask(this), 1000);
		} else {
			service.uploadContactPhones(phones, new UploadCommonContactCallback(this));
		}
	}
	
	@Override
	public void onPhoneUidResult(int result) throws RemoteException {
		
	}

}
