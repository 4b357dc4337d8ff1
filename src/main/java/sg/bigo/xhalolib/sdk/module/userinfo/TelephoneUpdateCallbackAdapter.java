/*
 * Relays a phone-number update result to the wrapped listener by posting it through
 * MainThreadPoster. It then drops its reference, so the listener gets at most one result and a
 * later call would post a null listener.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;

public class TelephoneUpdateCallbackAdapter extends UpdateTelephoneResultListener.Stub {

    private UpdateTelephoneResultListener listener;

    public TelephoneUpdateCallbackAdapter(UpdateTelephoneResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        MainThreadPoster.postTelephoneUpdated(this.listener);
        this.listener = null;
    }

    @Override
    public void onFailure(int rescode, int count) {
        MainThreadPoster.postTelephoneUpdateResult(this.listener, rescode, count);
        this.listener = null;
    }
}
