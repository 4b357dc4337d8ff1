/*
 * Holds a block of recommended rooms. On creation it collects three row layouts and nine room
 * cells from the item view in id order, so indices 0 to 8 of recommends match recommend_0 to
 * recommend_8. A click listener passes its room to the caller's RoomClickListener. An avatar
 * callback writes the owner's avatar into the cell at its index once that owner's user info
 * arrives.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.xhalo.R
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct
import sg.bigo.xhalolib.iheima.image.HelloImageView
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

/**
 * 推荐房间
 **/
class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val llRecommends = arrayListOf<LinearLayout>()
    private val recommends = arrayListOf<View>()

    /**
     * The tap only forwards room; with a null callback it does nothing.
     */
    class RecommendClickListener(
        private val room: RoomInfo,
        private val holder: RecommendViewHolder,
        private val list: List<View>,
        private val callback: RoomClickListener?
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            callback?.onRoomClick(room)
        }
    }

    // Shows the owner's avatar in the recommended room at [index]
    internal class RecommendAvatarCallback(
        private val room: RoomInfo,
        private val index: Int,
        private val holder: RecommendViewHolder,
        private val list: List<View>,
        private val callback: RoomClickListener?
    ) :
        UserInfoLoader.UserInfoCallback {

        override fun onGetUserInfo(info: ContactInfoStruct?) {
            // Replies that are null or belong to a user other than this room's owner are ignored.
            if (info != null && info.uid == room.ownerUid) {
                // index must lie in 0..8, the range of recommends, or the lookup throws; the
                // avatar view is searched inside that one cell.
                holder.recommends[index].findViewById<HelloImageView>(R.id.avatar).setImageUrl(info.avatarUrl)
            }
        }
    }

    init {
        // Add order fixes the index of each row: ll_recommend_0 is index 0.
        llRecommends.add(itemView.findViewById<LinearLayout>(R.id.ll_recommend_0))
        llRecommends.add(itemView.findViewById<LinearLayout>(R.id.ll_recommend_1))
        llRecommends.add(itemView.findViewById<LinearLayout>(R.id.ll_recommend_2))

        // Nine cells in a fixed order; the avatar callback's index refers to this order.
        recommends.add(itemView.findViewById(R.id.recommend_0))
        recommends.add(itemView.findViewById(R.id.recommend_1))
        recommends.add(itemView.findViewById(R.id.recommend_2))
        recommends.add(itemView.findViewById(R.id.recommend_3))
        recommends.add(itemView.findViewById(R.id.recommend_4))
        recommends.add(itemView.findViewById(R.id.recommend_5))
        recommends.add(itemView.findViewById(R.id.recommend_6))
        recommends.add(itemView.findViewById(R.id.recommend_7))
        recommends.add(itemView.findViewById(R.id.recommend_8))
    }

}
