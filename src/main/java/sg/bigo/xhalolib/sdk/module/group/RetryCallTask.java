/*
 * When run, asks the controller for a user mic operation with the fixed arguments 0, 1 and 0.
 */
package sg.bigo.xhalolib.sdk.module.group;

class RetryCallTask
  implements Runnable
{
  final GroupController controller;
  
  RetryCallTask(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public void run()
  {
    this.controller.userMicOperate(0, 1, 0);
  }
}
