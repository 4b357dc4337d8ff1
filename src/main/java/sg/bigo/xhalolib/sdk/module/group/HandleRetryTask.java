/*
 * Starts a fresh join timeout and then retries joining the random room, so the retried attempt is
 * covered by its own timeout.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.util.Logger;

class HandleRetryTask
  implements Runnable
{
  final GroupController controller;
  
  HandleRetryTask(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    Logger.debug("lorlator-group", "mAlreadyHandleRetryRunnable retry");
    this.controller.startJoinTimeout();
    this.controller.retryJoinRandomRoom();
  }
}
