/*
 * Starts or stops the ripple on the current user's own mic seat, and does nothing when that user
 * owns the room. The seat index comes from the mic-seat manager by uid and must be above 0. The
 * ripple runs when animate is nonzero and the seat's status is missing or its micStatus is not 2;
 * for example, animate 1 with micStatus 2 stops the ripple.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.LinearLayout;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicRippleUpdateTask implements Runnable {
    final ChatRoomOnMicFragment fragment;
    final int animate;

    MicRippleUpdateTask(ChatRoomOnMicFragment fragment, int animate) {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (fragment.getRoomInfo().ownerUid != fragment.getMyUid()) {
            short oldIndex = ChatRoomManager.getInstance().getMicSeatManager().getSeatNumByUid(fragment.getMyUid());
            // The status is fetched before the index check, and a null status here still allows
            // the ripple to start.
            MicUserStatus user = (MicUserStatus) fragment.getMicStatusMap().get(oldIndex);
            if (oldIndex > 0) {
                LinearLayout lt = (LinearLayout) fragment.micGridView.getChildAt(oldIndex);
                if (lt != null) {
                    CircledRippleImageView v = (CircledRippleImageView) lt
                            .findViewById(R.id.chatroom_mic_avatar_ripple);
                    if (v != null) {
                        if (animate != 0 && (user == null || user.micStatus != 2)) {
                            v.startRipple();
                        } else {
                            v.stopRipple();
                        }
                    }
                }
            }
        }
    }
}
