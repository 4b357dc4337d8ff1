/*
 * Holds a row of two room cards, video0 and video1, plus a static bindRoom that fills any card
 * from a RoomInfo or hides it. The room is stored as a view tag under the R.id.avatar key. The
 * asynchronous owner-info callback checks that this tag still holds the same room before it sets
 * the avatar. Binding a null room clears the tag, so late replies are dropped. The tag label reads
 * game for official rooms and video otherwise.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.StringFormatter
import sg.bigo.xhalo.R
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct
import sg.bigo.xhalolib.iheima.image.HelloImageView
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

/**
 * 视频 & 游戏
 **/
class VideoRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val video0: ConstraintLayout = itemView.findViewById(R.id.video_0)
    private val video1: ConstraintLayout = itemView.findViewById(R.id.video_1)

    companion object{
        // Fills one room card, or hides it when there is no room
        @JvmStatic
        fun bindRoom(room: RoomInfo?,view:View,callback: RoomClickListener?){
            if(room != null){
                view.visibility = View.VISIBLE
                // The tag marks which room the card shows now; the callback below compares against
                // it by identity.
                view.setTag(R.id.avatar, room)
                UserInfoLoader.getInstance().fetchUserInfo(room.ownerUid,object :UserInfoLoader.UserInfoCallback{
                    override fun onGetUserInfo(info: ContactInfoStruct?) {
                        // Example: the card is bound to room A, then to room B before A's info
                        // returns; the tag now holds B, so A's reply is ignored.
                        if (info != null && info.uid == room.ownerUid && view.getTag(R.id.avatar) === room) {
                            view.findViewById<HelloImageView>(R.id.avatar).setImageUrl(info.avatarUrl)
                        }
                    }

                })
                view.findViewById<TextView>(R.id.room_name).text = room.roomName
                view.findViewById<TextView>(R.id.num).text = room.userCount.toString()
                view.findViewById<HelloImageView>(R.id.ic_num).setImageUrl(
                    Uri.parse("res://sg.bigo.xhalo/${R.drawable.ic_chatroom_count}").toString()
                )
                view.findViewById<TextView>(R.id.tv_id).text = StringFormatter.formatString(R.string.chat_room_list_id, room.public_id)
                // A fresh listener on each bind captures the current room; a null callback makes
                // the tap do nothing.
                view.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        callback?.onRoomClick(room)
                    }
                })

                // isOfficial true shows the game_tab string; false shows video_tab.
                view.findViewById<TextView>(R.id.tag).text = if(room.isOfficial){
                    StringFormatter.getString(R.string.game_tab)
                }else{
                    StringFormatter.getString(R.string.video_tab)
                }
            }else{
                // The tag is cleared before hiding so a pending owner reply for the old room fails
                // the identity check.
                view.setTag(R.id.avatar, null)
                // INVISIBLE keeps the card's space, so the other card does not shift.
                view.visibility = View.INVISIBLE
            }
        }
    }

}
