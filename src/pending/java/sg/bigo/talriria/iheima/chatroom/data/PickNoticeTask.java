/*
 * Periodic task on the controller's delay handler that picks the next notice event under the
 * controller lock and posts its delivery to the main handler.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PickNoticeTask implements Runnable {
    final ChatRoomController controller;

    PickNoticeTask(ChatRoomController controller) {
        this.controller = controller;
    }

    public void run() {
        // Holding the lock makes the waiting check, the pick and the timestamp update one step
        // relative to other code synchronized on it.
        synchronized (controller.lock) {
            LogUtil.log(ChatRoomController.TAG, "mPickNoticeRunnable# ");
            if (!controller.waitingToPickEvent) {
                LogUtil.log(ChatRoomController.TAG, "mPickNoticeRunnable# !mWaittingToPickEvent");
                ChatRoomEvent leftEvent = controller.pickEvent();
                if (leftEvent != null) {
                    LogUtil.log(ChatRoomController.TAG, "mPickNoticeRunnable# to notify notice:" + leftEvent);
                    controller.lastNoticeTime = System.currentTimeMillis();
                    controller.mainHandler.post(new NotifyEventTask(this, leftEvent));
                    // It reschedules only after a successful pick, so the cycle stops when no
                    // event is left or the controller is waiting.
                    controller.delayHandler.postDelayed(controller.pickNoticeTask, controller.pickDelay);
                }
            }
        }
    }
}
