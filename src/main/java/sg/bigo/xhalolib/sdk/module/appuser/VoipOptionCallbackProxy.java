/*
 * Relays a voip option result or failure from the binder stub to the wrapped listener through
 * MainThreadPoster, then drops its own reference to that listener.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;

/**
 * Proxy that forwards voip option results to the wrapped listener once.
 */
public class VoipOptionCallbackProxy extends FetchUserInfoListener.Stub {

    private FetchUserInfoListener callback;

    public VoipOptionCallbackProxy(FetchUserInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onUserInfoFetched(int resCode, int callStatus, int suggestBandwidth) {
        MainThreadPoster.postVoipOptionResult(this.callback, resCode, callStatus, suggestBandwidth);
        // With the field cleared, any later call hands null to the poster instead of the listener,
        // so the listener is reached through this proxy only once.
        this.callback = null;
    }

    @Override
    public void onFetchFailed(int resCode) {
        MainThreadPoster.postVoipOptionFailure(this.callback, resCode);
        this.callback = null;
    }
}
