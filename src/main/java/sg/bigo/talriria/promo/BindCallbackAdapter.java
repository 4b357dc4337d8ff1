/*
 * Receives bind results from the bind service and hands each one to the main thread, where a
 * success or failure task reports to the caller's listener.
 */
package sg.bigo.talriria.promo;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.bind.IBindCallback;

final class BindCallbackAdapter extends IBindCallback.Stub {
    final Context context;
    final CooperPromo.BindListener listener;

    BindCallbackAdapter(Context context, CooperPromo.BindListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindSuccess(int uid, int totalRed) throws RemoteException {
        // Posting here means the listener always runs on the main looper.
        CooperPromo.mainHandler.post(new BindSuccessTask(this));
    }

    @Override
    public void onBindFailure(int phonenumber) throws RemoteException {
        CooperPromo.mainHandler.post(new BindFailureTask(this));
    }
}
