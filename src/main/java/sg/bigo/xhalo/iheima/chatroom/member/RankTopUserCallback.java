/*
 * Runs when the user info it was waiting for arrives: it posts a chat room event of kind 12
 * carrying the rank type, with the rank as its notice text, through the notice formatter, then
 * tells the ranking manager's rankingListener. A null user only logs an error, so neither the
 * event nor the listener call happens.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.talriria.iheima.util.UserInfoCache.UserInfoCallback;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class RankTopUserCallback implements UserInfoCallback {
    final RankingNotifyListener controller;
    final int rankType;
    final int rank;
    final long roomId;
    final int position;

    RankTopUserCallback(RankingNotifyListener rankingNotifyListener, int rankType, int rank, long roomId, int position) {
        this.controller = rankingNotifyListener;
        this.rankType = rankType;
        this.rank = rank;
        this.roomId = roomId;
        this.position = position;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        if (contactInfoStruct != null) {
            // Masking with 4294967295L logs the uid as unsigned 32 bits, so a uid of -1 prints as
            // 4294967295.
            LogUtil.debug(RoomRankingManager.TAG, "onRoomRankingTopUserChangeNotify onGetUserInfo uid:" + (contactInfoStruct.uid & 4294967295L));
            ChatRoomEvent chatRoomEvent = new ChatRoomEvent(12, Integer.valueOf(this.rankType));
            chatRoomEvent.setNoticeMsg(String.valueOf(this.rank));
            ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(chatRoomEvent);
            if (this.controller.rankingManager.rankingListener != null) {
                this.controller.rankingManager.rankingListener.onTopUserChanged(this.roomId, this.position, this.rankType, this.rank);
                return;
            }
            return;
        }
        LogUtil.error(RoomRankingManager.TAG, "onGetUserInfo user == null");
    }
}
