/*
 * Wraps a DialbackStatusListener as a binder stub whose only result, an int, a string, an int and
 * a list, is handed with the wrapped listener to MainThreadDispatcher. The listener is then
 * cleared.
 */
package sg.bigo.xhalolib.sdk.dialback;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class InviteListCallback extends DialbackStatusListener.Stub {
    private DialbackStatusListener mListener;

    public InviteListCallback(DialbackStatusListener dialbackStatusListener) {
        this.mListener = dialbackStatusListener;
    }

    @Override
    public final void onDialbackList(int i, String str, int i2, List list) {
        MainThreadDispatcher.notifyDialbackList(this.mListener, i, str, i2, list);
        this.mListener = null;
    }
}
