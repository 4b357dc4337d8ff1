/*
 * Bare holder for a placeholder row; it keeps only its item view.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
