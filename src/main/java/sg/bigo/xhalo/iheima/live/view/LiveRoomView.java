package sg.bigo.xhalo.iheima.live.view;

import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

/** A live room screen that the video controller drives. */
public interface LiveRoomView extends ChatRoomViewListener {

    /** Shows the video engine's debug text (developer mode). */
    void displayDebugInfo(String info);
}
