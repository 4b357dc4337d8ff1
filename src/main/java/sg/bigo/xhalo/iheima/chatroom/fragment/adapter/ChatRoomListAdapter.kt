/*
 * Maps a flat row index onto two fixed header rows followed by room rows, and switches to two-card
 * rows when categoryName equals the video tab string. Row count, view type and binding each check
 * the tab again on every call, so changing categoryName changes the layout at the next rebind.
 * roomList and banners are read at bind time, and each banner bind hands the banner its own copy
 * of the list, so later edits reach it only on the next bind.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.StringFormatter
import sg.bigo.talriria.iheima.advert.AdvertManager
import sg.bigo.xhalo.R
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

/**
 * The rows of one category's room list: the search entry, the advert banner (adapter position 1,
 * where the list page looks for it), then one row per room, or on the video tab (the lives) two
 * rooms a row as cards (VideoRoomViewHolder); a tapped room goes to roomClickListener.
 */
class ChatRoomListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val roomList = ArrayList<RoomInfo>()
    val banners = ArrayList<AdvertManager.AdvertData>()
    var categoryName = ""
    var roomClickListener: RoomClickListener? = null

    private fun isVideoTab(): Boolean = categoryName == StringFormatter.getString(R.string.video_tab)

    /**
     * The video tab rounds the room count up to pairs: 5 rooms give 2 + 3 = 5 rows, the last with
     * one card; on other tabs 5 rooms give 7 rows.
     */
    override fun getItemCount(): Int = 2 + if (isVideoTab()) (roomList.size + 1) / 2 else roomList.size

    /**
     * Rows 0 and 1 return their own index, which equals TYPE_SEARCH and TYPE_BANNER.
     */
    override fun getItemViewType(position: Int): Int = if (position < 2) position else if (isVideoTab()) TYPE_VIDEO else TYPE_ROOM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SEARCH -> SearchViewHolder(inflater.inflate(R.layout.talriria_item_chat_room_list_search, parent, false))
            TYPE_BANNER -> BannerViewHolder(inflater.inflate(R.layout.talriria_item_chat_room_list_banner, parent, false))
            TYPE_VIDEO -> VideoRoomViewHolder(inflater.inflate(R.layout.talriria_item_chat_room_list_video, parent, false))
            else -> RoomViewHolder(inflater.inflate(R.layout.talriria_item_chat_room_list_room, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> holder.banner.setImages(ArrayList(banners), holder.BannerImageLoader(),
                BannerViewHolder.BannerClickListener(ArrayList(banners)))
            is RoomViewHolder -> holder.bind(roomList[position - 2], roomClickListener)
            is VideoRoomViewHolder -> for (card in 0..1) {
                // Row 4 binds rooms (4 - 2) * 2 = 4 and 5; with an odd room count the second card
                // of the last row gets null from getOrNull instead of throwing.
                VideoRoomViewHolder.bindRoom(roomList.getOrNull((position - 2) * 2 + card),
                    holder.itemView.findViewById(if (card == 0) R.id.video_0 else R.id.video_1), roomClickListener)
            }
        }
    }

    companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_BANNER = 1
        const val TYPE_ROOM = 2
        const val TYPE_VIDEO = 3
    }
}
