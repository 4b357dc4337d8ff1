/*
 * Runnable that copies the fragment's activeFlag onto the active state of its time line view.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomTimeLineFragment;

class TimeLineToggleTask implements Runnable {
    final ChatRoomTimeLineFragment fragment;

    TimeLineToggleTask(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The flag is read when the task runs, not when it is posted, so the latest value wins.
        if (this.fragment.activeFlag.get()) {
            this.fragment.timeLineView.setActive(true);
        } else {
            this.fragment.timeLineView.setActive(false);
        }
    }
}
