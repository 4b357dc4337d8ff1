/*
 * Handles level-up pushes from the server. Each notification is copied into a LevelUpInfo that
 * ChatRoomInputListener targets show as a dialog, and then stored as a UserLevelInfo in
 * UserLevelUtil's cache.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInputListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.request.ChatRoomManager;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.LevelUpInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UserLevelUpNotification;
import sg.bigo.xhalolib.sdk.protocol.core.ProtocolMessage;
import sg.bigo.xhalolib.sdk.protocol.core.PushHandler;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;

public final class UserLevelPresenter extends RoomBaseController<ChatRoomInputListener> {
    public PushHandler levelUpRequest = new PushHandler(743817) {
        @Override
        public final void onPush(ProtocolMessage message) {
            // The cast assumes this handler receives only UserLevelUpNotification messages; a null
            // message is ignored.
            UserLevelUpNotification userLevelUpNotification = (UserLevelUpNotification) message;
            if (userLevelUpNotification != null) {
                LevelUpInfo levelUpInfo = new LevelUpInfo();
                levelUpInfo.uid = userLevelUpNotification.uid;
                levelUpInfo.appId = userLevelUpNotification.appId;
                levelUpInfo.seqId = userLevelUpNotification.seqId;
                levelUpInfo.userType = userLevelUpNotification.userType;
                levelUpInfo.userLevel = userLevelUpNotification.userLevel;
                levelUpInfo.url = userLevelUpNotification.url;
                levelUpInfo.receiveMsg = userLevelUpNotification.receiveMsg;
                levelUpInfo.privilegeMsg = userLevelUpNotification.privilegeMsg;
                // Every input-listener target gets the dialog while the targetViews lock is held.
                synchronized (UserLevelPresenter.this.targetViews) {
                    for (ChatRoomViewListener chatRoomViewListener : UserLevelPresenter.this.targetViews) {
                        if (levelUpInfo != null && (chatRoomViewListener instanceof ChatRoomInputListener)) {
                            ((ChatRoomInputListener) chatRoomViewListener).showUserLevelUpDialog(levelUpInfo);
                        }
                    }
                }
                // Cached after the dialogs are dispatched, with flag set to 1 and extra holding
                // the levelled-up user's uid.
                UserLevelInfo userLevelInfo = new UserLevelInfo();
                userLevelInfo.userType = userLevelUpNotification.userType;
                userLevelInfo.userLevel = userLevelUpNotification.userLevel;
                userLevelInfo.url = userLevelUpNotification.url;
                userLevelInfo.flag = 1;
                userLevelInfo.extra = userLevelUpNotification.uid;
                UserLevelUtil.cacheUserLevel(userLevelInfo);
            }
        }
    };

    public final void unregister() {
        // Removes the level-up push handler from the ChatRoomManager service.
        ChatRoomManager.registerWithService().removeListener(this.levelUpRequest);
    }
}
