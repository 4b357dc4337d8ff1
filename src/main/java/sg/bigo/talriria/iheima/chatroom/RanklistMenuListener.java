/*
 * Handles the short rank list action sheet. Item 0 invites the selected entry to the mic through
 * the mic-seat manager without checking connectivity. Item 1 logs a profile view with the uid as
 * an unsigned string, then opens the profile. Other positions and cancel do nothing.
 */
package sg.bigo.talriria.iheima.chatroom;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRanklistFragment;

public class RanklistMenuListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomRanklistFragment fragment;

    public RanklistMenuListener(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            ChatRoomManager.getInstance().getMicSeatManager().inviteUser(fragment.selectedEntry.uid);
            break;
        case 1:
            Property p = new Property();
            // As an example of the mask, a uid of -100 is logged as 4294967196.
            p.putString("uid", String.valueOf(fragment.selectedEntry.uid & 0xffffffffL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, p);
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(),
                    fragment.selectedEntry.uid);
            break;
        }
    }
}
