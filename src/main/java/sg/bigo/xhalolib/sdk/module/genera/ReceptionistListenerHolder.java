/*
 * Forwards each reward push and result to the listener the holder references when the posted
 * Runnable runs on the main handler, not when the binder call arrived. A push that came in before
 * a swap therefore reaches the new listener.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The one reception listener the service keeps. The app swaps or clears the listener it holds
 * without registering again; pushes arriving while it is cleared are dropped.
 */
public class ReceptionistListenerHolder extends ReceptionistListener.Stub {
    /**
     * Volatile so that a write from another thread is seen by the main-handler Runnables without
     * extra locking.
     */
    public volatile ReceptionistListener listener;

    public ReceptionistListenerHolder(ReceptionistListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceptionReward(final int uid, final int targetUid, final int reward) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local. Re-reading the field after the null check could see a
                // concurrent clear and throw a NullPointerException.
                ReceptionistListener l = listener;
                if (l == null) {
                    return;
                }
                try {
                    l.onReceptionReward(uid, targetUid, reward);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(final int first, final int second, final String text) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ReceptionistListener l = listener;
                if (l == null) {
                    return;
                }
                try {
                    l.onResult(first, second, text);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
