/*
 * Handles a tap in the member list. Admins, meaning the owner or anyone in getAdminUids, get the
 * options sheet when they tap another ordinary member; taps on oneself or on the owner, and every
 * tap by a non-admin, open the simple member menu.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   MemberItemClickListener(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
      MemberInfo info = (MemberInfo) p.getAdapter().getItem(pos);
      // A null adapter item ends the handler without showing anything.
      if (info == null) {
         return;
      }
      boolean isAdmin = fragment.myUid == fragment.ownerUid || fragment.getAdminUids().contains(fragment.myUid);
      if (isAdmin) {
         if (info.uid != fragment.myUid && info.uid != fragment.ownerUid) {
            fragment.showMemberOptions(info);
         } else {
            fragment.showMemberMenu(info.uid);
         }
      } else {
         fragment.showMemberMenu(info.uid);
      }
   }

}
