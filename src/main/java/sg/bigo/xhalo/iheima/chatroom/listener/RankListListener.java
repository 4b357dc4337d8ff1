package sg.bigo.xhalo.iheima.chatroom.listener;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * Told when a room ranking list arrives or fails to load.
 */
public interface RankListListener extends ChatRoomFragmentListener {
    void onRankListLoaded(List<RoomUserRankingInfo> list);

    void onRankListError();

    /** The rank list should be loaded again. */
    default void onRefreshRequested() {
    }
}
