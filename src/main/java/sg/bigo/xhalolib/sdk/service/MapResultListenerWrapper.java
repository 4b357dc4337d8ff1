/*
 * Relays MapResultListener's result and failure calls to the main thread. Each captures its
 * argument in a posted task and returns at once, and the task later calls the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import java.util.Map;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's MapResultListener on the main thread.
 */
public class MapResultListenerWrapper extends MapResultListener.Stub {
    private final MapResultListener listener;

    public MapResultListenerWrapper(MapResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A RemoteException from the listener is printed and dropped, since the service's
                // call has already returned.
                try {
                    listener.onFailure(errCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(final Map result) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same map object the service call received is passed on.
                    listener.onResult(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
