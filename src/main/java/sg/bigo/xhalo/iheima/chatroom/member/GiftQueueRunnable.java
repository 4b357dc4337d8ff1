/*
 * Drains ChatRoomEventNotifier's pending events one per run: under queueLock it polls an event,
 * posts its display to the main thread and reschedules itself on the background handler, or clears
 * isDispatching when the queue is empty.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * 逐个取出队列中的礼物事件并派送
 *
 */
class GiftQueueRunnable implements Runnable {
    final ChatRoomEventNotifier notifier;

    GiftQueueRunnable(ChatRoomEventNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        final ChatRoomSession roomSession = ChatRoomManager.getInstance().getRoomSession();
        synchronized (notifier.queueLock) {
            LogUtil.info(notifier.TAG, "mNotifyRoomGiftRunnable# NotifyRoomGiftRunnable");
            ChatRoomEvent event = notifier.pendingEvents.poll();
            if (event != null) {
                notifier.isDispatching = true;
                notifier.mainHandler.post(new GiftDispatchRunnable(this, event, roomSession));
                // Example: three gifts in a non-video room reach the main thread at about 0, 2000
                // and 4000 ms, and the run at about 6000 ms finds the queue empty.
                HandlerHolder.getBackgroundHandler().postDelayed(this,
                        roomSession != null && roomSession.isVideo()
                                ? 0L : 2000L);
            } else {
                // Clearing the flag lets the next enqueueEvent start a new drain.
                notifier.isDispatching = false;
            }
        }
    }
}
