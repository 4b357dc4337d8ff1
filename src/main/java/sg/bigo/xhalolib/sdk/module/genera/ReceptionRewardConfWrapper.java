/*
 * Receives the service's reception reward config answers as a binder stub, and re-posts each one
 * to the main thread, where it calls the wrapped listener with the same value. Result and failure
 * go through the same path.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's ReceptionRewardConfListener on the main thread.
 */
public class ReceptionRewardConfWrapper extends ReceptionRewardConfListener.Stub {
    /**
     * Must not be null: run calls it on the main thread without checking.
     */
    private final ReceptionRewardConfListener listener;

    public ReceptionRewardConfWrapper(ReceptionRewardConfListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final int value) throws RemoteException {
        // post returns at once, so the binder thread is not held while the listener runs.
        // Runnables on the main handler run in the order they were posted.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(value);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and dropped, so it does not
                    // reach the main looper.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(final int code) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
