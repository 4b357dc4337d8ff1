/*
 * Wraps an app-side FloatWindowCallback in a binder Stub that the service calls. Each incoming
 * call is re-posted to the main thread through MainHandler, so the binder thread returns at once
 * and the listener runs on the main looper.
 */
package sg.bigo.xhalolib.sdk.module.floatwindow;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's FloatWindowCallback on the main thread.
 */
public class FloatWindowCallbackAdapter extends FloatWindowCallback.Stub {
    private final FloatWindowCallback listener;

    public FloatWindowCallbackAdapter(FloatWindowCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final String[] enableModel, final int[] params) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(enableModel, params);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and dropped, because the
                    // binder call that delivered the answer has already returned.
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
