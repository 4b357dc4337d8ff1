package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupNameActivity;

class GroupNameUpdateCallback extends GroupListener {
   final GroupNameActivity activity;

   GroupNameUpdateCallback(GroupNameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onUpdateGroupResult(Group group, boolean isSuc, int resultCode) {
      if(isSuc) {
         try {
            this.activity.mUIHandler.post(new GroupNameResultRunnable(this, group));
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         this.activity.showCommonAlert(R.string.talriria_chat_setting_group_name_title, this.activity.getString(R.string.talriria_set_group_name_failed_tip, new Object[]{Integer.valueOf(resultCode)}), null);
      }

   }
}
