/*
 * Binds AFInfo items one to one onto rows, with no extra leading row, and tracks one selected
 * position. The value -1 means no row is selected until the first click. A click saves the
 * position, calls the listener if one is set, and rebinds all rows so only the clicked row shows
 * as selected.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.AppContext
import sg.bigo.talriria.R
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo

class TotalAdapter : RecyclerView.Adapter<TotalViewHolder>() {
    var items: MutableList<AFInfo> = arrayListOf()
    var selectedPosition = -1
    var onItemClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TotalViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_layout_micseatdec_total, viewGroup, false)
        return TotalViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: TotalViewHolder, position: Int) {
        viewHolder.apply {
            // Sets one of four default icons as the background, not the image, chosen by position
            // modulo four. For example, position 6 uses icon 2.
            avatarView.setBackgroundResource(
                AppContext.getContext().resources.getIdentifier("micseat_default_icon_" + position % 4,
                    "drawable",
                    AppContext.getContext().packageName
                )
            )
            coverView.setImageUrl(items[position].cover)
            nameView.text = items[position].name
        }
        viewHolder.itemView.isSelected = (position == selectedPosition)
        viewHolder.itemView.setOnClickListener {
            selectedPosition = position
            if (onItemClickListener != null) {
                onItemClickListener!!.onClick(it)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 如果返回0, RecyclerView将不会显示item
     */
    override fun getItemCount(): Int {
        // There is no extra row, so positions map directly to list indices.
        return items.size
    }
}
