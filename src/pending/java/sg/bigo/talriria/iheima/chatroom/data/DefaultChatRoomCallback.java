/*
 * Call-event listener that logs each random room notice with its interval and contents, then hands
 * both unchanged to the ChatRoomController that created it.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import java.util.List;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class DefaultChatRoomCallback extends CallEventAdapter {
    final ChatRoomController controller;

    DefaultChatRoomCallback(ChatRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onNotifyRandomRoomNotice(int interval, List<String> contents) {
        LogUtil.log(ChatRoomController.TAG, "DefaultChatRoomCallback onNotifyRandomRoomNotice# interval:" + interval + " contents:" + contents);
        this.controller.notifyRandomRoomNotice(interval, contents);
    }
}
