/*
 * Wraps a CallbackActiveResListener as a binder stub. It passes either the two-int activation
 * result or an error code to MainThreadDispatcher with the wrapped listener, then clears the
 * listener so later results go out with null.
 */
package sg.bigo.xhalolib.sdk.dialback;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class CallbackActiveResCallback extends CallbackActiveResListener.CallbackActiveResStub {
    private CallbackActiveResListener mListener;

    public CallbackActiveResCallback(CallbackActiveResListener callbackActiveResListener) {
        this.mListener = callbackActiveResListener;
    }

    @Override
    public final void onActive(int i, int i2) {
        MainThreadDispatcher.notifyDialbackResult(this.mListener, i, i2);
        this.mListener = null;
    }

    @Override
    public final void onActiveFail(int errorCode) {
        MainThreadDispatcher.notifyDialbackResult(this.mListener, errorCode);
        this.mListener = null;
    }
}
