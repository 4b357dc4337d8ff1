/*
 * StatusCallback that only logs the boolean it receives as the video bound result and changes no
 * state.
 */
package sg.bigo.xhalolib.sdk.call;

import sg.bigo.xhalolib.sdk.util.Logger;

class VideoBoundCallback implements MediaSdkManager.StatusCallback {
    final MediaSdkManager manager;

    VideoBoundCallback(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean bound) {
        Logger.debug("MediaSdkManager", "video bound success=" + bound);
    }
}
