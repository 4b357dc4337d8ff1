/*
 * Action-sheet callback for the plain member menu. Item 0 kicks selectedMember from the mic; item
 * 1 reports a profile-view event and opens that member's contact or timeline. Other positions and
 * cancel do nothing.
 */
package sg.bigo.talriria.iheima.chatroom;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class MemberMenuDialogListener implements CommonDialog.ActionSheetCallback {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   MemberMenuDialogListener(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemSelected(int pos) {
      switch (pos) {
      case 0:
         ChatRoomManager.getInstance().getMicController().kickFromMic(fragment.selectedMember.uid);
         break;
      case 1:
         Property pro = new Property();
         // The mask turns the int uid into an unsigned value before it is made a string: uid -1 is
         // reported as "4294967295", not "-1".
         pro.putString("uid", String.valueOf(fragment.selectedMember.uid & 0xFFFFFFFFL));
         HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, pro);
         ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), fragment.selectedMember.uid);
         break;
      }
   }

   @Override
   public void onCancel() {
   }

}
