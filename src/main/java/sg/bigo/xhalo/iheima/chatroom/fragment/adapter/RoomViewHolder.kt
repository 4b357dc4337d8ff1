/*
 * Binds one room row. bind writes the room's text fields and head-count icon at once, starts an
 * asynchronous fetch of the owner's user info, and sets a click listener that hands the room to
 * the caller's RoomClickListener. Holders are recycled, so bind records the room in boundRoom, and
 * the owner callback sets the avatar only if the holder still shows that same room instance. A
 * late reply for an earlier room therefore cannot overwrite the avatar of the current one.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.StringFormatter
import sg.bigo.xhalo.R
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct
import sg.bigo.xhalolib.iheima.image.HelloImageView
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

/**
 * Holds a single room item of the list.
 **/
class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatar: HelloImageView = itemView.findViewById(R.id.avatar)
    private val tag: TextView = itemView.findViewById(R.id.tag)
    private val roomTopic: TextView = itemView.findViewById(R.id.room_topic)
    private val tvId: TextView = itemView.findViewById(R.id.tv_id)
    private val num: TextView = itemView.findViewById(R.id.num)
    private val icNum: HelloImageView = itemView.findViewById(R.id.ic_num)
    private val name: TextView = itemView.findViewById(R.id.name)
    /**
     * Compared by identity (===), so a different RoomInfo object with equal content counts as
     * another room.
     */
    private var boundRoom: RoomInfo? = null

    class RoomItemClickListener(
        private val callback: RoomClickListener?,
        private val room: RoomInfo
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            callback?.onRoomClick(room)
        }
    }

    // Shows the owner's avatar once the owner's info arrives
    internal class OwnerAvatarCallback(private val holder: RoomViewHolder, private val room: RoomInfo) :
        UserInfoLoader.UserInfoCallback {

        override fun onGetUserInfo(info: ContactInfoStruct?) {
            // Example: the holder is bound to room A, then rebound to room B before A's info
            // arrives; A's callback finds boundRoom === B rather than A and skips the update.
            if (info != null && info.uid == room.ownerUid && holder.boundRoom === room) {
                holder.avatar.setImageUrl(info.avatarUrl)
            }
        }
    }

    /**
     * Shows [room] as the video cards do: name, topic, tag, id and head count at once, the owner's
     * avatar when the owner's info arrives; a tap reports the room.
     */
    fun bind(room: RoomInfo, callback: RoomClickListener?) {
        boundRoom = room
        // Runs before the fetch below; after this, only OwnerAvatarCallback sets the avatar again.
        avatar.setImageUrl(null)
        name.text = room.roomName
        roomTopic.text = room.topic
        tag.text = room.tag
        // The public id is shown through the chat_room_list_id format string, not raw.
        tvId.text = StringFormatter.formatString(R.string.chat_room_list_id, room.public_id)
        num.text = room.userCount.toString()
        icNum.setImageUrl(Uri.parse("res://sg.bigo.xhalo/${R.drawable.ic_chatroom_count}").toString())
        UserInfoLoader.getInstance().fetchUserInfo(room.ownerUid, OwnerAvatarCallback(this, room))
        // A new listener is made on each bind so that it carries the room now shown.
        itemView.setOnClickListener(RoomItemClickListener(callback, room))
    }
}
