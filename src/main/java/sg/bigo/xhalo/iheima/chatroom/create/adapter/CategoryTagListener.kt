package sg.bigo.xhalo.iheima.chatroom.create.adapter

/** Told the room tag the user picked on the create-room page. */
interface CategoryTagListener {
    fun onTagSelected(tag: String)
}
