/*
 * Receives the pin code request's answer from the service over binder and forwards it on the main
 * thread. The string and int given to onResult become the template and code of the listener's
 * onSuccess, and a failure reason goes to onFailure unchanged.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the pin code request's answer from the service to the caller's listener on the main thread.
 */
public class GetPinCallbackAdapter extends ResultListenerEx.Stub {
    /**
     * The caller's listener, shared by the Runnables posted from both methods.
     */
    private final ExtendedResultListener listener;

    public GetPinCallbackAdapter(ExtendedResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(reason);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is only printed, since the main-thread
                    // Runnable has no caller to rethrow to.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(final String result, final int ver) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // ResultListenerEx's onResult maps onto onSuccess here: result becomes the
                    // template and ver the code.
                    listener.onSuccess(result, ver);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
