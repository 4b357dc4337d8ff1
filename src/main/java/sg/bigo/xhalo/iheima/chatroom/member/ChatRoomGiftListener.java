/*
 * Filters gift and face notifications from the call layer down to the current room, wraps each one
 * it keeps as a ChatRoomGiftEvent or ChatRoomFaceEvent, and hands it to
 * ChatRoomEventNotifier.enqueueEvent. In video mode (isAdminMode) it keeps only items addressed to
 * the room owner; otherwise every item for the room passes.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomFaceEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * 房间礼物监听器，把礼物和表情通知放入通知器的队列
 */
class ChatRoomGiftListener extends CallEventAdapter {
    final ChatRoomEventNotifier notifier;

    ChatRoomGiftListener(ChatRoomEventNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onGiveGift(GiveGiftNotification notice) {
        /** 接收到礼物消息 */
        LogUtil.info(notifier.TAG, "onGiveGiftNotification " + notice);
        // Notifications for any other room id are dropped; getRoomId reads the session's room info
        // on each call.
        if (notice.roomId == notifier.getRoomId()) {
            if (notifier.isAdminMode()) {
                // Example: with owner uid 100, a gift to uid 200 is dropped in a video room, while
                // the same gift in a non-video room is enqueued.
                if (notice.toUid == notifier.getOwnerUid()) {
                    // 视频模式下只处理送给房主的礼物
                    ChatRoomEvent event = new ChatRoomGiftEvent(
                            notice.fromUid,
                            notice.toUid,
                            notice.giftTypeId,
                            notice.giftCount,
                            notice.giftName,
                            notice.giftImgUrl,
                            notice.type);
                    notifier.enqueueEvent(event);
                }
            } else {
                ChatRoomEvent event = new ChatRoomGiftEvent(
                        notice.fromUid,
                        notice.toUid,
                        notice.giftTypeId,
                        notice.giftCount,
                        notice.giftName,
                        notice.giftImgUrl,
                        notice.type);
                notifier.enqueueEvent(event);
            }
        }
    }

    @Override
    public void onGiveFace(GiveFaceNotification notification) {
        LogUtil.info(notifier.TAG, "onGiveFaceNotification " + notification);
        if (notification.roomId == notifier.getRoomId()) {
            if (notifier.isAdminMode()) {
                // A face counts as aimed at the owner when the owner uid appears anywhere in
                // toUids.
                if (notification.toUids.contains(notifier.getOwnerUid())) {
                    // 目标中包含房主
                } else {
                    return;
                }
            }
            // In video mode, any face that reaches this line already lists the owner, so this
            // condition holds for every face that passed the check above.
            if (!notifier.isAdminMode() || notification.toUids.contains(notifier.getOwnerUid())) {
                ChatRoomEvent event = new ChatRoomFaceEvent(
                        notification.fromUid,
                        notification.toUids,
                        notification.faceTypeId,
                        notification.faceName,
                        notification.faceImgUrl,
                        notification.faceCount,
                        notification.faceAnimUrl,
                        notification.faceDuration,
                        notification.timestamp);
                notifier.enqueueEvent(event);
            }
        }
    }
}
