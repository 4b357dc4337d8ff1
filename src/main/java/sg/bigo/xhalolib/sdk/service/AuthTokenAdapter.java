/*
 * Binder callback that takes token results from the service and replays them on the main thread
 * against the wrapped listener. Each method only posts a Runnable and returns, so the binder
 * thread does not wait for the listener to run.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's GetAuthTokenListener on the main thread.
 */
public class AuthTokenAdapter extends GetAuthTokenListener.Stub {
    /**
     * Set once at construction and used by every Runnable these methods post.
     */
    private final GetAuthTokenListener listener;

    public AuthTokenAdapter(GetAuthTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int tpCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(tpCode);
                } catch (RemoteException e) {
                    // A RemoteException thrown by the listener on the main thread is printed and
                    // dropped, since no caller is left to pass it back to.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(final int tpCode, final String token, final int timeout) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(tpCode, token, timeout);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
