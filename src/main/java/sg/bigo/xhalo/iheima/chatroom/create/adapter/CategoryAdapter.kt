package sg.bigo.xhalo.iheima.chatroom.create.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager

/**
 * The room tags (the categories' names) on the create-room page, one a row; a tap picks that tag,
 * shows it in its category's colour and tells tagListener.
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.TagHolder>() {
    val tags: MutableList<String> = ArrayList()
    var tagListener: CategoryTagListener? = null
    private var selected = -1

    class TagHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val text = TextView(parent.context)
        text.setPadding(24, 16, 24, 16)
        return TagHolder(text)
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        holder.text.text = tag
        holder.text.setTextColor(if (position == selected) CategoryManager.nameMap[tag] ?: Color.RED else Color.GRAY)
        holder.text.setOnClickListener {
            selected = holder.adapterPosition
            notifyDataSetChanged()
            tagListener?.onTagSelected(tag)
        }
    }

    override fun getItemCount(): Int = tags.size
}
