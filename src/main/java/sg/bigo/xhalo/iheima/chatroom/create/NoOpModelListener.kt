package sg.bigo.xhalo.iheima.chatroom.create

import sg.bigo.talriria.iheima.chatroom.RoomEnterManager

/**
 * Ignores both enter outcomes, so finishing or cancelling entry does nothing here.
 */
class NoOpModelListener : RoomEnterManager.RoomEnterCallback {
    override fun onEnterCancelled()
    {}
    override fun onEnterCompleted()
    {}
}
