package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.R;

class GroupSettingDialogClickListener implements View.OnClickListener {
   final GroupSettingActivity activity;

   GroupSettingDialogClickListener(GroupSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Only the positive button dismisses the group. Any other view just closes the alert.
      if(view.getId() == R.id.btn_positive) {
         this.activity.performDismissGroup();
      } else {
         this.activity.hideCommonAlert();
      }

   }
}
