/*
 * Same as ToastResTask but with literal text: it shows a short toast for the member fragment and
 * skips it when getActivity() returns null.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class ToastTextTask implements Runnable {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   final String message;

   ToastTextTask(ChatRoomMemberFragmentInMoreFragment fragment, String message) {
      this.fragment = fragment;
      this.message = message;
   }

   @Override
   public void run() {
      if (fragment.getActivity() == null) {
         return;
      }
      Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
   }

}
