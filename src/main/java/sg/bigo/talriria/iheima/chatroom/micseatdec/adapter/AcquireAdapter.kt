/*
 * Shows the acquired AFInfo list with one extra leading row for no decoration, so row n displays
 * items[n - 1]. Selection is stored as a row position. A click saves that position, calls the
 * shared click listener if one is set, and rebinds every row. That rebind is what moves the
 * selected state from the old row to the new one.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.AppContext
import sg.bigo.common.StringFormatter
import sg.bigo.talriria.R
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo

class AcquireAdapter : RecyclerView.Adapter<AcquireViewHolder>() {
    var items: MutableList<AFInfo> = arrayListOf()
    /**
     * Starts at 0, so the leading no-decoration row is selected until the user clicks another row.
     */
    var selectedPosition = 0
    var onItemClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AcquireViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_layout_micseatdec_acquire,
                viewGroup,
                false
            )
        return AcquireViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: AcquireViewHolder, position: Int) {
        if (position == 0) {
            // 无装扮
            viewHolder.apply {
                avatarView.setImageResource(R.drawable.micseat_default_icon_none)
                coverView.visibility = View.INVISIBLE
                nameView.text = "无装扮"
                timeView.visibility = View.INVISIBLE
            }
        } else {
            viewHolder.apply {
                // Cycles through four default icon drawables by item index. For example, row 5
                // shows items[4] and gets icon (5 - 1) % 4 = 0.
                avatarView.setImageResource(
                    StringFormatter.getResources().getIdentifier("micseat_default_icon_" + (position - 1) % 4,
                        "drawable",
                        AppContext.getContext().packageName
                    )
                )
                coverView.visibility = View.VISIBLE
                coverView.setImageUrl(items[position - 1].cover)
                nameView.text = items[position - 1].name
                timeView.visibility = View.VISIBLE
                timeView.text = items[position - 1].getRemainingTime()
            }
        }

        viewHolder.itemView.isSelected = (position == selectedPosition)
        viewHolder.itemView.setOnClickListener {
            // Position is captured when the row is bound. notifyDataSetChanged then rebinds all
            // rows, so each holder's isSelected value and click listener stay in line with the new
            // selection.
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
        // An empty list gives no rows at all, not even the leading no-decoration row. Three items
        // give four rows.
        return if (items.size == 0) 0 else items.size + 1
    }
}
