/*
 * Shows a short toast from a string resource for the member fragment, and does nothing once
 * getActivity() returns null, that is when the fragment is no longer attached.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class ToastResTask implements Runnable {

   final int messageRes;

   final ChatRoomMemberFragmentInMoreFragment fragment;

   ToastResTask(ChatRoomMemberFragmentInMoreFragment fragment, int messageRes) {
      this.fragment = fragment;
      this.messageRes = messageRes;
   }

   @Override
   public void run() {
      if (fragment.getActivity() == null) {
         return;
      }
      Toast.makeText(fragment.getActivity(), messageRes, Toast.LENGTH_SHORT).show();
   }

}
