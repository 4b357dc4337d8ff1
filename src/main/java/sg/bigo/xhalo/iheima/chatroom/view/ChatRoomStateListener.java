package sg.bigo.xhalo.iheima.chatroom.view;

import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;

/**
 * Told the avatar frames of the room's users, by uid.
 */
public interface ChatRoomStateListener extends ChatRoomViewListener {
    void onGetUserAvatarFrame(Map<Integer, AFInfo> afInfoMap);
}
