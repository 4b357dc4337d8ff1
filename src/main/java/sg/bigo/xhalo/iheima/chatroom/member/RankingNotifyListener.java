/*
 * Receives pushes that a room ranking's top user changed, looks that user up in the user cache,
 * and hands the push's details to a RankTopUserCallback built with this listener.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class RankingNotifyListener extends CallEventAdapter {
    final RoomRankingManager rankingManager;

    RankingNotifyListener(RoomRankingManager rankingManager) {
        this.rankingManager = rankingManager;
    }

    // 推送的排行榜刷新
    @Override
    public void onRoomRankingTopUserChangeNotify(long roomId, int showType, int userId, int outNum) {
        // The uid is logged as unsigned: a uid of -1 prints as 4294967295.
        LogUtil.d(RoomRankingManager.TAG, "onRoomRankingTopUserChangeNotify roomId:" + roomId + ", showType:" + showType + ", topUid:"
                + (userId & 0xFFFFFFFFL) + ", vmCount:" + outNum);
        UserInfoCache.getInstance().getUserInfoByUid(userId, new RankTopUserCallback(this, userId, outNum, roomId, showType));
    }
}
