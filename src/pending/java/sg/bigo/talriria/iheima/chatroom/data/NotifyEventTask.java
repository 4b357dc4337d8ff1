/*
 * Runnable that PickNoticeTask posts to the main handler so that the picked event reaches the
 * controller's notifyEvent on that thread.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

class NotifyEventTask implements Runnable {
    final PickNoticeTask task;
    final ChatRoomEvent event;

    NotifyEventTask(PickNoticeTask task, ChatRoomEvent event) {
        this.task = task;
        this.event = event;
    }

    public void run() {
        this.task.controller.notifyEvent(event, 6000L);
    }
}
