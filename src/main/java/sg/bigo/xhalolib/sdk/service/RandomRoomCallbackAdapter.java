/*
 * Relays ResultListener's success and failure to the main thread, each as a posted task that calls
 * the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's ResultListener on the main thread (none, as the room chooser's
 * friends' invite passes: dropped).
 */
public class RandomRoomCallbackAdapter extends ResultListener.Stub {
    /**
     * May be null, and both methods check it before use.
     */
    private final ResultListener listener;

    public RandomRoomCallbackAdapter(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Checked before posting, so with no listener the call returns without queuing any
        // main-thread task.
        if (listener == null) {
            return;
        }
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A RemoteException from the listener is printed and dropped, because the
                // service's call returned before the task ran.
                try {
                    listener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
        if (listener == null) {
            return;
        }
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
}
