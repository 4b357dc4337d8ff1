/*
 * Relays MapResultListenerV2's two calls to the main thread. Each call captures its arguments (the
 * code with the map, or the failure code) in a posted task and returns at once, and the task later
 * calls the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import java.util.Map;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's MapResultListenerV2 on the main thread.
 */
public class MapResultListenerV2Wrapper extends MapResultListenerV2.Stub {
    private final MapResultListenerV2 listener;

    public MapResultListenerV2Wrapper(MapResultListenerV2 listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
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
    public void onResult(final int code, final Map result) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is handed on as received. A RemoteException from the listener is
                    // printed and dropped.
                    listener.onResult(code, result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
