/*
 * Receives the service's version answers on a binder thread and reposts each one to the main
 * handler. There the wrapped VersionListener is called with the same arguments. Both methods
 * return to the service as soon as the Runnable is queued.
 */
package sg.bigo.xhalolib.sdk.lbs;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's VersionListener on the main thread.
 */
public class LbsCallbackWrapper extends VersionListener.Stub {
    private final VersionListener listener;

    public LbsCallbackWrapper(VersionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final AppVersion version) throws RemoteException {
        // Posting moves the listener call off the binder thread; the listener runs on the main
        // thread after this method has already returned.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(version);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int resCode) throws RemoteException {
        // resCode is final so the Runnable can read it once the main thread gets to it.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
