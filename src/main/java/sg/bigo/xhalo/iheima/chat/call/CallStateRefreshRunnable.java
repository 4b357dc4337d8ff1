/*
 * Task that resets the video view, syncs the call state and registers the activity as a call
 * listener. It then chooses the screen from the call direction, mode and progress: an unaccepted
 * direction-0 call goes to voice or video call-in, and an unestablished direction-1 call goes to
 * call-out.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.talriria.iheima.chat.call.CallStateListener;

class CallStateRefreshRunnable implements Runnable {
    final P2pCallActivity activity;

    CallStateRefreshRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        activity.videoView.reset();
        // Syncing first means the direction, mode and accepted or established flags read below are
        // current.
        activity.callManager.syncCallState();
        P2pCallManager.addCallListener( ( CallStateListener ) activity );
        if ( activity.callManager.getCallDirection() == 0 && !activity.callManager.isCallAccepted() ) {
            if ( activity.callManager.getCallMode() == 1 ) {
                activity.performVoiceCallIn();
            } else {
                activity.performVideoCallIn();
            }
        } else if ( activity.callManager.getCallDirection() == 1 && !activity.callManager.isCallEstablished() ) {
            activity.performCallOut( activity.callType, false );
        } else {
            // Any other combination, such as an accepted or established call, resumes the calling
            // layout.
            activity.resumeCallingLayout();
        }
    }
}
