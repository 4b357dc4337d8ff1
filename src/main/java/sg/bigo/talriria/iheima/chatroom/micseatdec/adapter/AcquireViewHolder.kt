/*
 * Looks up the avatar, cover, name and remaining-time views of one acquired-frame row once, when
 * the row is created. AcquireAdapter can then fill them on every bind without searching the layout
 * again.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.talriria.R
import sg.bigo.talriria.iheima.image.avatar.YYAvatar

class AcquireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatarView = itemView.findViewById<ImageView>(R.id.avatar_micseat_dec_item_avatar)
    /**
     * A YYAvatar, which the adapter loads from the frame's cover URL rather than from a resource.
     */
    val coverView = itemView.findViewById<YYAvatar>(R.id.iv_micseat_dec_item_cover)
    val nameView = itemView.findViewById<TextView>(R.id.tv_micseat_dec_item_name)
    val timeView = itemView.findViewById<TextView>(R.id.tv_micseat_dec_item_time)

}
