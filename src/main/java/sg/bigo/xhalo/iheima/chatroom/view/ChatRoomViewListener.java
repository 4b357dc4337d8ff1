package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * A view attached to a room controller; the controller calls updateTargetView when its data
 * changes. Sub-interfaces add the events a view wants beyond that refresh.
 */
public interface ChatRoomViewListener {
    void updateTargetView();
}
