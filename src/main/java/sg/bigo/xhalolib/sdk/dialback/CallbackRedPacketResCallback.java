/*
 * Wraps a CallbackRedPacketResListener as a binder stub. It forwards either the red packet result
 * (two ints, a string and an int) or an error code to MainThreadDispatcher with the wrapped
 * listener, then clears the listener so later results go out with null.
 */
package sg.bigo.xhalolib.sdk.dialback;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class CallbackRedPacketResCallback extends CallbackRedPacketResListener.CallbackRedPacketResStub {
    private CallbackRedPacketResListener mListener;

    public CallbackRedPacketResCallback(CallbackRedPacketResListener callbackRedPacketResListener) {
        this.mListener = callbackRedPacketResListener;
    }

    @Override
    public final void onRedPacketRes(int i, int i2, String str, int i3) {
        MainThreadDispatcher.notifyDialbackCode(this.mListener, i, i2, str, i3);
        this.mListener = null;
    }

    @Override
    public final void onRedPacketFail(int errorCode) {
        MainThreadDispatcher.notifyDialbackCode(this.mListener, errorCode);
        this.mListener = null;
    }
}
