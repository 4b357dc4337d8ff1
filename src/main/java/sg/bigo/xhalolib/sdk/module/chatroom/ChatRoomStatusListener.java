/*
 * Turns a chat room result code into the global notification mute: code 1 mutes, and any other
 * code unmutes.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.NotifyUtil;

public final class ChatRoomStatusListener extends ChatRoomManager.Stub {
    @Override
    public final void notifyResult(int resCode) {
        if (resCode == 1) {
            NotifyUtil.setMuted(true);
        } else {
            NotifyUtil.setMuted(false);
        }
    }
}
