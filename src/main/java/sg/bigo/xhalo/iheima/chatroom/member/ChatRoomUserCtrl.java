package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;

/**
 * User events of the room go to the single screen set with setListener (null when it goes).
 * Nothing in the program listens for user events yet, so register/unregister have nothing to do.
 */
public class ChatRoomUserCtrl extends BaseController<ChatRoomFragmentListener> {

    public void setListener(ChatRoomFragmentListener listener) {
        listeners.clear();
        addListener(listener);
    }

    public void register() {
    }

    public void unregister() {
    }
}
