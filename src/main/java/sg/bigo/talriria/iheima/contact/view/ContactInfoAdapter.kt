/*
 * Shows a contact profile as one RecyclerView list: a photo grid, a basic-info card, an optional
 * cup section, a garage section and an optional gift section, with cups, cars and gifts packed
 * three to a row. getItemCount, getItemViewType and getItemId each work out the layout from the
 * three lists and the two header positions, so all three must agree on where each section starts.
 * onCreateViewHolder turns each type number into a holder, and onBindViewHolder fills it from
 * ContactInfoModel and the lists. Holders that observe ContactInfoViewModel LiveData are removed
 * as observers before each bind re-registers them, and again in onViewRecycled.
 */
package sg.bigo.talriria.iheima.contact.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.common.StringFormatter
import sg.bigo.talriria.R
import sg.bigo.xhalo.iheima.contact.holder.ContactInfoHolder
import sg.bigo.xhalo.iheima.contact.holder.CupListHolder
import sg.bigo.xhalo.iheima.contact.holder.GarageListHolder
import sg.bigo.xhalo.iheima.contact.holder.GiftListHolder
import sg.bigo.xhalo.iheima.contact.holder.PhotoGridHolder
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel
import sg.bigo.xhalo.iheima.contact.model.ContactInfoViewModel
import sg.bigo.talriria.iheima.util.ScreenUtil
import sg.bigo.talriria.iheima.util.UserLevelUtil
import sg.bigo.xhalolib.iheima.util.StringUtils
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo

/**
 * Each holder gets the listeners when it is created: clickListener goes to the basic-info, garage
 * and empty-garage views, and photoClickListener goes to the photo grid holder and is set on its
 * grid again on every bind.
 */
