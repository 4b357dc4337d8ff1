/*
 * Handles the full action sheet for the selected rank list entry: invite that user to the mic,
 * open the profile, or confirm a kick. Each branch reads fragment.selectedEntry at tap time, so
 * the fragment must have set it before the sheet is shown. The kick path builds a confirmation
 * dialog whose positive button uses RanklistInviteConfirmListener, which dismisses the dialog and
 * kicks the same entry through GroupCallManager.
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
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRanklistFragment;

public class RanklistFullMenuListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomRanklistFragment fragment;

    public RanklistFullMenuListener(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            // The invite is refused with a short toast when the link connection is down, and the
            // method returns before it reaches the mic-seat manager.
            if (!LinkdOutlet.isLinkdConnected()) {
                Toast.makeText(fragment.getActivity(), R.string.talriria_chat_room_no_network_tips,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            ChatRoomManager.getInstance().getMicSeatManager().inviteUser(fragment.selectedEntry.uid);
            break;
        case 1:
            Property p = new Property();
            // The uid is reported as an unsigned value for the usage event, so -2 is logged as
            // 4294967294.
            p.putString("uid", String.valueOf(fragment.selectedEntry.uid & 0xffffffffL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, p);
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(),
                    fragment.selectedEntry.uid);
            break;
        case 2:
            CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
            dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content,
                    fragment.selectedEntry.name));
            dialog.setNegativeButton(fragment.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
            dialog.setPositiveButton(fragment.getString(R.string.talriria_chatroom_kick_postitive_btn),
                    new RanklistInviteConfirmListener(this, dialog));
            dialog.show();
            break;
        }
    }
}
