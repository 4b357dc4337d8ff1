/*
 * Wraps a CallbackPullResListener as a binder stub that forwards either two doubles and a map, or
 * an error code, to MainThreadDispatcher with the wrapped listener. The listener is cleared
 * afterwards, so any later result is dispatched with null.
 */
package sg.bigo.xhalolib.sdk.dialback;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class CallbackPullResCallback extends CallbackPullResListener.CallbackPullResStub {
    private CallbackPullResListener mListener;

    public CallbackPullResCallback(CallbackPullResListener callbackPullResListener) {
        this.mListener = callbackPullResListener;
    }

    @Override
    public final void onPullRes(double d, double d2, Map map) {
        MainThreadDispatcher.notifyDialbackLocation(this.mListener, d, d2, map);
        this.mListener = null;
    }

    @Override
    public final void onPullFail(int errorCode) {
        MainThreadDispatcher.notifyDialbackLocation(this.mListener, errorCode);
        this.mListener = null;
    }
}
