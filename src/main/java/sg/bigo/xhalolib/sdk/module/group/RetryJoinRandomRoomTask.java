package sg.bigo.xhalolib.sdk.module.group;

/**
 * Posted 2 seconds after the server refused a random room: joins again (retryJoinRandomRoom
 * counts the attempt and arms the join timeout).
 */
class RetryJoinRandomRoomTask
  implements Runnable
{
  final GroupController controller;

  RetryJoinRandomRoomTask(GroupController groupController)
  {
    this.controller = groupController;
  }

  @Override
  public void run()
  {
    if (this.controller.joiningRandomRoom) {
      this.controller.retryJoinRandomRoom();
    }
  }
}
