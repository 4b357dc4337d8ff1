/*
 * Timeout task for an outgoing call that has not progressed. When it fires it acts only if the
 * manager's session is still this same outgoing call and is still INITIATING. It first lets
 * trySwitch try to keep the call going, and ends the call only if that fails.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.CallUtil;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.svcapi.d.DebugLogger;

class OutgoingOfflineMonitor implements Runnable {
    final CallManager owner;
    final int callId;

    OutgoingOfflineMonitor(CallManager owner, int callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public void run() {
        // All three checks guard against a timer left over from an earlier call or from a call
        // that has already moved on.
        if (owner.session.getState() != CallState.INITIATING
                || owner.session.getCallId() != callId
                || owner.session.getDirection() != CallDirection.OUTGOING) {
            return;
        }

        boolean doSwith = owner.trySwitch(callId);
        DebugLogger.verbose(owner.logTag,
                "startCallOutPeerOfflineMonitor timeout callId(" + CallUtil.callIdToString(callId)
                        + ") and doswith(" + doSwith + ")");
        // On failure, stop reason 10496 is recorded on both the session and the call stats before
        // stopCall and the state change.
        if (!doSwith) {
            owner.session.setStopReason(10496);
            owner.session.setState(CallState.TERMINATED);
            owner.sessionHolder.getCallStat().stopReason = 10496;
            owner.stopCall(callId, 5632, true);
            owner.changeState(6);
        }
    }
}
