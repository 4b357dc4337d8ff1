/*
 * Runs on the main thread and passes one queued event to notifyGiftEvent with a minimum interval
 * of 0 ms for a video session and 2000 ms otherwise, the same delay GiftQueueRunnable waits before
 * its next poll.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

class GiftDispatchRunnable implements Runnable {
    final GiftQueueRunnable queueRunnable;
    final ChatRoomEvent event;
    final ChatRoomSession roomSession;

    GiftDispatchRunnable(GiftQueueRunnable queueRunnable, ChatRoomEvent event, ChatRoomSession roomSession) {
        this.queueRunnable = queueRunnable;
        this.event = event;
        this.roomSession = roomSession;
    }

    @Override
    public void run() {
        queueRunnable.notifier.notifyGiftEvent(event, roomSession != null && roomSession.isVideo()
                ? 0L : 2000L);
    }

}
