/*
 * Binds the rows of a contact profile card. The constructor looks up each row view once, adds a
 * code-built email item into the email card and keeps the room-row click listener. As an Observer
 * of untyped values, a Boolean switches the room row between its in-room and idle looks, a String
 * becomes the address text, and any other value is ignored. The ratings row stores its last image
 * url in its view tag, so binding the same url again does not reload the image.
 */
package sg.bigo.xhalo.iheima.contact.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.talriria.iheima.contact.cardview.EmailCardView
import sg.bigo.talriria.iheima.contact.cardview.EmailItemView
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.widget.SimpleItemView

class ContactInfoHolder(itemView: View, onClickListener: View.OnClickListener) :
    RecyclerView.ViewHolder(itemView), Observer<Any> {

    val personalStatus: SimpleItemView = itemView.findViewById<View>(R.id.item_personal_status) as SimpleItemView
    val name: SimpleItemView = itemView.findViewById<View>(R.id.item_name) as SimpleItemView
    val fansCount: SimpleItemView = itemView.findViewById<View>(R.id.item_fans_count) as SimpleItemView
    val room: SimpleItemView = itemView.findViewById<View>(R.id.item_room) as SimpleItemView
    val family: SimpleItemView = itemView.findViewById<View>(R.id.item_family) as SimpleItemView
    val relation: SimpleItemView = itemView.findViewById<View>(R.id.item_relation) as SimpleItemView
    val ratings: SimpleItemView = itemView.findViewById<View>(R.id.item_ratings) as SimpleItemView
    val helloId: SimpleItemView = itemView.findViewById<View>(R.id.item_helloid) as SimpleItemView
    val address: SimpleItemView = itemView.findViewById<View>(R.id.item_address) as SimpleItemView
    val hometown: SimpleItemView = itemView.findViewById<View>(R.id.item_hometown) as SimpleItemView
    val interest: SimpleItemView = itemView.findViewById<View>(R.id.item_interest) as SimpleItemView
    val genderAge: TextView = itemView.findViewById<View>(R.id.tv_gender_age) as TextView
    val constellation: TextView = itemView.findViewById<View>(R.id.tv_constellation) as TextView
    val dynamicInfo: TextView = itemView.findViewById<View>(R.id.tv_dynamic_info) as TextView
    val emailCard: EmailCardView = itemView.findViewById<View>(R.id.card_email) as EmailCardView
    /**
     * Built in code rather than found in the layout; init attaches it to the email card's
     * container view.
     */
    val email = EmailItemView(itemView.context, null)

    val roomClickListener: View.OnClickListener = onClickListener

    init {
        // Makes the status row size to its content, whatever height the layout gave it.
        personalStatus.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        emailCard.setCardTitle(itemView.context.getString(R.string.talriria_contact_email))
        emailCard.findViewById<ViewGroup>(R.id.container).addView(email)
    }

    fun setAddress(address: String?) {
        this.address.rightTextView.text = address
    }

    /**
     * Both branches set the text and the end drawable, so a recycled holder that gets false loses
     * the label and icon from an earlier true.
     */
    fun setRoomState(inRoom: Boolean) {
        if (inRoom) {
            room.rightTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.talriria_contact_visiting_room_tv_color))
            room.isClickable = true
            room.setOnClickListener(roomClickListener)
            room.rightTextView.text = "正在房间中"
            room.rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.talriria_ic_contact_in_room, 0)
        } else {
            room.isClickable = false
            room.setOnClickListener(null)
            room.rightTextView.text = ""
            room.rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0)
        }
    }

    var pending = false

    /**
     * Compares against the url held in the tag. For example, binding "a" twice loads it once.
     * Binding null while the tag holds no String counts as equal under TextUtils.equals, so
     * nothing is loaded.
     */
    fun setRatingsImage(body: String?) {
        if (!TextUtils.equals(body, ratings.tag as? String)) {
            ratings.setImageUrl(body)
            ratings.tag = body
        }
    }

    /**
     * Dispatch is by runtime type only, so one observer can serve both the room-state stream and
     * the address stream.
     */
    override fun onChanged(t: Any) {
        if (t is Boolean) {
            setRoomState(t)
        } else if (t is String) {
            setAddress(t)
        }
    }
}
