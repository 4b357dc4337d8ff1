package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

/**
 * Told by the room list's item holders which room the user tapped; the list page enters it.
 */
interface RoomClickListener {
    fun onRoomClick(chatRoomInfo: RoomInfo)
}
