/*
 * Confirm handler of the kick dialog built in MemberMoreDialogListener: it dismisses that dialog,
 * then asks GroupCallManager to kick the fragment's selectedMember from its roomId. The member is
 * read at click time, so whichever member is selected then is the one kicked.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class MemberMoreKickConfirmListener implements View.OnClickListener {

   final MemberMoreDialogListener parent;

   final CommonAlertDialog dialog;

   MemberMoreKickConfirmListener(MemberMoreDialogListener parent, CommonAlertDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      dialog.dismiss();
      GroupCallManager.getInstance(this.parent.fragment.getActivity()).kickMember(parent.fragment.roomId,
            parent.fragment.selectedMember.uid);
   }

}
