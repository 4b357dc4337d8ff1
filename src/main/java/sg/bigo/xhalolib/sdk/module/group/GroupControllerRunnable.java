/*
 * Runnable that, when run, calls retryJoinRandomRoom on the GroupController it was built with.
 */
package sg.bigo.xhalolib.sdk.module.group;

class GroupControllerRunnable
  implements Runnable
{
  final GroupController mController;

  GroupControllerRunnable(GroupController groupController)
  {
    this.mController = groupController;
  }

  public void run()
  {
    this.mController.retryJoinRandomRoom();
  }
}
