package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class GroupRoleRunnable implements Runnable {
   final GroupRequestDetailActivity activity;
   final GroupInfo roleInfo;

   GroupRoleRunnable(GroupRequestDetailActivity activity, GroupInfo roleInfo) {
      this.activity = activity;
      this.roleInfo = roleInfo;
   }

   @Override
   public void run() {
      // The role label depends only on hasFlagBit17 for the requesting user's uid. Every uid
      // without that flag gets the second label.
      if(this.roleInfo.hasFlagBit17(this.activity.requestData.uid)) {
         this.activity.roleView.setText(this.activity.getString(R.string.talriria_family_role_title) + "副会长");
      } else {
         this.activity.roleView.setText(this.activity.getString(R.string.talriria_family_role_title) + "普通成员");
      }

   }
}
