package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;

class GroupNameResultRunnable implements Runnable {
   final GroupNameUpdateCallback callback;
   final Group group;

   GroupNameResultRunnable(GroupNameUpdateCallback callback, Group group) {
      this.callback = callback;
      this.group = group;
   }

   @Override
   public void run() {
      Intent intent = new Intent();
      intent.setClass(this.callback.activity, GroupSettingActivity.class);
      long groupCid = ChatIdUtil.getGroupChatId(this.group.getGroupId());
      String groupName = GroupInfoUtil.getGroupName(this.callback.activity, groupCid);
      intent.putExtra("group_name", groupName);
      this.callback.activity.setResult(-1, intent);
      this.callback.activity.finish();
   }
}
