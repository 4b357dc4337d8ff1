/*
 * Receives the three receptionist-settings answers on the binder and relays each one to the
 * wrapped listener by posting a Runnable to MainHandler's main handler. The binder method returns
 * as soon as the post is queued, and the listener later runs in post order. The arguments are
 * captured as final parameters, so each Runnable sees the values of its own call.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's ReceptionistInfoListener on the main thread.
 */
public class ReceptionistInfoWrapper extends ReceptionistInfoListener.Stub {
    /**
     * Set once in the constructor and read only inside the posted Runnables.
     */
    private final ReceptionistInfoListener listener;

    public ReceptionistInfoWrapper(ReceptionistInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetInfo(final SelfReceptionistInfo info) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetInfo(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSetResult(final int resCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSetResult(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int code) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
