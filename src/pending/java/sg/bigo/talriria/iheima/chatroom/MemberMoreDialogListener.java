/*
 * Action-sheet callback for the admin options on another member. Item 0 kicks them from the mic,
 * but only while the link is connected, and otherwise shows a no-network toast. Item 1 reports and
 * opens the profile the same way MemberMenuDialogListener does. Item 2 builds a confirmation
 * dialog whose positive button, MemberMoreKickConfirmListener, performs the room kick, so nothing
 * is kicked until the user confirms.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class MemberMoreDialogListener implements CommonDialog.ActionSheetCallback {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   MemberMoreDialogListener(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemSelected(int pos) {
      switch (pos) {
      case 0:
         if (!LinkdOutlet.isLinkdConnected()) {
            Toast.makeText(fragment.getActivity(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT)
                  .show();
            // Breaking here skips the mic kick entirely; it is not queued for when the connection
            // comes back.
            break;
         }
         ChatRoomManager.getInstance().getMicController().kickFromMic(fragment.selectedMember.uid);
         break;
      case 1:
         Property pro = new Property();
         // Same unsigned conversion as in the plain menu, so uid -2 is reported as "4294967294".
         pro.putString("uid", String.valueOf(fragment.selectedMember.uid & 0xFFFFFFFFL));
         HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, pro);
         ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), fragment.selectedMember.uid);
         break;
      case 2:
         CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
         // The member's name fills the message template; the negative button has no listener, so
         // it only closes the dialog.
         dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content, fragment.selectedMember.name));
         dialog.setNegativeButton(fragment.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
         // The dialog is handed to the confirm listener so it can dismiss the dialog before
         // sending the kick.
         dialog.setPositiveButton(fragment.getString(R.string.talriria_chatroom_kick_postitive_btn),
               new MemberMoreKickConfirmListener(this, dialog));
         dialog.show();
         break;
      }
   }

   @Override
   public void onCancel() {
   }

}
