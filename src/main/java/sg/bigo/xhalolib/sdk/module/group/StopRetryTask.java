/*
 * Decides whether a random-room join keeps retrying. While a join is in progress and fewer than 10
 * retries have been counted, it retries again; otherwise it stops and reports failure.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.util.Logger;

class StopRetryTask
  implements Runnable
{
  final GroupController controller;
  
  StopRetryTask(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    if ((this.controller.joiningRandomRoom) && (this.controller.retryCount < 10))
    {
      this.controller.retryJoinRandomRoom();
      return;
    }
    Logger.info("lorlator-group", "stop retry");
    // The joining flag is cleared first. groupCall, if present, then receives a failed result with
    // -1 and 0L.
    this.controller.joiningRandomRoom = false;
    if (this.controller.groupCall != null) {
      this.controller.groupCall.onJoinRandomRoomRes(false, -1, 0L);
    }
  }
}
