package sg.bigo.xhalo.iheima.chat.settings;

/**
 * Runnable wrapper so that reloading the group's members can be posted as a task.
 */
class GroupSettingUpdateRunnable implements Runnable {
   final GroupSettingActivity activity;

   GroupSettingUpdateRunnable(GroupSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.refreshMembers();
   }
}
