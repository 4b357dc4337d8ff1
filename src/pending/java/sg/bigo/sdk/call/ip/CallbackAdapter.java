/*
 * Forwards the media library's ringtone-finished event to a data-session callback, calling
 * onComplete when playback ends and doing nothing when no callback was supplied.
 */
package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.mediasdk.MediaApi;

class CallbackAdapter implements MediaApi.RingtoneListener {
    final CallMediaSession owner;
    final CallControl.DataSessionCallback callback;

    CallbackAdapter(CallMediaSession owner, CallControl.DataSessionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPlayComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
