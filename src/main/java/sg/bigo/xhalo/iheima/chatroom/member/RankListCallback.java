/*
 * Hands the result of a room ranking request to the RoomRankingManager's listeners, picking the
 * receiver by the rankType given at construction. Rank type 2 reaches only listeners that are a
 * ChatRoomRankDayListFragment, type 3 only those that are a ChatRoomRankWeekListFragment, and each
 * must also implement RankListListener; any other type reaches no one. A loaded list goes to
 * onRankListLoaded and a failure to onRankListError, following the same rule.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomRankDayListFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRankWeekListFragment;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RankListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

class RankListCallback implements GetRoomUserRankingListListener {
    final RoomRankingManager manager;
    final int rankType;

    RankListCallback(RoomRankingManager roomRankingManager, int rankType) {
        this.manager = roomRankingManager;
        this.rankType = rankType;
    }

    @Override
    public void onRoomUserRankingList(long roomId, String extra, List<RoomUserRankingInfo> list) throws RemoteException {
        // This method passes the list on as it arrived, without a null or empty check; the room id
        // and extra string are not used.
        Iterator it = this.manager.listeners.iterator();
        while (it.hasNext()) {
            ChatRoomFragmentListener chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
            if (chatRoomFragmentListener instanceof RankListListener) {
                if (this.rankType == 2 && (chatRoomFragmentListener instanceof ChatRoomRankDayListFragment)) {
                    ((RankListListener) chatRoomFragmentListener).onRankListLoaded(list);
                } else if (this.rankType == 3 && (chatRoomFragmentListener instanceof ChatRoomRankWeekListFragment)) {
                    ((RankListListener) chatRoomFragmentListener).onRankListLoaded(list);
                }
            }
        }
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        // The result code is not passed on, so every matching listener sees the same error
        // whatever the cause.
        Iterator it = this.manager.listeners.iterator();
        while (it.hasNext()) {
            ChatRoomFragmentListener chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
            if (chatRoomFragmentListener instanceof RankListListener) {
                if (this.rankType == 2 && (chatRoomFragmentListener instanceof ChatRoomRankDayListFragment)) {
                    ((RankListListener) chatRoomFragmentListener).onRankListError();
                } else if (this.rankType == 3 && (chatRoomFragmentListener instanceof ChatRoomRankWeekListFragment)) {
                    ((RankListListener) chatRoomFragmentListener).onRankListError();
                }
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
