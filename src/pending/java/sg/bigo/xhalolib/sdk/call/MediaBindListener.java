/*
 * Adapts the media SDK's d.e listener: each call to a() logs and passes true to the StatusCallback
 * given at construction, which must be non-null.
 */
package sg.bigo.xhalolib.sdk.call;

import sg.bigo.xhalolib.sdk.util.Logger;

class MediaBindListener implements com.lorlator.mobile.mediasdk.d.e {
    final MediaSdkManager manager;
    final MediaSdkManager.StatusCallback callback;

    MediaBindListener(MediaSdkManager manager, MediaSdkManager.StatusCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a() {
        Logger.debug("MediaSdkManager", "bindMedia onMediaServiceBound");
        this.callback.onResult(true);
    }
}
