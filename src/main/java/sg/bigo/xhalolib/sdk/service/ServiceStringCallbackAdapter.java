/*
 * Receives StringResultListener calls on a binder thread and posts each one to the main thread.
 * There it calls the same method of the wrapped ServiceStringCallback with the same arguments.
 * Each call returns at once, and the calls reach the wrapped listener later, in the order they
 * were posted.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the group module's text result to the caller's callback on the main thread.
 */
public class ServiceStringCallbackAdapter extends StringResultListener.Stub {
    private final ServiceStringCallback listener;

    public ServiceStringCallbackAdapter(ServiceStringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final String result, final int code) throws RemoteException {
        // The arguments are captured as finals by the Runnable. Because run cannot throw it, a
        // RemoteException from the listener is printed and dropped there.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(result, code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        // Failures take the same posted path as results, so a result followed by a failure reaches
        // the listener in that order.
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
