/*
 * Handles taps in the action sheet for an occupied mic seat, mapping positions 0 to 4 to actions
 * on that seat's user: open the gift store, view the profile, change the seat state, set the seat
 * state to 7, or confirm a kick. The seat status and seat number given at construction are read by
 * the branches when they run. The kick path hands this listener to MicKickConfirmListener, which
 * reads its status only after the user confirms.
 */
package sg.bigo.talriria.iheima.chatroom;

import androidx.fragment.app.FragmentActivity;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

public class MicSeatMenuListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;
    final short seatNumber;

    public MicSeatMenuListener(ChatRoomOnMicFragment fragment, MicUserStatus status,
            short seatNumber) {
        this.fragment = fragment;
        this.status = status;
        this.seatNumber = seatNumber;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            // getActivity can return null when the fragment is detached, and in that case both the
            // gift store and its usage event are skipped.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                GiftManager.openGiftStore(activity, status.uid, null, null,
                        null, 102, 0);
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_SendGift", (String) null,
                        (Property) null);
            }
            break;
        case 1:
            Property p = new Property();
            // Masking with 0xffffffffL reports the int uid as unsigned, so a uid of -1 becomes the
            // string 4294967295 rather than -1.
            p.putString("uid", String.valueOf(status.uid & 0xffffffffL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, p);
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), status.uid);
            break;
        case 2:
            // Status 1 sends 5 and status 2 sends 6, so a seat with status 2 produces
            // requestSeat(seatNumber, 6); any other status sends 0.
            short toStatus = 0;
            if (status.status == 1) {
                toStatus = 5;
            } else if (status.status == 2) {
                toStatus = 6;
            }
            ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatNumber, toStatus);
            break;
        case 3:
            ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatNumber, (short) 7);
            break;
        case 4:
            SimpleChatRoomMemberInfoStruct info = ChatRoomManager.getInstance().getMemberController()
                    .getMemberStruct(status.uid);
            CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
            // The member may be missing from the controller's list, and then the message is
            // formatted with an empty name instead of reading a null struct.
            if (info != null) {
                dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content, info.name));
            } else {
                dialog.setMessage(fragment.getString(R.string.talriria_chatroom_kick_content, ""));
            }
            dialog.setNegativeButton(fragment.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
            dialog.setPositiveButton(fragment.getString(R.string.talriria_chatroom_kick_postitive_btn),
                    new MicKickConfirmListener(this, dialog));
            dialog.show();
            break;
        }
    }
}
