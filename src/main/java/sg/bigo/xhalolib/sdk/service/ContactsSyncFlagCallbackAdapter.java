/*
 * Binder callback for an int result or an int error code. Each call is posted to the main thread
 * and only there forwarded to the wrapped IntResultListener, so that listener runs off the binder
 * thread.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's IntResultListener on the main thread.
 */
public class ContactsSyncFlagCallbackAdapter extends IntResultListener.Stub {
    /**
     * The single listener that every posted Runnable calls.
     */
    private final IntResultListener listener;

    public ContactsSyncFlagCallbackAdapter(IntResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final int code) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(code);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and discarded, since the
                    // posted Runnable has no caller to rethrow to.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(final int errCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onError(errCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
