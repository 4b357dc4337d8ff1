/*
 * Logs the outcome of binding the video service when used as a BindListener; it changes no state
 * on the manager it holds.
 */
package sg.bigo.xhalolib.sdk.call;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class VideoBindListener implements MediaSdkManager.BindListener {
    final MediaSdkManager manager;
    
    public VideoBindListener(final MediaSdkManager mgr) {
        this.manager = mgr;
    }
    
    @Override
    public void onBindResult(boolean result) {
        Logger.info("MediaSdkManager", "video bound success=" + result);
    }
}
