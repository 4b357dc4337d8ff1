/*
 * Passes each readyStatus given to a() unchanged to MediaSdkManager.dispatchMediaReady, together
 * with the manager this listener was built with.
 */
package sg.bigo.xhalolib.sdk.call;

class MediaStatusListener implements com.lorlator.mobile.mediasdk.d.d_2 {
    final MediaSdkManager manager;

    MediaStatusListener(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int readyStatus) {
        MediaSdkManager.dispatchMediaReady(this.manager, readyStatus);
    }
}
