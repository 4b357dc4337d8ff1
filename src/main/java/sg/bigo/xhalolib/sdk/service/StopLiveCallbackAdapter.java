/*
 * Receives IntArrayResultListener calls and posts each one to the main thread. There it passes the
 * call on unchanged to the wrapped IntArrayResultListener. Both calls return immediately, and
 * delivery happens later in posting order.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's IntArrayResultListener on the main thread.
 */
public class StopLiveCallbackAdapter extends IntArrayResultListener.Stub {
    private final IntArrayResultListener listener;

    public StopLiveCallbackAdapter(IntArrayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
        // run cannot throw RemoteException, so a failure of the wrapped listener is printed and
        // swallowed, not passed back to the caller.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(errCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onIntArrayResult(final int[] values) throws RemoteException {
        // The array reference is captured as it is, so the listener sees the same array object the
        // call received.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onIntArrayResult(values);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
