/*
 * Row click for MicInviteDialog: sends a seat invite when the dialog has a non-zero micSeat and a
 * plain mic invite otherwise, then closes the dialog.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

class MicInviteItemClickListener implements AdapterView.OnItemClickListener {
    final MicInviteDialog dialog;

    MicInviteItemClickListener(MicInviteDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MemberInfo memberInfo = (MemberInfo) adapterView.getAdapter().getItem(i);
        if (memberInfo != null) {
            // E.g. micSeat 3 calls inviteToSeat(uid, 3); a null item sends nothing and leaves the
            // dialog open.
            if (dialog.micSeat != 0) {
                ChatRoomManager.getInstance().getMicController().inviteToSeat(memberInfo.uid, dialog.micSeat);
            } else {
                ChatRoomManager.getInstance().getMicController().inviteToMic(memberInfo.uid);
            }
            dialog.dismiss();
        }
    }
}
