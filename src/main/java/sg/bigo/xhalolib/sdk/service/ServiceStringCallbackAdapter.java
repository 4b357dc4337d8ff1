package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the service's string answer to the caller's callback on the main thread.
 */
public class ServiceStringCallbackAdapter extends ServiceStringCallback.Stub {
    private final ServiceStringCallback listener;

    public ServiceStringCallbackAdapter(ServiceStringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final String result) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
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
