/*
 * Runnable that passes a result code and token to the request's remote callback, if one is set. It
 * then hides the progress indicator, removes the request from the adapter and finishes the
 * activity.
 */
package sg.bigo.talriria.external;

import android.content.Context;
import android.os.RemoteException;

class TokenCallbackTask implements Runnable {

    final NeighborCallbackAdapter owner;
    final int resultCode;
    final String token;

    TokenCallbackTask(NeighborCallbackAdapter owner, int resultCode, String token) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.token = token;
    }

    @Override
    public void run() {
        if (owner.request.callback != null) {
            try {
                owner.request.callback.onResult(resultCode, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        owner.activity.hideProgressOnly();
        owner.adapter.removeRequest((Context)(owner.activity), owner.request);
        owner.activity.finish();
    }

}
