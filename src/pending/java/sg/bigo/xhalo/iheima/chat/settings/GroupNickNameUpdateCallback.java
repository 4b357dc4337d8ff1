package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupNickNameActivity;

class GroupNickNameUpdateCallback extends GroupListener {
   final GroupNickNameActivity activity;

   GroupNickNameUpdateCallback(GroupNickNameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onUpdateGroupAlias(Group group, boolean isSuc, int errorCode, String remark) {
      LogUtil.e("talriria-app", "[GroupNickNameActivity] onUpdateGroupAliasRes isSuc=" + isSuc);
      if(isSuc) {
         Intent intent = new Intent();
         intent.putExtra("group_nick_name", remark);
         this.activity.setResult(-1, intent);
         this.activity.finish();
      } else {
         this.activity.showCommonAlert(R.string.talriria_chat_setting_group_save_contact, R.string.talriria_chat_setting_group_save_contact_failed, null);
      }

   }
}
