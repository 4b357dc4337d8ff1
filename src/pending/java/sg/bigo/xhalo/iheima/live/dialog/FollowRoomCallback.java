/*
 * Relation listener for a follow or unfollow request from a LiveUserInfoDialog. A new relation is
 * stored in the dialog's followManager filter, after which the follow button is redrawn and the
 * counts are reloaded; onFinished shows a failure toast and re-enables the button.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

class FollowRoomCallback implements NewRelationListener {
    final LiveUserInfoDialog owner;
    final byte action;
    final View view;

    FollowRoomCallback(LiveUserInfoDialog dialog, byte action, View followButton) {
        owner = dialog;
        this.action = action;
        view = followButton;
    }

    @Override
    public void onNewRelation(int uid, byte newRelation) throws RemoteException {
        // An action of 1 on the current room's owner also posts a success tip into the room's
        // message stream; other actions or other users skip the tip.
        if (action == 1 &&
                uid == ChatRoomManager.getInstance().getSessionCtrl().getCurrentRoom().ownerUid) {
            String text = owner.getContext().getString(R.string.talriria_live_follow_room_owner_success_msg);
            ChatRoomManager.getInstance().getMessageCtrl().showTip(text);
        }

        owner.followManager.setFilter(newRelation);
        owner.updateFollowButton();
        owner.followManager.loadCounts();
    }

    @Override
    public void onFinished(int i) throws RemoteException {
        Toast.makeText(owner.getContext(), R.string.talriria_error_failed, Toast.LENGTH_SHORT).show();
        view.setEnabled(true);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
