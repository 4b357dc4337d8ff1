/*
 * Handles an action sheet for one member whose uid is fixed when the listener is built. The other
 * listeners read fragment.selectedMember when an item is picked. Picking item 0 reports a
 * yy_room_ShowProfile event through HiidoSDK and then opens that uid's contact or timeline.
 */
package sg.bigo.talriria.iheima.chatroom;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class MemberProfileDialogListener implements CommonDialog.ActionSheetCallback {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   /**
    * This uid is captured at construction, so a later change to the fragment's selected member
    * does not affect this sheet.
    */
   final int uid;

   MemberProfileDialogListener(ChatRoomMemberFragmentInMoreFragment fragment, int uid) {
      this.fragment = fragment;
      this.uid = uid;
   }

   /**
    * Item 0 logs a stats event and opens the profile, and item 1 does nothing.
    */
   @Override
   public void onItemSelected(int pos) {
      switch (pos) {
      case 0:
         Property pro = new Property();
         // The uid is logged as unsigned, so -1 becomes "4294967295".
         pro.putString("uid", String.valueOf(uid & 0xFFFFFFFFL));
         // The event is reported before the profile screen is opened.
         HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, pro);
         ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), uid);
         break;
      case 1:
         break;
      }
   }

   /**
    * Cancelling the sheet does nothing.
    */
   @Override
   public void onCancel() {
   }

}
