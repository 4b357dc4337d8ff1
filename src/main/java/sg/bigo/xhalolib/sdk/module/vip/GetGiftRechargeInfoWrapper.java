/*
 * Defers each recharge info answer: the binder call only posts a Runnable and returns at once.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's GetGiftRechargeInfoListener on the main thread.
 */
public class GetGiftRechargeInfoWrapper extends GetGiftRechargeInfoListener.GetGiftRechargeInfoListenerStub {
    private final GetGiftRechargeInfoListener listener;

    public GetGiftRechargeInfoWrapper(GetGiftRechargeInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRechargeInfoList(final int resCode, final List<VRechargeInfo> infos) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // infos is the same list object the call received, not a copy, and it is read
                    // only when the Runnable runs; a RemoteException from the listener is printed
                    // and dropped.
                    listener.onRechargeInfoList(resCode, infos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
