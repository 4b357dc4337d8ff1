/*
 * Holds three cup slots of a profile row, each wrapped in a CupHolder that shows a PremiumInfo
 * icon and title, plus two Groups for further slots. This class binds data but sets no visibility
 * itself.
 */
package sg.bigo.xhalo.iheima.contact.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import sg.bigo.xhalo.R
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo

class CupListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val firstCup = CupHolder(itemView.findViewById(R.id.cup0))
    val secondCup = CupHolder(itemView.findViewById(R.id.cup1))
    val thirdCup = CupHolder(itemView.findViewById(R.id.cup2))
    val cup1Group: Group = itemView.findViewById(R.id.group_cup1)
    val cup2Group: Group = itemView.findViewById(R.id.group_cup2)

    class CupHolder(itemView: View) {
        private val cupImage: SimpleDraweeView = itemView.findViewById<View>(R.id.iv_cup) as SimpleDraweeView
        private val cupText: TextView = itemView.findViewById<View>(R.id.tv_cup) as TextView
        // The icon string is handed to the drawee view as a URI to load, and the title is shown
        // as-is.
        fun bind(cupInfo: PremiumInfo) {
            cupImage.setImageURI(cupInfo.icon)
            cupText.text = cupInfo.title
        }
    }
}
