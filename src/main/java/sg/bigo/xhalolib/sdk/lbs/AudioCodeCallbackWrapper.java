/*
 * Receives the service's calls on a binder thread and reposts each one to the main handler as a
 * Runnable. On the main thread the Runnable calls the same method of the wrapped callback with the
 * same arguments. Each binder call returns as soon as its Runnable is queued, before the wrapped
 * callback has run.
 */
package sg.bigo.xhalolib.sdk.lbs;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's AudioCodeCallback on the main thread.
 */
public class AudioCodeCallbackWrapper extends AudioCodeCallback.Stub {
    private final AudioCodeCallback listener;

    public AudioCodeCallbackWrapper(AudioCodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final long uid, final String result) throws RemoteException {
        // The parameters are final so the anonymous Runnable can capture them; they are read
        // later, on the main thread.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(uid, result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        // The failure reason takes the same path as a result: it is queued, and the listener runs
        // after this method has returned.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
