/*
 * Runnable that, when run, asks the held controller's mediaSdkManager to run checkGroupState.
 */
package sg.bigo.xhalolib.sdk.module.group;

class GroupStateRunnable
  implements Runnable
{
  final GroupController mController;

  GroupStateRunnable(GroupController groupController)
  {
    this.mController = groupController;
  }

  public void run()
  {
    this.mController.mediaSdkManager.checkGroupState();
  }
}
