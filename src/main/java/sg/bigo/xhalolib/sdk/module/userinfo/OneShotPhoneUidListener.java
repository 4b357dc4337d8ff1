/*
 * Wraps a PhoneUidListener, hands the first phone-to-uid result or result code to it on the main
 * thread, and then drops the reference to the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;

public class OneShotPhoneUidListener extends PhoneUidListener.PhoneUidListenerStub {

	private PhoneUidListener listener = null;
	
	public OneShotPhoneUidListener(final PhoneUidListener wrapped) {
		listener = wrapped;
	}
	
	@Override
	public void onPhoneUids(long[] phones, int[] uids) {
		MainThreadPoster.postLongsAndIntsAc(listener, phones, uids);
		listener = null;
	}

	@Override
	public void onPhoneUidResult(int rescode) {
		MainThreadPoster.postCodeAc(listener, rescode);
		listener = null;
	}
}
