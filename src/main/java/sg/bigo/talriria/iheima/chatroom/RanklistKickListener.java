/*
 * Handles a two-item action sheet for the selected rank list entry: item 0 asks for confirmation
 * before kicking, and item 1 opens the entry's profile. The kick itself is deferred to
 * RanklistKickConfirmListener, which receives this listener and the dialog and reads the same
 * fragment's selected entry when the positive button is pressed.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRanklistFragment;

public class RanklistKickListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomRanklistFragment fragment;

    public RanklistKickListener(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
            dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content,
                    fragment.selectedEntry.name));
            // The negative button gets no listener, so only the positive button can lead to the
            // kick.
            dialog.setNegativeButton(fragment.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
            dialog.setPositiveButton(fragment.getString(R.string.talriria_chatroom_kick_postitive_btn),
                    new RanklistKickConfirmListener(this, dialog));
            dialog.show();
            break;
        case 1:
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(),
                    fragment.selectedEntry.uid);
            break;
        }
    }
}
