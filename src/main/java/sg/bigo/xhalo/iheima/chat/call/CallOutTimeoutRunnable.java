/*
 * Timeout task for the call-out state: it logs the alerting flag and reports the peer as offline
 * when the call is still in progress but is neither alerting nor accepted.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class CallOutTimeoutRunnable implements Runnable {
    final P2pCallActivity activity;

    CallOutTimeoutRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        LogUtil.info( "P2pCallActivity", "mMonitorCallOutStateTask timeout isAlertinged(" + activity.callManager.isAlerting() + ")" );
        if ( !activity.callManager.isAlerting() && !activity.callManager.isCallAccepted() && activity.callManager.isInCall() ) {
            activity.handlePeerOffline();
        }
    }
}
