/*
 * Listens for phone call state changes and, for states 1 and 2, ends any group call not already in
 * the END state. It resets the controller's switch state and finishes the call. It then records
 * BUSY with a SYSTEM_CALL_IN failure, reports call stats and resets the call last.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.iheima.ConnectionStateHub;
import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.util.Logger;

class PhoneCallListener implements ConnectionStateHub.ConnectionStateListener {
    final GroupController controller;

    PhoneCallListener(GroupController controller) {
        this.controller = controller;
    }

    @Override // sg.bigo.xhalolib.iheima.ConnectionStateHub.ConnectionStateListener
    public void onPhoneCallState(int callState, String incomingNumber) {
        switch (callState) {
            case 1:
            case 2:
                // A call already at GROUP_CALL_ST_END is skipped, though the debug line below is
                // still logged for states 1 and 2.
                if (this.controller.groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
                    this.controller.resetSwitchState();
                    this.controller.groupCall.finish();
                    // End cause and fail detail are filled in after finish and before
                    // reportCallStats, so the report carries BUSY and SYSTEM_CALL_IN.
                    this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.BUSY;
                    this.controller.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.SYSTEM_CALL_IN;
                    this.controller.groupCall.getDetails().getFailDetail().failDesc = "system call in";
                    this.controller.reportCallStats();
                    this.controller.groupCall.reset();
                }
                Logger.debug("lorlator-group", "[GroupController] drop group call as a phone call comes.");
                return;
            // Every other call state is ignored.
            default:
                return;
        }
    }
}
