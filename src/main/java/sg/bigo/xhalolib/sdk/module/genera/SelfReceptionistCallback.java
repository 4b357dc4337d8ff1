/*
 * One-shot bridge from the self-receptionist binder callback to a client listener. The first
 * update is posted with error code 0, and the first error with a null info. Either way the
 * listener is then cleared, so only the first of these calls reaches the client.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.CallbackUtils;

public class SelfReceptionistCallback extends SelfReceptionistListener.SelfReceptionistListenerStub {
    private SelfReceptionistListener listener;

    public SelfReceptionistCallback(SelfReceptionistListener callback) {
        listener = callback;
    }

    @Override
    public void onInfoUpdated(SelfReceptionistInfo info) throws RemoteException {
        if (listener != null) {
            CallbackUtils.postSelfReceptionistResult(listener, info, 0);
            listener = null;
        }
    }

    @Override
    public void onError(int errcode) throws RemoteException {
        if (listener != null) {
            CallbackUtils.postSelfReceptionistResult(listener, null, errcode);
            listener = null;
        }
    }
}
