/*
 * Receives raw room data from the call layer and passes the sender uid and payload bytes to its
 * ChatRoomMessageList for parsing; the room id argument is not used to filter anything.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * 房间监听
 *
 */
class ChatMessageListener extends CallEventAdapter {
    final ChatRoomMessageList list;

    ChatMessageListener(ChatRoomMessageList list) {
        this.list = list;
    }

    @Override
    public synchronized void onRoomData(long roomId,
            int fromUid, byte[] msg) {
        LogUtil.info(ChatRoomMessageList.TAG, 
                "onChatRoomNewMsg fromUid" + fromUid + " msg" + msg);
        list.handleIncomingMessage(fromUid, msg);
    }

}
