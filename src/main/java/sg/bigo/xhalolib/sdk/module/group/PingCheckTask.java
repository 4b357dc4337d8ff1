/*
 * Runs a self-rescheduling heartbeat for the active group call. Each run during a call increments
 * the shared callPingCount. Above 8, the call is left and finished as a ping failure; above 4, the
 * service callback is registered again before the ping. GroupOutlet.onUIPing is then sent for the
 * call's group, and a false result also ends the call, while an unbound service is only logged.
 * The task posts controller.callPingTask again after 1000 ms unless it ended the call or the call
 * is no longer in progress, so the loop stops on its own.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.util.Logger;

class PingCheckTask
  implements Runnable
{
  final GroupController controller;
  
  PingCheckTask(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    if (this.controller.groupCall.isInCall())
    {
      // Example, counting from zero: runs 1 to 4 only ping, runs 5 to 8 also re-register the
      // callback, and the 9th run without a reset ends the call.
      // GroupCallbackStub.onSysInvitedAndAckBlock is the caller of resetCallPingCount.
      int count = this.controller.callPingCount.incrementAndGet();
      if (count > 8)
      {
        Logger.error("lorlator-group", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT count: " + count + ", gid:" + this.controller.groupCall.getGroup().getGid());
        this.controller.leaveCall(this.controller.groupCall);
        // The end cause, PING_FAILED and a description with the count are set after leaveCall and
        // before reportCallStats and finish run.
        this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.PING_FAILED;
        this.controller.groupCall.getDetails().getFailDetail().failDesc = " " + count + " > CALL_PING_LIMIT ";
        this.controller.reportCallStats();
        this.controller.groupCall.finish();
      }
      else
      {
        if (count > 4) {
          this.controller.registerServiceCallback();
        }
        try
        {
          if (!GroupOutlet.onUIPing(this.controller.groupCall.getGroup().getGid()))
          {
            Logger.error("lorlator-group", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT: " + this.controller.groupCall.getGroup().getGid());
            this.controller.leaveCall(this.controller.groupCall);
            this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            this.controller.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.PING_FAILED;
            this.controller.groupCall.getDetails().getFailDetail().failDesc = " GroupLet.onUIPing False ";
            this.controller.reportCallStats();
            this.controller.groupCall.finish();
            // Returning here skips the repost below, which ends the heartbeat.
            return;
          }
        }
        catch (YYServiceUnboundException e)
        {
          // An unbound service does not end the call. Execution falls through to the repost, and
          // the next run tries again.
          e.printStackTrace();
        }
        this.controller.mainHandler.postDelayed(this.controller.callPingTask, 1000L);
      }
    }
  }
}
