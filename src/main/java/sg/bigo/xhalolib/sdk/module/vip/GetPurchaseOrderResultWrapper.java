/*
 * Defers each purchase order answer: the binder call only posts a Runnable and returns at once.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's GetPurchaseOrderResultListener on the main thread.
 */
public class GetPurchaseOrderResultWrapper extends GetPurchaseOrderResultListener.GetPurchaseOrderResultListenerStub {
    private final GetPurchaseOrderResultListener listener;

    public GetPurchaseOrderResultWrapper(GetPurchaseOrderResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetPurchaseOrder(final int resCode, final String orderId, final String productId, final int status) throws RemoteException {
        // All four values are final so the Runnable can capture them, and they reach the listener
        // unchanged and in order; a RemoteException is printed, not rethrown.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetPurchaseOrder(resCode, orderId, productId, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
