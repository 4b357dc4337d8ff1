/*
 * Requests adverts from the AdvertManager held by YYGlobals, with the caller's AdvertCallback
 * wrapped in an AdvertCallbackAdapter for the remote call. Both methods follow one path. If no
 * manager is available, or the call throws RemoteException, the callback gets result code 9
 * through MainThreadDispatcher and the method ends. A YYServiceUnboundException from the lookup is
 * not caught and reaches the caller instead of the callback.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.advert.AdvertCallback;
import sg.bigo.xhalolib.sdk.module.advert.AdvertCallbackAdapter;
import sg.bigo.xhalolib.sdk.module.advert.AdvertManager;

public class AdvertOutlet {

    private static final String TAG = AdvertOutlet.class.getSimpleName();

    public static void fetchAdvert(AdvertCallback cb) throws YYServiceUnboundException {
        AdvertManager mgr = YYGlobals.getAdvertManager();
        if (mgr == null) {
            Logger.w(TAG, "mgr is null in fetchAdvert");
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
            return;
        }
        try {
            mgr.fetchAdvert(new AdvertCallbackAdapter(cb), "");
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
        }
    }

    public static void fetchBannerAdvert(AdvertCallback cb) throws YYServiceUnboundException {
        AdvertManager mgr = YYGlobals.getAdvertManager();
        if (mgr == null) {
            Logger.w(TAG, "mgr is null in fetchBannerAdvert");
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
            return;
        }
        try {
            // The only difference from fetchAdvert is the string argument: "3" here, an empty
            // string there.
            mgr.fetchAdvert(new AdvertCallbackAdapter(cb), "3");
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
        }
    }
}
