package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

/**
 * Closes the search screen's alert, reached through the callback that created this listener.
 */
class HideAlertClickListener implements View.OnClickListener {
   final GroupSearchCallback owner;

   HideAlertClickListener(GroupSearchCallback owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.activity.hideCommonAlert();
   }
}
