/*
 * Holds three gift slots of a profile row; each GiftHolder shows a gift image and a label built
 * from the gift's name and a red count suffix. The two Groups are exposed for the code that binds
 * this row and are not changed here.
 */
package sg.bigo.xhalo.iheima.contact.holder

import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.xhalo.R
import sg.bigo.xhalolib.iheima.image.HelloImageView
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo

class GiftListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val firstGift = GiftHolder(itemView.findViewById(R.id.gift0))
    val secondGift = GiftHolder(itemView.findViewById(R.id.gift1))
    val thirdGift = GiftHolder(itemView.findViewById(R.id.gift2))
    val cup1Group: Group = itemView.findViewById(R.id.group_cup1)
    val cup2Group: Group = itemView.findViewById(R.id.group_cup2)


    class GiftHolder(itemView: View) {
        private val image: HelloImageView = itemView.findViewById<View>(R.id.img_gift) as HelloImageView
        private val giftName: TextView = itemView.findViewById<View>(R.id.tv_gift_name) as TextView

        fun bind(info: VGiftInfo) {
            // A null url skips loading, so a reused slot keeps whatever image it showed before.
            if (info.url != null) {
                image.loadImage(Uri.parse(info.url), true)
            }
            val giftNameText = SpannableStringBuilder()
            // A null or empty name falls back to a fixed label.
            if (TextUtils.isEmpty(info.name)) {
                giftNameText.append("神秘礼物")
            } else {
                giftNameText.append(info.name)
            }
            // For count 3 this gives " X3". The red span covers all of it, including the leading
            // space, and it is appended after the name, so only the count part is coloured.
            val countText = SpannableString(" X${info.count}")
            countText.setSpan(ForegroundColorSpan(Color.RED), 0, countText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            giftNameText.append(countText)
            giftName.text = giftNameText
        }
    }
}