class ContactInfoAdapter(
    private val clickListener: View.OnClickListener,
    private val photoClickListener: View.OnClickListener,
    private val contactInfoModel: ContactInfoModel,
    private val contactInfoViewModel: ContactInfoViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Ceiling division by three gives the number of three-item rows for count items: 0 gives
         * 0, 3 gives 1, and 7 gives (7 + 2) / 3 = 3.
         */
        fun rowsFor(count: Int) = (count + 3 - 1) / 3
    }

    /**
     * Cups for the cup section. When the list is empty, the cup title and rows are left out of the
     * count and the types entirely. The count, types, ids and bound rows all read its current
     * contents directly.
     */
    val premiumInfos = ArrayList<PremiumInfo>()

    /**
     * Cars for the garage section. An empty list turns the section into a title plus one
     * placeholder row (type 5).
     */
    var garageCars: List<GarageCarInfoV2> = emptyList()

    /**
     * Gifts for the gift section. When the list is empty, the gift title and rows are left out of
     * the count.
     */
    val giftInfos = ArrayList<VGiftInfo>()

    fun premiumRowCount () = rowsFor(premiumInfos.size)

    /**
     * Counts one slot more than there are cars, so the row count can exceed the rows the cars
     * fill. For example, 5 cars give rowsFor(6) = 2, but 6 cars give rowsFor(7) = 3, and that last
     * row binds an empty car list. With no cars it gives 1.
     */
    fun garageRowCount() = rowsFor(garageCars.size + 1)

    fun giftRowCount() = rowsFor(giftInfos.size)

    /**
     * Position of the garage title. The default 2 fits a list without cups (photos at 0, info at
     * 1). With cups it has to sit after the cup rows, because getItemViewType, getItemId and
     * onBindViewHolder use it as given and never compute it.
     */
    var garageHeaderPosition = 2

    /**
     * The initializer runs once, at construction, and gives 4. Assigning garageHeaderPosition
     * later does not move this value, so it has to be set on its own.
     */
    var giftHeaderPosition = garageHeaderPosition + 2

    override fun getItemCount(): Int {
        // Example: 4 cups, 2 cars and no gifts give 2 + (1 + 2) + (rowsFor(3) + 1 = 2) = 7 rows.
        var count = 0
        //photos and basic info
        count += 1 + 1
        //cup list
        if (premiumInfos.isNotEmpty()) {
            //cup title
            count += 1
            //cup cards
            count += premiumRowCount()
        }
        //garage title and cards, or garage title and place holder
        count += if (garageCars.isNotEmpty()) garageRowCount() + 1 else 2
        //gift list
        if (giftInfos.isNotEmpty()) {
            //gift title
            count += 1
            //gift view
            count += giftRowCount()
        }
        return count
    }

    /**
     * Types are 0 photos, 1 basic info, 2 any section title, 3 cup row, 4 garage row, 5
     * empty-garage placeholder and 6 gift row. The checks run top to bottom and the first match
     * wins, so the cup checks must come before the garage ones.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        if (1 == position) return 1
        //cup
        if (premiumInfos.isNotEmpty()) {
            if (2 == position) return 2
            // Cup rows start at 3, right after the cup title at 2. With 4 cups, rows 3 and 4 are
            // cup rows.
            if (position - 3 < premiumRowCount()) return 3
        }
        if (garageHeaderPosition == position) return 2
        // With no cars, the row after the garage title is the placeholder. This check comes before
        // the garage-row check, which would also accept that position because garageRowCount() is
        // 1 for an empty list.
        if (garageHeaderPosition + 1 == position && garageCars.isEmpty()) return 5
        //garage
        if (position - (garageHeaderPosition + 1) < garageRowCount()) return 4
        //gift
        if (giftHeaderPosition == position) return 2
        // Anything not matched above becomes a gift row, so every position past the garage rows
        // except the gift title is treated as one.
        return 6
    }

    /**
     * Each id comes from the first item of its row, so a row keeps its id as long as its first
     * item stays the same. RecyclerView uses these ids only when stable ids are turned on.
     */
    override fun getItemId(position: Int): Long {
        if (position == 0) return position.toLong()
        if (1 == position) return position.toLong()
        if (position > 2 && premiumInfos.isNotEmpty()) {
            if (position - 3 < premiumRowCount()) {
                // The id is the level of the row's first cup; for example, the row at position 4
                // uses premiumInfos[3].
                return premiumInfos[(position - 3) * 3].level.toLong()
            }
        }
        // The last condition skips the extra garage row that holds no car, whose start index is at
        // or past the end of garageCars. Such rows fall through to the checks below.
        if (position > garageHeaderPosition && garageCars.isNotEmpty() && position - (garageHeaderPosition + 1)
            < garageRowCount() && (position - (garageHeaderPosition + 1)) * 3 < garageCars.size
        ) {
            return garageCars[(position - (garageHeaderPosition + 1)) * 3].run {
                (carId * 31 + version).toLong()
            }
        }
        // The range test leaves out the gift title and every position before it, where the offset
        // is negative.
        if (position - (giftHeaderPosition + 1) in 0 until giftRowCount()) {
            return giftInfos[(position - (giftHeaderPosition + 1)) * 3].run {
                (typeId * 31 + groupId).toLong()
            }
        }
        // Titles, the placeholder and car-less garage rows end here with RecyclerView's default
        // id.
        return super.getItemId(position)
    }

    /**
     * viewType 0, the photo row, has no branch of its own and is built by the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ContactInfoHolder(LayoutInflater.from(parent.context).inflate(R.layout.talriria_item_contact_basic_info, parent, false), clickListener)
            2 -> SectionTitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.talriria_item_contact_section_title, parent, false
                )
            )
            3 -> CupListHolder(LayoutInflater.from(parent.context).inflate(R.layout.talriria_item_contact_cup_list, parent, false))
            4 -> GarageListHolder(LayoutInflater.from(parent.context).inflate(R.layout.talriria_item_contact_garage, parent, false), clickListener)
            // The click listener is attached only once, at creation; binding changes only the
            // texts.
            5 -> GarageEmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_garage_empty, parent, false)).apply { costView.setOnClickListener(clickListener) }
            6 -> GiftListHolder(LayoutInflater.from(parent.context).inflate(R.layout.talriria_item_contact_gift_list, parent, false))
            else -> PhotoGridHolder(LayoutInflater.from(parent.context).inflate(R.layout.talriria_item_contact_photos, parent, false), clickListener, photoClickListener, contactInfoViewModel)
        }
    }

    /**
     * Every section title uses this one holder type, so onBindViewHolder picks the text from the
     * row's position.
     */
    private class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.tv_section_title)

        fun setTitle(@StringRes titleRes: Int) {
            titleView.setText(titleRes)
        }
    }

    private class GarageEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyTipView = itemView.findViewById<TextView>(R.id.tv_garage_empty)

        val costView = itemView.findViewById<TextView>(R.id.tv_cost)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoGridHolder -> {
                val isSelf = contactInfoModel.isSelf()

                // The cast requires the item view's context to be a LifecycleOwner; otherwise it
                // throws ClassCastException.
                val owner = holder.itemView.context as LifecycleOwner
                // Removing the observer before observing again means the holder stays registered
                // once, even when the same holder is bound several times.
                holder.viewModel.photos.removeObserver(holder)
                holder.photoGrid.setOnItemClickListener(photoClickListener)
                // Your own profile gets an add control. For others, the current photo list is
                // pushed right away when one is already loaded, rather than waiting for the
                // observer.
                if (isSelf) {
                    holder.photoGrid.setAddEnable(true)
                } else {
                    val photoItems = holder.viewModel.photos.value
                    if (photoItems != null) {
                        holder.photoGrid.setFilterPhotos(photoItems)
                    }
                }
                holder.viewModel.photos.observe(owner, holder)
            }
            is ContactInfoHolder -> {
                val model = contactInfoModel
                val viewModel = contactInfoViewModel
                // pending marks that this holder's hints are already set, so the hint strings are
                // built only on its first bind. For other people, each hint is the other-person
                // text followed by the empty-field text.
                if (!holder.pending) {
                    val hao = StringFormatter.getString(R.string.talriria_cotact_address_empty)
                    val addressHint = if (!model.isSelf()) StringFormatter.getString(R.string.talriria_cotact_other_person) + hao else hao
                    holder.address.rightTextView.hint = addressHint
                    val hometownHao = StringFormatter.getString(R.string.talriria_cotact_hometown_empty)
                    val hometownHint = if (!model.isSelf()) StringFormatter.getString(R.string.talriria_cotact_other_person) + hometownHao else hometownHao
                    holder.hometown.rightTextView.hint = hometownHint
                    val interestHint = StringFormatter.getString(R.string.talriria_cotact_interest_empty)
                    val interestHinttss = if (!model.isSelf()) StringFormatter.getString(R.string.talriria_cotact_other_person) + interestHint else interestHint
                    holder.interest.rightTextView.hint = interestHinttss
                    val descHint = StringFormatter.getString(R.string.talriria_cotact_signature_empty)
                    val descHintTss = if (!model.isSelf()) StringFormatter.getString(R.string.talriria_cotact_other_person) + descHint else descHint
                    holder.personalStatus.rightTextView.hint = descHintTss
                    holder.pending = true
                }

                // The remark row and its divider appear only on your own profile.
                if (model.isSelf()) {
                    holder.name.visibility = View.VISIBLE
                    holder.name.rightTextView.text = model.getRemark()
                    holder.itemView.findViewById<View>(R.id.contact_divider_name).visibility = View.VISIBLE
                } else {
                    holder.name.visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.contact_divider_name).visibility = View.GONE
                }

                /* 爵位显示 */
                val levelName = model.getLevelName()
                // A null or empty level name, or one equal to this literal placeholder text,
                // counts as having no title. On your own profile, that same literal is what is
                // shown in this case.
                val isWithoutLadder = levelName.isNullOrEmpty() || levelName == "无爵位"
                // Your own profile gets a clickable row with an arrow. Others get a read-only row,
                // which is hidden entirely when there is no title.
                if (model.isSelf()) {
                    holder.ratings.isClickable = true
                    holder.ratings.setOnClickListener(holder.roomClickListener)
                    holder.ratings.rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(holder.itemView.context,R.drawable.talriria_btn_setting_item_arrow), null)
                    if (isWithoutLadder) {
                        holder.ratings.rightTextView.text = "无爵位"
                    } else {
                        holder.setRatingsImage(model.getLevelTitle())
                        // levelName cannot be null here, because a null name makes isWithoutLadder
                        // true.
                        holder.ratings.rightTextView.text = UserLevelUtil.formatLevelText(levelName!!, model.getLevel())
                    }
                } else {
                    if (isWithoutLadder) {
                        holder.ratings.visibility = View.GONE
                    } else {
                        holder.ratings.visibility = View.VISIBLE
                        holder.ratings.isClickable = false
                        holder.ratings.setOnClickListener(null)
                        holder.setRatingsImage(model.getLevelTitle())
                        holder.ratings.rightTextView.text = UserLevelUtil.formatLevelText(levelName!!, model.getLevel())
                    }
                }

                /* 描述显示 */
                val signature = model.getSignature()
                // A null signature is shown as empty text, so the view never keeps text from an
                // earlier bind of this holder.
                if (signature != null) {
                    holder.personalStatus.rightTextView.text  = signature
                } else {
                    holder.personalStatus.rightTextView.text  = ""
                }

                /* 粉丝数显示 */
                if (model.isSelf()) {
                    // The fan count and its divider show only for other people; when follow info
                    // is missing, the count is blank.
                    holder.fansCount.visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.contact_divider_fans).visibility = View.GONE
                } else {
                    holder.fansCount.visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.contact_divider_fans).visibility = View.VISIBLE
                    val info = model.getFollowInfo()
                    if (info != null) {
                        holder.fansCount.rightTextView.text = info.fansCount.toString()
                    } else {
                        holder.fansCount.rightTextView.text = ""
                    }
                }

                /* 地址 */
                val owner = holder.itemView.context as LifecycleOwner
                // Same order as the photo grid (remove, push the current value, observe), so the
                // holder shows the latest address at once and is registered only once.
                viewModel.address.removeObserver(holder)
                holder.setAddress(viewModel.address.value)
                viewModel.address.observe(owner, holder)

                /* 家乡展示 */
                if (model.isBusinessCardEmpty()) {
                    holder.hometown.rightTextView.text = ""
                } else {
                    var card = model.getBusinessCard().hometown
                    // Only one trailing dash is removed: "A-" becomes "A", but "A--" becomes "A-".
                    if (card.endsWith("-")) {
                        card = card.substring(0, card.length - 1)
                    }
                    holder.hometown.rightTextView.text = card
                }
                /* 兴趣展示 */
                val interest = model.getCardDesc()
                if (!StringUtils.isEmpty(interest)) {
                    holder.interest.rightTextView.text = interest
                } else {
                    holder.interest.rightTextView.text = ""
                }
                /* 星座设置 */
                var conste = model.getConstellation()
                // Only null hides the constellation view; an empty string still shows it.
                if (conste == null) {
                    holder.constellation.visibility = View.GONE
                } else {
                    holder.constellation.visibility = View.VISIBLE
                    holder.constellation.text = conste
                }

                //hello id
                model.getContactInfo()?.let {
                    // Without contact info, the hello id keeps whatever text the view already had.
                    holder.helloId.rightTextView.text = it.helloId.toString()
                }
                /* 邮箱: the card shows only when the user has one */
                val email = model.getContactInfo()?.email
                // A null or empty email hides the card, but the text is still assigned, even when
                // it is null.
                holder.emailCard.visibility = if (email.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder.email.emailView.text = email

                if (model.isSelf()) {
                    holder.relation.visibility = View.GONE
                } else {
                    holder.relation.visibility = View.VISIBLE
                    holder.relation.rightTextView.text = model.getRelationText()
                }


                if (!model.isSelf()) {
                    holder.dynamicInfo.visibility = View.VISIBLE
                    holder.dynamicInfo.text = model.getDistanceText()
                } else {
                    holder.dynamicInfo.visibility = View.GONE
                }


                // The observer is removed in every case, so your own profile ends up with no
                // contactFound observer, while for others it is added again below.
                viewModel.contactFound.removeObserver(holder)
                if (model.isSelf()) {
                    holder.room.visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.contact_divider_room).visibility = View.GONE
                } else {
                    holder.room.visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.contact_divider_room).visibility = View.VISIBLE
                    // A missing room state shows as false until the observer delivers a value.
                    holder.setRoomState(viewModel.contactFound.value ?: false)
                    viewModel.contactFound.observe(owner, holder)
                }


                // A group makes the family row editable and clickable through the holder's
                // roomClickListener; without one, the row is cleared and disabled.
                val groupInfo = model.getGroupInfo()
                if (groupInfo != null) {
                    holder.family.rightTextView.text = groupInfo.groupName
                    holder.family.setItemEditable(true)
                    holder.family.setClickable(true)
                    holder.family.setOnClickListener(holder.roomClickListener)
                } else {
                    holder.family.rightTextView.text = ""
                    holder.family.setItemEditable(false)
                    holder.family.setClickable(false)
                    holder.family.setOnClickListener(null)
                }


                val contactInfo = model.getContactInfo()
                // Gender and age are updated only when contact info is present; otherwise the
                // badge keeps its earlier look and text.
                if (contactInfo != null) {
                    // The padding is saved first because setBackgroundResource can replace it with
                    // the padding of the background drawable; it is put back after the style is
                    // applied.
                    val paddingLeft = holder.genderAge.paddingLeft
                    val paddingTop = holder.genderAge.paddingTop
                    val paddingRight = holder.genderAge.paddingRight
                    val paddingBottom = holder.genderAge.paddingBottom
                    // A gender of "1" picks the female style, "0" the male style, and any other value
                    // the third style.
                    if (contactInfo.gender == "1") {
                        holder.genderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_female, 0, 0, 0)
                        holder.genderAge.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_female)
                    } else if (contactInfo.gender == "0") {
                        holder.genderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_male, 0, 0, 0)
                        holder.genderAge.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_male)
                    } else {
                        holder.genderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_gender_x, 0, 0, 0)
                        holder.genderAge.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_gender_x)
                    }
                    holder.genderAge.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

                    val age = model.getAge()
                    holder.genderAge.visibility = View.VISIBLE
                    // An age of 0 is shown as blank text instead of "0".
                    holder.genderAge.text = if (age == 0) "" else age.toString()
                }
            }
            is SectionTitleViewHolder -> {
                // The gift header is checked first, then the garage header. Any other title
                // position, which is the cup title, gets the cup text.
                when (position) {
                    giftHeaderPosition -> {
                        holder.setTitle(R.string.talriria_contact_gift_rece)
                    }
                    garageHeaderPosition -> {
                        holder.setTitle(R.string.talriria_contact_garage)
                    }
                    else -> {
                        holder.setTitle(R.string.talriria_contact_cup_rece)
                    }
                }
            }
            is CupListHolder -> {
                // Start index of the row: position 4 gives (4 - 3) * 3 = 3. With 4 cups, end =
                // min(4, 6) = 4, so this row holds one cup.
                val index = (position - 3) * 3
                val end = kotlin.math.min(premiumInfos.size, index + 3)
                val subList = premiumInfos.subList(index, end)
                var topPadding = 0
                // Only the first cup row gets a 5 dp top padding. Every other row is set to zero
                // at the end, which also clears padding left over when a holder is reused.
                if (index == 0) {
                    topPadding = ScreenUtil.dpToPx(5f)
                }

                holder.firstCup.bind(subList[0])
                // Unused slots are set to INVISIBLE rather than GONE, so they still take up their
                // space in the layout.
                if (subList.size > 2) {
                    holder.secondCup.bind(subList[1])
                    holder.thirdCup.bind(subList[2])
                    holder.cup1Group.visibility = View.VISIBLE
                    holder.cup2Group.visibility = View.VISIBLE
                } else if (subList.size > 1) {
                    holder.secondCup.bind(subList[1])
                    holder.cup1Group.visibility = View.VISIBLE
                    holder.cup2Group.visibility = View.INVISIBLE
                } else {
                    holder.cup1Group.visibility = View.INVISIBLE
                    holder.cup2Group.visibility = View.INVISIBLE
                }
                holder.itemView.setPadding(0, topPadding, 0, 0)
            }
            is GarageEmptyViewHolder -> {
                if (contactInfoModel.isSelf()) {
                    holder.emptyTipView.setText(R.string.talriria_my_user_info_garage_empty_tips)
                    holder.costView.setText(R.string.talriria_buy_car)
                } else {
                    holder.emptyTipView.setText(R.string.talriria_other_garage_empty_tips)
                    holder.costView.setText(R.string.talriria_give_a_garage)
                }
            }
            is GarageListHolder -> {
                val isSelf = contactInfoModel.isSelf()
                val index = (position - (garageHeaderPosition + 1)) * 3
                // The extra row counted by garageRowCount() has no cars. For example, with 3 cars,
                // row 1 starts at index 3 and binds an empty list.
                if (index >= garageCars.size) {
                    holder.bindCars(isSelf, emptyList())
                    return
                }
                val end = kotlin.math.min(garageCars.size, index + 3)
                val subList = garageCars.subList(index, end)
                holder.bindCars(isSelf, subList)
            }
            is GiftListHolder -> {
                // Same three-per-row slicing as the cups, counted from the row after the gift
                // title. subList[0] needs a start index below giftInfos.size, which giftRowCount()
                // ensures for the rows it counts.
                val index = (position - (giftHeaderPosition + 1)) * 3
                val end = kotlin.math.min(giftInfos.size, index + 3)
                val subList = giftInfos.subList(index, end)
                holder.firstGift.bind(subList[0])
                if (subList.size > 2) {
                    holder.secondGift.bind(subList[1])
                    holder.thirdGift.bind(subList[2])
                    holder.cup1Group.visibility = View.VISIBLE
                    holder.cup2Group.visibility = View.VISIBLE
                } else if (subList.size > 1) {
                    holder.secondGift.bind(subList[1])
                    holder.cup1Group.visibility = View.VISIBLE
                    holder.cup2Group.visibility = View.INVISIBLE
                } else {
                    holder.cup1Group.visibility = View.INVISIBLE
                    holder.cup2Group.visibility = View.INVISIBLE
                }
            }
        }
    }


    /**
     * Removes the LiveData observers added in onBindViewHolder, so a recycled holder gets no
     * updates until it is bound again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is PhotoGridHolder -> {
                contactInfoViewModel.photos.removeObserver(holder)
            }
            is ContactInfoHolder -> {
                val viewModel = contactInfoViewModel
                viewModel.address.removeObserver(holder)
                viewModel.contactFound.removeObserver(holder)
            }
        }
    }
}
