package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;

class GroupRequestAcceptClickListener implements OnFloatClickListener {
   final GroupRequestNotifyActivity activity;

   GroupRequestAcceptClickListener(GroupRequestNotifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The position comes from the tag that GroupRequestAdapter.getView sets on the accept
      // button. A view without a tag is ignored.
      Object tag = view.getTag();
      if(tag != null) {
         int pos = ((Integer)tag).intValue();
         // getItem returns null for an out-of-range position, which skips the request.
         GroupRequestData data = (GroupRequestData)this.activity.adapter.getItem(pos);
         if(data != null && this.activity.checkLinkdStatOrToast()) {
            // Remembered as the activity's current request before the update is sent.
            this.activity.requestData = data;
            this.activity.showProgress(R.string.talriria_group_option_ongoing);
            // Only requests whose type carries the admin permission flag are counted in the
            // statistics event.
            if(GroupChatConstants.PermissionFlags.hasAdmin(data.groupAttr)) {
               HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "family_aggree_join_family");
            }

            // Action code 1. The detail screen's button sends 3.
            GroupController.getInstance(this.activity).updateGroupSetting(data.uid, data.chatId, data.seqId, 1);
         }
      }

   }
}
