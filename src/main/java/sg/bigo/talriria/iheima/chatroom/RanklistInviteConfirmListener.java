/*
 * Positive-button handler for the rank list kick dialog: it dismisses the dialog, then asks
 * GroupCallManager to kick the selected entry's uid from the fragment's current room id. Both
 * values are read at click time.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class RanklistInviteConfirmListener implements View.OnClickListener {
    final RanklistFullMenuListener parent;
    final CommonAlertDialog dialog;

    RanklistInviteConfirmListener(RanklistFullMenuListener parent, CommonAlertDialog dialog) {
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
