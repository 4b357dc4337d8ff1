package sg.bigo.talriria.external;

import android.os.IBinder;

import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

/**
 * The service's answer to an agreed token request, handed to the consent page on its main thread: the token
 * (TokenCallbackTask) or the failure (TokenResultTask).
 */
final class NeighborCallbackAdapter implements GetAuthTokenListener {
    final RequestTokenActivity activity;
    final RequestTokenManager.Request2 request;
    final RequestTokenManager adapter;

    NeighborCallbackAdapter(RequestTokenActivity activity, RequestTokenManager.Request2 request, RequestTokenManager adapter) {
        this.activity = activity;
        this.request = request;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int uid, String token, int code) {
        activity.runOnUiThread(new TokenCallbackTask(this, code, token));
    }

    @Override
    public void onFailure(int code) {
        activity.runOnUiThread(new TokenResultTask(this, code));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
