/*
 * Wraps the app's AdvertCallback as the binder the service calls. It reposts each call to the main
 * handler, so the app's code runs on the main thread while the binder thread returns at once.
 */
package sg.bigo.xhalolib.sdk.module.advert;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's AdvertCallback on the main thread.
 */
public class AdvertCallbackAdapter extends AdvertCallback.Stub {
    /**
     * Receives every result, later and on the main thread.
     */
    private final AdvertCallback listener;

    public AdvertCallbackAdapter(AdvertCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFetchSuccess(final AdvertInfo[] advertInfos) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFetchSuccess(advertInfos);
                } catch (RemoteException e) {
                    // run cannot throw RemoteException, so an exception from the wrapped callback
                    // is printed and dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFetchFailed(final int reason) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFetchFailed(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
