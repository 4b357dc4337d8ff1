/*
 * Wraps a CallbackActivationCodeResListener as a binder stub whose single result, two ints, is
 * handed with the wrapped listener to MainThreadDispatcher. The listener is then cleared, so a
 * repeated result is dispatched with null.
 */
package sg.bigo.xhalolib.sdk.dialback;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class CallbackActivationCodeResCallback extends CallbackActivationCodeResListener.CallbackActivationCodeResStub {
    private CallbackActivationCodeResListener mListener;

    public CallbackActivationCodeResCallback(CallbackActivationCodeResListener callbackActivationCodeResListener) {
        this.mListener = callbackActivationCodeResListener;
    }

    @Override
    public final void onGetCallbackActivationCodeRes(int i, int i2) {
        MainThreadDispatcher.notifyActivationCode(this.mListener, i, i2);
        this.mListener = null;
    }
}
