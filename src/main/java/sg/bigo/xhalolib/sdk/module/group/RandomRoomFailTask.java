package sg.bigo.xhalolib.sdk.module.group;

/**
 * The first random room join request could not be sent: the join stops, media is unprepared and
 * the call is told the join failed.
 */
class RandomRoomFailTask
  implements Runnable
{
  final GroupController controller;

  RandomRoomFailTask(GroupController groupController)
  {
    this.controller = groupController;
  }

  @Override
  public void run()
  {
    this.controller.joiningRandomRoom = false;
    this.controller.unprepareMediaSdk();
    this.controller.groupCall.onJoinRandomRoomRes(false, -1, 0L);
  }
}
