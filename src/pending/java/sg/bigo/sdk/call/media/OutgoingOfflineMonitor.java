/*
 * Timer task for an outgoing call that has gone unanswered. It acts only if the controller's
 * current call is still this outgoing call in INITIATING. It first tries switchCallModeAuto, and
 * if that declines, it ends the call itself.
 */
package sg.bigo.sdk.call.media;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallState;

public final class OutgoingOfflineMonitor implements Runnable {
    final CallController defaultController;
    final int ssrcId;

    public OutgoingOfflineMonitor(CallController controller, int ssrcId) {
        this.defaultController = controller;
        this.ssrcId = ssrcId;
    }

    @Override
    public final void run() {
        if ((this.defaultController.currentCall.state != CallState.INITIATING)
                || (this.defaultController.currentCall.ssrcId != ssrcId)
                || (this.defaultController.currentCall.direction != CallDirection.OUTGOING))
            return;

        boolean doSwitch = this.defaultController.switchCallModeAuto(ssrcId, false);
        Logger.v(this.defaultController.tag, "startCallOutPeerOfflineMonitor timeout callId("
                + CallUtils.toUnsigned(ssrcId) + ") and doswith(" + doSwitch + ")");

        // Same end sequence as the controller's paths: stop reason 10496, stat code 5632, then
        // opcode 6 (onCallTerminated).
        if (!doSwitch) {
            this.defaultController.currentCall.stopReason = 10496;
            this.defaultController.currentCall.state = CallState.TERMINATED;
            this.defaultController.statCollector.callStat.stopReason = 10496;

            this.defaultController.stopCall(ssrcId, 5632, true);

            this.defaultController.notifyEvent(6);
        }
    }
}
