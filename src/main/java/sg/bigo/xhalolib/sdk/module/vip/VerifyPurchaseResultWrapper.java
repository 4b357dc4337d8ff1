/*
 * Defers each purchase verification answer: the binder call only posts a Runnable and returns at
 * once.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's VerifyPurchaseResultListener on the main thread.
 */
public class VerifyPurchaseResultWrapper extends VerifyPurchaseResultListener.VerifyPurchaseResultListenerStub {
    private final VerifyPurchaseResultListener listener;

    public VerifyPurchaseResultWrapper(VerifyPurchaseResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVerifyPurchase(final int resCode, final String orderId, final int status) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the listener is printed and dropped, so it never
                    // reaches the service that made the call.
                    listener.onVerifyPurchase(resCode, orderId, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
