/*
 * Sets bit 0 of the service flags on success, writing them back only when that bit was clear, then
 * forwards the success to the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class FlagEnablingService extends RequestCallbackAdapter {

	public FlagEnablingService(final ResultListener wrapped) {
		super(wrapped);
	}

	@Override
	public void onSuccess() throws RemoteException {

		try {
			int flag = YYServiceHelper.getServiceFlags();
			// set the lowest flag bit if it is not set yet
			if ((flag & 1) == 0) {
				flag |= 1;
				YYServiceHelper.setServiceFlags(flag);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		// Reached even when the service was unbound, so the wrapped listener still gets the
		// success.
		super.onSuccess();
	}
}
