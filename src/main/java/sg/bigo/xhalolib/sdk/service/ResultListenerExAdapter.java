/*
 * Relays ResultListenerEx's two calls to the main thread. Each captures its arguments (the result
 * text with its ver, or the failure reason) in a posted task and returns at once, and the task
 * later calls the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's ResultListenerEx on the main thread.
 */
public class ResultListenerExAdapter extends ResultListenerEx.Stub {
    private final ResultListenerEx listener;

    public ResultListenerExAdapter(ResultListenerEx listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A RemoteException from the listener is printed and dropped, as the service's
                // call has already returned.
                try {
                    listener.onFailure(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(final String result, final int ver) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(result, ver);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
