/*
 * Search entry row. At creation the holder attaches one shared, stateless click listener, which
 * opens SearchActivity from the current activity and reports a general stats event with action
 * "6".
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.AppContext
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.talriria.iheima.SearchActivity

/**
 * Search entry; opens the search screen when clicked.
 **/
class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // With no current activity, nothing opens, but the event below is still reported.
            AppContext.getCurrentActivity()?.let {
                it.startActivity(Intent(it, SearchActivity::class.java))
            }
            val map = HashMap<String, String>()
            map["action"] = "6"
            BLiveStatisSDK.getInstance()
                .reportGeneralEvent("01010002", map)
        }
    }

    init {
        itemView.setOnClickListener(SearchClickListener)
    }

}
