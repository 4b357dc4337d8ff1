/*
 * Updates the speaking ripple on each mic seat from a list of uids. For each seat in the status
 * map held by another user, meaning a uid that is neither 0 nor the current user's, the grid child
 * at the seat's index is looked up. Its ripple starts if the uid is in the list and micStatus is
 * not 2, and stops otherwise. A null list skips the pass entirely.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicRippleRefreshTask implements Runnable {
    final ChatRoomOnMicFragment fragment;
    final List uids;

    MicRippleRefreshTask(ChatRoomOnMicFragment fragment, List uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void run() {
        try {
            if (uids != null) {
                Iterator iterator = fragment.getMicStatusMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Short, MicUserStatus> e = (Map.Entry<Short, MicUserStatus>) iterator.next();
                    short index = e.getKey();
                    MicUserStatus user = e.getValue();
                    if (user.uid != 0 && user.uid != fragment.getMyUid()) {
                        LinearLayout lt = (LinearLayout) fragment.micGridView.getChildAt(index);
                        if (lt != null) {
                            CircledRippleImageView v = (CircledRippleImageView) lt
                                    .findViewById(R.id.chatroom_mic_avatar_ripple);
                            // uids is a raw List, so contains receives a boxed Integer and matches
                            // only Integer elements; a seat with micStatus 2 stops rippling even
                            // when its uid is listed.
                            if (uids.contains(user.uid) && user.micStatus != 2) {
                                v.startRipple();
                            } else {
                                v.stopRipple();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
