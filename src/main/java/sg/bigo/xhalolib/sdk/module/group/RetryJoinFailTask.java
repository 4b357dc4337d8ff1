package sg.bigo.xhalolib.sdk.module.group;

/**
 * A retried random room join could not be sent. Like a refused join it is tried again 2 seconds
 * later while fewer than 10 attempts were made; after that media is unprepared and the call told.
 */
class RetryJoinFailTask
  implements Runnable
{
  final GroupController controller;

  RetryJoinFailTask(GroupController groupController)
  {
    this.controller = groupController;
  }

  @Override
  public void run()
  {
    if (this.controller.retryCount < 10) {
      this.controller.mainHandler.postDelayed(new RetryJoinRandomRoomTask(this.controller), 2000L);
      return;
    }
    this.controller.joiningRandomRoom = false;
    this.controller.unprepareMediaSdk();
    this.controller.groupCall.onJoinRandomRoomRes(false, -1, 0L);
  }
}
