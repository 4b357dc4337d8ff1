/*
 * Relays a reward request's outcome from the binder to the app's listener. Each incoming call only
 * posts a Runnable to MainHandler's main handler and returns at once; the Runnable later calls the
 * same method on the wrapped listener, so the app sees the calls in the order they were posted.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's ReceptionRewardListener on the main thread.
 */
public class ReceptionRewardWrapper extends ReceptionRewardListener.Stub {
    private final ReceptionRewardListener listener;

    public ReceptionRewardWrapper(ReceptionRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess();
                } catch (RemoteException e) {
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
