/*
 * Task that resumes capture, binds a click listener to the video-open button when that button
 * exists, and switches the video suggestion while local video is off.
 */
package sg.bigo.xhalo.iheima.chat.call;

class CallInitRunnable implements Runnable {
    final P2pCallActivity activity;

    CallInitRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        activity.resumeCapture();
        if ( activity.videoOpenBtn != null ) {
            activity.bindClickListener( activity.videoOpenBtn );
        }

        if ( !activity.callManager.isLocalVideoOpen() ) {
            activity.switchVideoSuggest();
        }
    }
}
