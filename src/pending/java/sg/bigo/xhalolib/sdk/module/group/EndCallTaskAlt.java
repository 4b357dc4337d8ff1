/*
 * Runnable that ends the group call of the given controller as a join timeout, using the
 * controller's room type, video, mode and flags as they stand when it runs.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;

/**
 * Same join-timeout outcome as EndCallTask: failure with JOIN_TIMEOUT, status 20 through
 * onCallConfig, then the stats report.
 */
class EndCallTaskAlt
  implements Runnable
{
  final GroupController controller;
  
  EndCallTaskAlt(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    // The end cause and fail code go in first, so onCallConfig and reportCallStats both run after
    // the failure is recorded in the call details.
    this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
    this.controller.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.JOIN_TIMEOUT;
    this.controller.groupCall.onCallConfig((byte)20, false, this.controller.roomType, this.controller.videoEnabled, this.controller.callMode, this.controller.callFlags);
    this.controller.reportCallStats();
  }
}
