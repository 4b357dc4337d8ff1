/*
 * Caches the background avatar view, the YYAvatar cover and the name label of one row, looked up
 * once per inflated view. TotalAdapter's binds can then set them without repeated findViewById
 * lookups.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.talriria.R
import sg.bigo.talriria.iheima.image.avatar.YYAvatar

class TotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatarView = itemView.findViewById<ImageView>(R.id.iv_micseat_dec_total_item_avatar)
    val coverView = itemView.findViewById<YYAvatar>(R.id.avatar_micseat_dec_total_item_cover)
    val nameView = itemView.findViewById<TextView>(R.id.tv_micseat_dec_total_name)
}
