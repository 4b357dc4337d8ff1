package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

/**
 * Closes the common alert and does nothing else.
 */
class GroupSearchDismissListener implements View.OnClickListener {
   final GroupSearchActivity activity;

   GroupSearchDismissListener(GroupSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.hideCommonAlert();
   }
}
