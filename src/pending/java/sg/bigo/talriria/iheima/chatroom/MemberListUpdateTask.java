/*
 * Replaces the member adapter's data with the list given at construction and then notifies the
 * adapter so the list view redraws with it.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.List;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class MemberListUpdateTask implements Runnable {

   final List members;

   final ChatRoomMemberFragmentInMoreFragment fragment;

   MemberListUpdateTask(ChatRoomMemberFragmentInMoreFragment fragment, List members) {
      this.fragment = fragment;
      this.members = members;
   }

   @Override
   public void run() {
      fragment.adapter.setData(members);
      fragment.adapter.notifyDataSetChanged();
   }

}
