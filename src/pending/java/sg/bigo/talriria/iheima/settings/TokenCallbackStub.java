/*
 * Receives the auth-token result and moves it onto the activity's UI thread. There
 * TokenFailedRunnable or TokenSuccessRunnable calls the page's getTokenCallBack.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

class TokenCallbackStub implements GetAuthTokenListener {
    final RequestTokenRunnable parent;
    TokenCallbackStub(RequestTokenRunnable parent) {
        this.parent = parent;
    }
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        // errorCode is not passed on, so every failure reaches the page the same way;
        // runOnUiThread is used because the web view must be touched on the UI thread.
        this.parent.app.activity.runOnUiThread(new TokenFailedRunnable(this));
    }

    @Override
    public void onSuccess(final int serviceId, final String token, final int version) throws RemoteException {
        // version is dropped here; only serviceId and token go to the page.
        this.parent.app.activity.runOnUiThread(new TokenSuccessRunnable(this, serviceId, token));
    }
}
