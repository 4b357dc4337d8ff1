package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

class GroupSearchCallback extends GroupListener {
   final GroupSearchActivity activity;

   GroupSearchCallback(GroupSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSearchResult(boolean isSuc, int errorCode, long gid, int groupId, String groupName, String groupIntro, int isZone) {
      this.activity.hideProgress();
      if(isSuc) {
         Intent intent = new Intent();
         intent.setClass(this.activity, GroupCardActivityForGroupMember.class);
         intent.putExtra("group_gid", gid);
         intent.putExtra("group_name", groupName);
         intent.putExtra("group_intro", groupIntro);
         intent.putExtra("group_id", groupId);
         intent.putExtra("join_group_page", true);
         intent.putExtra("with_group_value", true);
         // needVerify is true exactly when isZone is 0.
         boolean needVerify = isZone != 0?false:true;
         intent.putExtra("group_verify", needVerify);
         this.activity.startActivity(intent);
      } else {
         // The not-found alert has no title (0) and is closed through HideAlertClickListener.
         this.activity.showCommonAlert(0, R.string.talriria_group_search_not_found, new HideAlertClickListener(this));
      }

   }
}
