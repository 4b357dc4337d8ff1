/*
 * Handles the action sheet for a mic seat, turning tap positions into seat requests on the
 * fragment or a member chooser. When reverse is false the sheet's first option is absent, so
 * positions are shifted up by one before the switch. Option 1 toggles micStatus between 3 and 4
 * unless the seat already has a user, and option 2 opens ChatRoomChooseMemberOnMicActivity for
 * this seat.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;
import android.widget.Toast;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomChooseMemberOnMicActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicSeatSelectListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomOnMicFragment fragment;
    final boolean reverse;
    final short seatNumber;
    final MicUserStatus status;

    MicSeatSelectListener(ChatRoomOnMicFragment fragment, boolean reverse, short seatNumber,
            MicUserStatus status) {
        this.fragment = fragment;
        this.reverse = reverse;
        this.seatNumber = seatNumber;
        this.status = status;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        // Without the first option the remaining items are shifted by one
        if (!reverse) {
            // For example, with reverse false a tap on position 1 becomes item 2 and opens the
            // member chooser.
            item = 1 + item;
        }
        switch (item) {
        case 0:
            fragment.requestSeatChange(seatNumber, (short) 1);
            break;
        case 1:
            MicUserStatus s = (MicUserStatus) fragment.getMicStatusMap().get(seatNumber);
            // The seat's current entry is read fresh from the status map, and a non-zero uid there
            // stops with a toast and sends no request.
            if (s != null && s.uid != 0) {
                Toast.makeText(fragment.getActivity(), "\u8BE5\u5EA7\u4F4D\u4E0A\u5DF2\u6709\u7528\u6237\uFF0C\u65E0\u6CD5\u9501\u5B9A\u4F4D\u7F6E",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            short toStatus = 0;
            // Status 3 sends 4 and status 4 sends 3; any other micStatus sends 0.
            if (status.micStatus == 3) {
                toStatus = 4;
            } else if (status.micStatus == 4) {
                toStatus = 3;
            }
            fragment.requestSeatChange(seatNumber, toStatus);
            break;
        case 2:
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), ChatRoomChooseMemberOnMicActivity.class);
            intent.putExtra("on_click_seat_number", (int) seatNumber);
            intent.putExtra("intent_type", 1);
            fragment.startActivity(intent);
            break;
        default:
            break;
        }
    }
}
