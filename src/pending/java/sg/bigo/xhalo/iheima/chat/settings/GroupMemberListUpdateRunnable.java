package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import java.util.List;

class GroupMemberListUpdateRunnable implements Runnable {
   final GroupSettingActivity activity;
   final List members;

   GroupMemberListUpdateRunnable(GroupSettingActivity activity, List members) {
      this.activity = activity;
      this.members = members;
   }

   @Override
   public void run() {
      // The activity's list is replaced in place before the family views and adapter are updated,
      // so both see the new members.
      this.activity.members.clear();
      this.activity.members.addAll(this.members);
      this.activity.updateFamilyViews();
      this.activity.memberAdapter.setContacts(this.activity.members);
      this.activity.loadingView.setVisibility(View.GONE);
   }
}
