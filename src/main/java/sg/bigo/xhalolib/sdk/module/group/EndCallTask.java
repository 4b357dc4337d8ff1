/*
 * Ends a pending group call as a join timeout. It marks the call details as a failure with
 * JOIN_TIMEOUT, feeds groupCall a login-room result built from the controller's stored call
 * configuration, and then reports call stats.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;

public class EndCallTask
  implements Runnable
{
  final GroupController controller;
  
  public EndCallTask(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    // The end cause and fail code are set first, so they are already recorded when the login
    // result and the stats report run.
    this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
    this.controller.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.JOIN_TIMEOUT;
    this.controller.groupCall.onLoginChatRoomRes((byte)20, false, this.controller.roomType, this.controller.videoEnabled, this.controller.callMode, this.controller.callFlags);
    this.controller.reportCallStats();
  }
}
