/*
 * Runnable that force-ends the manager's current call if one exists and is not yet TERMINATED. It
 * records stop reason 512 on both the session and the call stats, then calls stopCall and changes
 * the manager state.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallTerminateTask implements Runnable {
    final CallManager owner;

    CallTerminateTask(CallManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.session != null && owner.session.getState() != CallState.TERMINATED) {
            owner.session.setStopReason(512);
            owner.session.setState(CallState.TERMINATED);
            owner.sessionHolder.getCallStat().stopReason = 512;
            owner.stopCall(owner.session.getCallId(), 5632, true);
            owner.changeState(6);
        }
    }
}
