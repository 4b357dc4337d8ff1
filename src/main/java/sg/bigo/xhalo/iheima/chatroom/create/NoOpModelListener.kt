package sg.bigo.xhalo.iheima.chatroom.create

import sg.bigo.talriria.iheima.chatroom.RoomEnterManager

/** The create-room page ignores how an entry ends: the page closes once it starts entering. */
class NoOpModelListener : RoomEnterManager.RoomEnterCallback {
    override fun onEnterCompleted() {
    }

    override fun onEnterCancelled() {
    }
}
