package sg.bigo.xhalo.iheima.chatroom.view;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * Told when a room ranking list arrives or fails.
 */
public interface RankListView extends ChatRoomViewListener {
    void onGetRankListSuccess(List<RoomUserRankingInfo> rankingInfos);

    void onGetRankListFail();
}
