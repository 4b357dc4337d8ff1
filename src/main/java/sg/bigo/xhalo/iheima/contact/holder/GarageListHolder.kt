/*
 * Shows a profile's garage as up to three car slots plus a tip card. bindCars first sets the tip's
 * label from isMine, then picks a layout from the list size. Three or more cars fill every slot
 * and hide the tip. Fewer cars fill the leading slots, hide the rest as INVISIBLE so their space
 * stays, and anchor the tip onto a slot. The tip's cost text carries the constructor's click
 * listener.
 */
package sg.bigo.xhalo.iheima.contact.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import sg.bigo.common.StringFormatter
import sg.bigo.xhalo.R
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2

class GarageListHolder(
    itemView: View,
    onClickListener: View.OnClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    private val firstCar = GarageCarHolder(itemView.findViewById(R.id.car0))
    private val secondCar = GarageCarHolder(itemView.findViewById(R.id.car1))
    private val thirdCar = GarageCarHolder(itemView.findViewById(R.id.car2))
    private val carGroup: Group = itemView.findViewById(R.id.group_car0)
    private val cup1Group: Group = itemView.findViewById(R.id.group_cup1)
    private val cup2Group: Group = itemView.findViewById(R.id.group_cup2)
    private val tipHolder: GarageTipHolder = GarageTipHolder(itemView.findViewById(R.id.car_tip))
    private val tipGroup: Group = itemView.findViewById(R.id.group_tip)

    init {
        // Registered once; setBuyState only changes the text, so the same listener serves both
        // labels.
        tipHolder.costText.setOnClickListener(onClickListener)
    }

    fun bindCars(isMine: Boolean, garageList: List<GarageCarInfoV2>) {
        tipHolder.setBuyState(isMine)
        // Cars past the third are never shown; for example, five cars bind indexes 0 to 2 only.
        if (garageList.size > 2) {
            firstCar.bind(garageList[0])
            secondCar.bind(garageList[1])
            thirdCar.bind(garageList[2])
            carGroup.visibility = View.VISIBLE
            cup1Group.visibility = View.VISIBLE
            cup2Group.visibility = View.VISIBLE

            tipGroup.visibility = View.GONE
            // The tip is GONE here, so the anchor only resets it to the first slot.
            tipHolder.setHorizontalOffset(R.id.car0)
        } else if (garageList.size > 1) {
            firstCar.bind(garageList[0])
            secondCar.bind(garageList[1])
            carGroup.visibility = View.VISIBLE
            cup1Group.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the third slot's space, and the tip is anchored to
            // car2 to occupy it.
            cup2Group.visibility = View.INVISIBLE

            tipHolder.setHorizontalOffset(R.id.car2)
            tipGroup.visibility = View.VISIBLE
        } else if (garageList.isNotEmpty()) {
            firstCar.bind(garageList[0])
            carGroup.visibility = View.VISIBLE
            cup1Group.visibility = View.INVISIBLE
            cup2Group.visibility = View.INVISIBLE

            // With one car, the second and third slots are invisible and the tip sits on car1, the
            // first empty slot.
            tipHolder.setHorizontalOffset(R.id.car1)
            tipGroup.visibility = View.VISIBLE
        } else {
            carGroup.visibility = View.INVISIBLE
            cup1Group.visibility = View.INVISIBLE
            cup2Group.visibility = View.INVISIBLE

            // With an empty list, every car group is invisible and the tip takes the first slot,
            // car0.
            tipHolder.setHorizontalOffset(R.id.car0)
            tipGroup.visibility = View.VISIBLE
        }
    }

    class GarageTipHolder(private val itemView: View) {

        val costText = itemView.findViewById<View>(R.id.tv_cost) as TextView
        /**
         * Chooses between two string resources only; listener and visibility are untouched.
         */
        fun setBuyState(isMine: Boolean) {
            if (isMine) {
                costText.setText(R.string.talriria_buy_car)
            } else {
                costText.setText(R.string.talriria_give_a_garage)
            }
        }

        // Anchors the tip to the view with the given id through two of its constraint params.
        fun setHorizontalOffset(offset: Int) {
            // The params must be ConstraintLayout.LayoutParams, or the cast throws; null params
            // make the call do nothing. Writing them back through setLayoutParams requests a
            // layout pass so the new anchors take effect.
            val layoutParams = itemView.layoutParams as ConstraintLayout.LayoutParams?
            if (layoutParams != null) {
                layoutParams.startToStart = offset
                layoutParams.endToEnd = offset
                itemView.setLayoutParams(layoutParams)
            }
        }
    }

    class GarageCarHolder(itemView: View) {
        private val image: SimpleDraweeView = itemView.findViewById<View>(R.id.sdv_preview) as SimpleDraweeView
        private val carName: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
        private val validPeriod: TextView = itemView.findViewById<View>(R.id.tv_valid_period) as TextView

        fun bind(garageInfo: GarageCarInfoV2) {
            image.setImageURI(garageInfo.imgUrl)
            carName.text = garageInfo.carName
            // countDownDays fills the format argument of the count-down string resource.
            val descriptionString = StringFormatter.getString(
                R.string.talriria_use_garage_count_down,
                garageInfo.countDownDays
            )
            validPeriod.text = descriptionString
        }
    }
}
