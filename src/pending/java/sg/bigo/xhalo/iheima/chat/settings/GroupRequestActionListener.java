package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class GroupRequestActionListener implements OnFloatClickListener {
   final GroupRequestDetailActivity activity;

   GroupRequestActionListener(GroupRequestDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Nothing is sent when the link check fails.
      if(this.activity.checkLinkdStatOrToast()) {
         // Sends action code 3. The accept button on the list screen sends 1 for the same kind of
         // request.
         GroupController.getInstance(this.activity).updateGroupSetting(this.activity.requestData.uid, this.activity.requestData.groupId, this.activity.requestData.requestId, 3);
      }

   }
}
