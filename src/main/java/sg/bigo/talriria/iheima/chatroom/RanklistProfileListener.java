/*
 * Handles a one-item action sheet for a fixed uid passed in at construction, independent of the
 * fragment's selected entry. Item 0 logs a profile view, sending the uid masked to an unsigned
 * long string so negative ints appear as values up to 4294967295, then opens that user's contact
 * or timeline page. Other positions are ignored.
 */
package sg.bigo.talriria.iheima.chatroom;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRanklistFragment;

public class RanklistProfileListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomRanklistFragment fragment;
    final int uid;

    public RanklistProfileListener(ChatRoomRanklistFragment fragment, int uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            Property p = new Property();
            p.putString("uid", String.valueOf(uid & 0xffffffffL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, p);
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), uid);
            break;
        }
    }
}
