/*
 * Feeds gifts sent in the fragment's current room into its daily diamond progress. Gifts for other
 * rooms are skipped.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import sg.bigo.talriria.iheima.gift.EmptyGiftCallback;

class ChatRoomGiftCallback extends EmptyGiftCallback {
    final ChatRoomMainPageFragment fragment;

    ChatRoomGiftCallback(ChatRoomMainPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onGiftSent(long roomId, int gid, int count) throws RemoteException {
        // A gift for a different room id, or a count of 0, leaves the progress unchanged.
        if (roomId != fragment.getRoomId() || count == 0) return;
        fragment.dailyDiamondProgress.addProgress(gid, count);
    }
}
