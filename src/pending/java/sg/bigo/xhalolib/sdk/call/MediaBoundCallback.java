/*
 * StatusCallback that only logs the boolean it receives as the media bound result and changes no
 * state.
 */
package sg.bigo.xhalolib.sdk.call;

import sg.bigo.xhalolib.sdk.util.Logger;

class MediaBoundCallback implements MediaSdkManager.StatusCallback {
    final MediaSdkManager manager;

    MediaBoundCallback(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean bound) {
        Logger.debug("MediaSdkManager", "media bound success=" + bound);
    }
}
