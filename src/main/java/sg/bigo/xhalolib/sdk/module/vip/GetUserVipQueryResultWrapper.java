/*
 * Defers each VIP query answer: the binder call only posts a Runnable and returns at once.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.RemoteException;
import java.util.Map;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's GetUserVipQueryResultListener on the main thread.
 */
public class GetUserVipQueryResultWrapper extends GetUserVipQueryResultListener.GetUserVipQueryResultListenerStub {
    private final GetUserVipQueryResultListener listener;

    public GetUserVipQueryResultWrapper(GetUserVipQueryResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetUserVipQuery(final int resCode, final Map userMap) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // userMap is passed as the same raw Map, not copied, so the listener sees its
                    // contents as they stand when the Runnable runs.
                    listener.onGetUserVipQuery(resCode, userMap);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
