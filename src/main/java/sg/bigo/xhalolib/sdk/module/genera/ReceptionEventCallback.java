/*
 * Binder-side receiver for reception events. Each incoming event goes to the wrapped listener
 * through CallbackUtils, until detach clears that listener and later events are dropped.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.CallbackUtils;

public class ReceptionEventCallback extends ReceptionEventListener.ReceptionEventListenerStub {
    ReceptionEventListener callback;

    public ReceptionEventCallback(ReceptionEventListener callback) {
        this.callback = callback;
    }
    
    public void detach() {
    	this.callback = null;
    }

	@Override
	public void onEvent(final int event, final int param, String content) throws RemoteException {
		// The field is read once into a local, so a detach on another thread between the null
		// check and the post cannot turn the call into a null dereference.
		final ReceptionEventListener callback = this.callback;
		if(callback != null) {
			CallbackUtils.postReceptionEvent(callback, event, param, content);
		}
	}
}
