package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.advert.AdvertCallback;

/*package*/ final class RemoteIntCallAdvert implements Runnable {
    final AdvertCallback callback;
    final int responseCode;

    RemoteIntCallAdvert(AdvertCallback callback, int responseCode) {
        this.callback = callback;
        this.responseCode = responseCode;
    }

    /**
     * Delivers the stored code to onFetchFailed; a RemoteException is only printed, so a failed
     * delivery is dropped without notice.
     */
    @Override
    public void run() {
        try {
            this.callback.onFetchFailed(this.responseCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
