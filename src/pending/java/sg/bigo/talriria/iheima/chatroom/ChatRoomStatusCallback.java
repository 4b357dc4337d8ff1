/*
 * Ranking-change listener that forwards any nonzero result to the fragment's main handler as an
 * ErrorDisplayRunnable; a zero result is ignored.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.member.RoomRankingManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class ChatRoomStatusCallback implements RoomRankingManager.RankingChangeListener {

    final ChatRoomVoiceFragment fragment;

    ChatRoomStatusCallback(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopUserChanged(long roomId, int rankType, int res, int sessionId) {
        if (res != 0) {
            fragment.mainHandler.post(new ErrorDisplayRunnable(this, res));
        }
    }

}
