package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;

class ClearHistoryListener implements ClearChatHistoryFragment.ClearHistoryCallback {
   final GroupSettingActivity activity;

   ClearHistoryListener(GroupSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onHistoryCleared() {
      // Only records in the activity's flag that the history was cleared.
      this.activity.clearChatHistory = true;
   }
}
