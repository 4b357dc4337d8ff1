/*
 * Runnable that refreshes the mic grid adapter with the fragment's mic status map, read at run
 * time.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicListRefreshTask implements Runnable {
    final ChatRoomOnMicFragment fragment;

    MicListRefreshTask(ChatRoomOnMicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.micAdapter.setMicStatusMap(fragment.getMicStatusMap());
    }
}
