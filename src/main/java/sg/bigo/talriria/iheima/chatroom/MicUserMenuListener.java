/*
 * Handles the action sheet for the user's own mic seat. Item 0 logs a usage event and leaves the
 * mic, item 1 switches the mic state of the given seat status, and item 2 opens the profile of
 * that status's uid. Any other position does nothing, and cancelling is ignored.
 */
package sg.bigo.talriria.iheima.chatroom;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicUserMenuListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;

    MicUserMenuListener(ChatRoomOnMicFragment fragment, MicUserStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_GetOffMic", (String) null,
                    (Property) null);
            // The usage event is reported before leaveMic is called, so it is already sent by the
            // time leaving starts.
            ChatRoomManager.getInstance().getAlCtrl().leaveMic();
            break;
        case 1:
            ChatRoomManager.getInstance().getAlCtrl().switchMicState(status);
            break;
        case 2:
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), status.uid);
            break;
        }
    }
}
