/*
 * Opens ChatRoomChooseMemberOnMicActivity from the admin settings activity when the view is
 * clicked, handing it the activity's adminUids list.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;
import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomChooseMemberOnMicActivity;

class AdminsAddClickListener implements View.OnClickListener {

   /**
    * The activity serves both as the Intent's context and as the caller that starts the chooser.
    */
   final ChatRoomAdminsSettingActivity activity;

   AdminsAddClickListener(ChatRoomAdminsSettingActivity activity) {
      this.activity = activity;
   }

   /**
    * Passes the current adminUids under "RoomAdmins", read at click time, along with intent_type
    * 2.
    */
   @Override
   public void onClick(View v) {
      Intent it = new Intent(activity, ChatRoomChooseMemberOnMicActivity.class);
      it.putExtra("intent_type", 2);
      it.putIntegerArrayListExtra("RoomAdmins", activity.adminUids);
      activity.startActivity(it);
   }

}
