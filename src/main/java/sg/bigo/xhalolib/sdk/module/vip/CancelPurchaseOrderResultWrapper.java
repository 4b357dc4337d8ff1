/*
 * The binder call returns as soon as the Runnable is posted; the wrapped listener runs later, when
 * the main thread takes the Runnable.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's CancelPurchaseOrderResultListener on the main thread.
 */
public class CancelPurchaseOrderResultWrapper extends CancelPurchaseOrderResultListener.CancelPurchaseOrderResultListenerStub {
    /**
     * Called only from the posted Runnable; a null listener makes each run throw
     * NullPointerException.
     */
    private final CancelPurchaseOrderResultListener listener;

    public CancelPurchaseOrderResultWrapper(CancelPurchaseOrderResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelPurchaseOrder(final int resCode, final String orderId) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onCancelPurchaseOrder(resCode, orderId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
