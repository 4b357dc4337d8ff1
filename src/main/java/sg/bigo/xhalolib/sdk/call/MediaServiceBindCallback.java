/*
 * Bridges MediaApi's bound callback to a BindListener and reports success as true; it holds the
 * manager only as a reference.
 */
package sg.bigo.xhalolib.sdk.call;

import com.lorlator.mobile.mediasdk.MediaApi;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class MediaServiceBindCallback implements MediaApi.BoundListener {
    final MediaSdkManager manager;
    final MediaSdkManager.BindListener listener;
    
    public MediaServiceBindCallback(final MediaSdkManager mgr, final MediaSdkManager.BindListener outerListener) {
        this.manager = mgr;
        this.listener = outerListener;
    }

    @Override
    public void onBound() {
        Logger.info("MediaSdkManager", "bindMedia onMediaServiceBound");
        // The listener given to the constructor must be non-null.
        listener.onBindResult(true);
    }
}
