/*
 * Day rank list page: on each manual resume it asks RoomManager's callMediaManager for rank list
 * type 2 of the current room when nothing is loaded yet or the last load is more than 5000 ms old.
 * getRankType marks the list as DAY.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;

public class ChatRoomRankDayListFragment extends ChatRoomRanklistFragment {

    private static final String TAG = ChatRoomRanklistFragment.class.getSimpleName();

    @Override
    public void onResumeManually() {
        Logger.i(TAG, "onResumeManually");
        super.onResumeManually();

        long now = System.currentTimeMillis();
        boolean timeExceeds5Mins = now - lastLoadTime > 5000;
        if (!dataLoaded || timeExceeds5Mins) {
            long roodId = getRoomInfo().roomId;
            // A room id of 0 or less sends no request.
            if (roodId > 0) {
                RoomManager.getInstance().callMediaManager.requestRankList(2, roodId);
            }
        }
    }

    @Override
    public void onPauseManually() {
        Logger.i(TAG, "onPauseManually");
        super.onPauseManually();
    }

    @Override
    public RoomRankAdapter.RankType getRankType() {
        return RoomRankAdapter.RankType.DAY;
    }
}
