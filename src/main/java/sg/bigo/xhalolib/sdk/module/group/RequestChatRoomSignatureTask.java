package sg.bigo.xhalolib.sdk.module.group;

/**
 * Posted a second after the random room's mic answer: asks for the details of the room the call
 * is in, so the room screen shows its name, owner and settings.
 */
class RequestChatRoomSignatureTask
  implements Runnable
{
  final GroupController controller;

  RequestChatRoomSignatureTask(GroupController groupController)
  {
    this.controller = groupController;
  }

  @Override
  public void run()
  {
    GroupImpl group = this.controller.groupCall.getGroup();
    if (group != null && group.getGid() != 0L) {
      this.controller.requestRoomDetail(group.getGid());
    }
  }
}
