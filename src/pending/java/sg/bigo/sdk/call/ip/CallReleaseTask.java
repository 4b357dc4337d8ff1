/*
 * Runnable that stops the video preview, but only when the manager's current session is already
 * TERMINATED at the moment it runs.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallReleaseTask implements Runnable {
    final CallManager owner;

    CallReleaseTask(CallManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.session.getState() == CallState.TERMINATED) {
            owner.videoControl.stopPreview();
        }
    }
}
