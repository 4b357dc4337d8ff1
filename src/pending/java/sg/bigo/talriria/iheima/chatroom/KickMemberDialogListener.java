/*
 * Handles a two-item action sheet for the fragment's selected member. Item 0 builds a confirmation
 * dialog whose positive button, a KickConfirmClickListener, kicks the member from the room through
 * GroupCallManager. Item 1 opens the member's contact or timeline. Both paths read
 * fragment.selectedMember, so it must be set before the sheet is shown.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class KickMemberDialogListener implements CommonDialog.ActionSheetCallback {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   KickMemberDialogListener(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Item 0 does not kick right away. The kick happens only from the positive button of the
    * confirmation dialog. Item 1 opens the profile without a stats event.
    */
   @Override
   public void onItemSelected(int pos) {
      // There is no default branch, so any position other than 0 or 1 is ignored.
      switch (pos) {
      case 0:
         CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
         dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content, fragment.selectedMember.name));
         dialog.setNegativeButton(fragment.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
         dialog.setPositiveButton(fragment.getString(R.string.talriria_chatroom_kick_postitive_btn),
               new KickConfirmClickListener(this, dialog));
         dialog.show();
         break;
      case 1:
         ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), fragment.selectedMember.uid);
         break;
      }
   }

   /**
    * Cancelling the sheet leaves everything unchanged.
    */
   @Override
   public void onCancel() {
   }

}
