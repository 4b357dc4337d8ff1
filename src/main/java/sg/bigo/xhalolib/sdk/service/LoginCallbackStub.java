/*
 * Relays LoginResultListener's two calls to the main thread and allows a null listener. Each call
 * still posts a task, and the task returns at once when there is no listener to call.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's LoginResultListener on the main thread; callers that
 * only ask for a connect pass no listener.
 */
public class LoginCallbackStub extends LoginResultListener.Stub {
    private final LoginResultListener listener;

    public LoginCallbackStub(LoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final int uid, final String type, final int code, final int ipVersion) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task rather than before posting, so even a null listener
                // costs one main-thread task per call.
                if (listener == null) {
                    return;
                }
                // A RemoteException from the listener is printed and dropped. The service's call
                // has already returned by then.
                try {
                    listener.onSuccess(uid, type, code, ipVersion);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final String message) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    listener.onFailure(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
