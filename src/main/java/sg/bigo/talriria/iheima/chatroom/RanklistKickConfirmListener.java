/*
 * Confirms a kick started from RanklistKickListener: after dismissing the dialog it calls
 * GroupCallManager.kickUser with the room id and the selected entry's uid. Both are read from the
 * parent's fragment when the button is clicked.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class RanklistKickConfirmListener implements View.OnClickListener {
    final RanklistKickListener parent;
    final CommonAlertDialog dialog;

    RanklistKickConfirmListener(RanklistKickListener parent, CommonAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GroupCallManager.getInstance(parent.fragment.getActivity()).kickUser(parent.fragment.getRoomInfo().roomId,
                parent.fragment.selectedEntry.uid);
    }
}
