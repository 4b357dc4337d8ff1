/*
 * Shows one category of gifts in a four-column grid, with a spinner while loading and an empty
 * message when there is nothing to show. The host sets a GiftLoader with setLoader before the view
 * is attached. Each attach clears the selection and asks that loader for items, which replace the
 * shared items list on the UI thread. The adapter draws every cell from items and highlights the
 * one equal to mSelectedItem, and taps set mSelectedItem and forward the gift info or package to
 * the GiftClickListener. PackageCountUpdater changes package counts in that same list, removes
 * spent packages and reports the selection again through the long-click callbacks.
 */
package sg.bigo.talriria.iheima.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import java.text.DecimalFormat

import sg.bigo.chunk.Logger
import sg.bigo.common.DensityUtil
import sg.bigo.common.MainThread
import sg.bigo.common.StringFormatter
import sg.bigo.talriria.R
import sg.bigo.talriria.iheima.gift.GiftLoader
import sg.bigo.talriria.iheima.gift.LuckyGiftLoader
import sg.bigo.talriria.iheima.gift.PackGiftLoader
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.CommonGiftItem
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiftItem
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.LimitGiftItem
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.LuckyGiftItem
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageGiftItem
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3

/**
 * Owns the item list, the selection and the view state; the inner adapter and the nested
 * PackageCountUpdater both read and change items directly.
 */
class GiftPage(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), AdapterView.OnItemClickListener {

    /**
     * Two-argument form, the one Android layout inflation calls; it passes a style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Must be set through setLoader before the page is attached, because onAttachedToWindow calls
     * load on it and an unset lateinit property throws there.
     */
    lateinit var mLoader: GiftLoader

    /**
     * Compared with == against each bound item to choose the highlighted background; cleared on
     * every attach and when its package count drops to zero.
     */
    var mSelectedItem: GiftItem? = null
    /**
     * When null, taps still change the selection and highlight but no callback runs.
     */
    private var extraListener: GiftClickListener? = null

    private val tag = "GiftPage"

    private val numColumns = 4
    /**
     * Backing list for the adapter; replaced on load, trimmed by PackageCountUpdater and indexed
     * by tap position.
     */
    private val items = ArrayList<GiftItem>()
    private val gridView: GridView
    private val loadingBar: ProgressBar
    private val emptyFrame: FrameLayout
    private val emptyText: TextView
    private val adapter: GiftItemAdapter

    init {
        Logger.i(tag, "GiftPage()")

        // Inflating with this page as root attaches the layout to it, so the lookups below search
        // the page's own children.
        val rootview = View.inflate(context, R.layout.layout_gift_page, this)
        gridView = rootview.findViewById(R.id.gv_gift_page)
        loadingBar = rootview.findViewById(R.id.pb_gift_page_loading)
        emptyFrame = rootview.findViewById(R.id.frame_gift_page_empty)
        emptyText = rootview.findViewById(R.id.tv_gift_page_empty)
        adapter = GiftItemAdapter(context)
        gridView.adapter = adapter
        gridView.numColumns = numColumns
        // The visible highlight still comes from mSelectedItem in getView, not from the grid's
        // checked state.
        gridView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        gridView.onItemClickListener = this

        // Only the spinner shows at first; the grid or the empty frame replaces it after the first
        // load result.
        loadingBar.visibility = View.VISIBLE
        emptyFrame.visibility = View.GONE
        gridView.visibility = View.GONE
    }

    /**
     * Picks the empty-state label by the loader's runtime type: the pack label for PackGiftLoader,
     * the lucky label for LuckyGiftLoader, the normal label for any other loader.
     */
    fun setLoader(loader: GiftLoader) {
        mLoader = loader
        emptyText.text = when (mLoader) {
            is PackGiftLoader -> StringFormatter.formatString(R.string.gift_page_empty, StringFormatter.getString(R.string.gift_pack))
            is LuckyGiftLoader -> StringFormatter.formatString(R.string.gift_page_empty, StringFormatter.getString(R.string.gift_lucky))
            else -> StringFormatter.formatString(R.string.gift_page_empty, StringFormatter.getString(R.string.gift_normal))
        }
    }

    fun setExtraOnItemClickListener(listener: GiftClickListener) {
        extraListener = listener
    }

    override fun onAttachedToWindow() {
        Logger.i(tag, "onAttachedToWindow()")
        super.onAttachedToWindow()

        // Clearing first keeps an item from the previous list from staying highlighted after the
        // list is replaced.
        mSelectedItem = null
        // Runs on every attach, so detaching and reattaching reloads the page from the loader.
        mLoader.load(object : GiftLoader.GiftLoadListener {
            override fun onLoaded(items: List<GiftItem>) {
                // Clearing, refilling, hiding the spinner, notifying the adapter and switching
                // visibility all run in one block, so the adapter is notified only after items
                // holds the full new list.
                MainThread.runOnUiThread {
                    this@GiftPage.items.clear()
                    this@GiftPage.items.addAll(items)
                    // Hidden for any result, including an empty list, which then shows the empty
                    // frame.
                    loadingBar.visibility = View.GONE
                    adapter.notifyDataSetChanged()
                    refreshEmptyState()
                }
            }
        })
    }

    /**
     * Shows exactly one of the grid and the empty frame, depending on whether items holds
     * anything.
     */
    private fun refreshEmptyState() {
        if (items.isEmpty()) {
            gridView.visibility = View.GONE
            emptyFrame.visibility = View.VISIBLE
        } else {
            gridView.visibility = View.VISIBLE
            emptyFrame.visibility = View.GONE
        }
    }

    /**
     * position indexes items directly, so the grid must be showing the same list the adapter
     * counts.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mSelectedItem = items[position]
        // Redraws every cell so the old highlight is removed and the new one drawn.
        adapter.notifyDataSetChanged()

        val item = mSelectedItem
        // Common, limited and lucky items pass their VGiftInfoV3; anything else is cast to
        // PackageGiftItem and passed to onPackageSelected.
        when (item) {
            is CommonGiftItem -> extraListener?.onGiftSelected(item.info)
            is LimitGiftItem -> extraListener?.onGiftSelected(item.info)
            is LuckyGiftItem -> extraListener?.onGiftSelected(item.info)
            else -> extraListener?.onPackageSelected(item as PackageGiftItem?)
        }
    }

    // Reports the current selection again; may pass null when the selected package ran out.
    private fun dispatchSelectedItemAction() {
        val item = mSelectedItem
        // Same dispatch as a tap but through the long-click callbacks; a null selection matches
        // none of the is checks and so takes the else branch.
        when (item) {
            is CommonGiftItem -> extraListener?.onGiftLongClick(item.info)
            is LimitGiftItem -> extraListener?.onGiftLongClick(item.info)
            is LuckyGiftItem -> extraListener?.onGiftLongClick(item.info)
            else -> extraListener?.onPackageLongClick(item as PackageGiftItem?)
        }
    }

    /**
     * Reads the page's items list without copying it, so changes to items appear only after
     * notifyDataSetChanged.
     */
    inner class GiftItemAdapter(private val context: Context) : BaseAdapter() {
        private val tag = "GiftItemAdapter"

        override fun getCount() = items.size

        /**
         * Positions at or past the end give null instead of throwing.
         */
        override fun getItem(position: Int): Any? {
            if (position >= items.size) {
                return null
            } else {
                return items[position]
            }
        }

        /**
         * Every cell reports id 0, so ids cannot tell cells apart.
         */
        override fun getItemId(position: Int) = 0L

        /**
         * Reuses the holder kept in a recycled view's tag, or inflates a new cell and stores its
         * holder there, then binds by item type and sets the selected or plain background.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position)
            val holder: GiftHolder
            if (convertView == null) {
                holder = GiftHolder(LayoutInflater.from(context).inflate(R.layout.talriria_gift_item_grid, parent, false), item as GiftItem)
                holder.itemView.tag = holder
            } else {
                holder = convertView.tag as GiftHolder
            }

            // Common, limited and lucky items share bindV3; package items are bound inline because
            // they read giftInfo and packageInfo instead of one info.
            when (item) {
                is CommonGiftItem -> {
                    holder.bindV3(item.info)
                    if (item == mSelectedItem) {
                        holder.itemView.setBackgroundResource(R.drawable.item_gift_dialog_item_bg)
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.gift_board)
                    }
                }

                is LimitGiftItem -> {
                    holder.bindV3(item.info)
                    if (item == mSelectedItem) {
                        holder.itemView.setBackgroundResource(R.drawable.item_gift_dialog_item_bg)
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.gift_board)
                    }
                }

                is PackageGiftItem -> {
                    val info = item.giftInfo
                    val packInfo = item.packageInfo

                    Logger.i(holder.tag, "setupV4 mSelectGift = $mSelectedItem, info = $info")

                    if (info.url != null) {
                        holder.image.setImageURI(Uri.parse(info.url))
                    }

                    holder.nameView.text = info.name

                    // vmTypeId 1 gets one currency icon and any other value the other; the icon is
                    // set to 12 dp square and the count follows a leading space.
                    if (info.vmTypeId == 1) {
                        val drawable = StringFormatter.getDrawable(R.drawable.talriria_icon_jinbi)
                        drawable.setBounds(0, 0, DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f))
                        holder.costView.setCompoundDrawables(drawable, null, null, null)
                        holder.costView.text = " " + info.vmCount
                    } else {
                        val drawable = StringFormatter.getDrawable(R.drawable.talriria_icon_zuanshi)
                        drawable.setBounds(0, 0, DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f))
                        holder.costView.setCompoundDrawables(drawable, null, null, null)
                        holder.costView.text = " " + info.vmCount
                    }

                    // Group 4 hides the name, keeping its space, and shows the progress bar built
                    // from reserved1 over reserved2.
                    if (info.groupId == 4) {
                        holder.nameView.visibility = View.INVISIBLE
                        holder.limitedBar.visibility = View.VISIBLE
                        // A zero total leaves the bar empty and the text blank instead of dividing
                        // by zero. Example: reserved1 3 and reserved2 8 give progress 375 and text
                        // "37.5%".
                        if (info.reserved2 != 0) {
                            val hasCountD = info.reserved1.toDouble()
                            val totalCountD = info.reserved2.toDouble()
                            //1K放大倍数
                            holder.progressBar.progress = (hasCountD / totalCountD * 1000).toInt()
                            // Reaching or passing the total shows "100%" rather than a formatted
                            // ratio above it.
                            if (hasCountD >= totalCountD) {
                                holder.progressText.text = "100%"
                            } else {
                                holder.progressText.text = DecimalFormat("0.0").format(hasCountD / totalCountD * 100.0) + "%"
                            }
                        } else {
                            holder.progressBar.progress = 0
                            holder.progressText.text = ""
                        }
                    } else {
                        holder.nameView.visibility = View.VISIBLE
                        holder.limitedBar.visibility = View.GONE
                    }

                    // 礼包专属
                    if (packInfo.count > 1) {
                        var num = packInfo.count.toString()
                        num = if (num.length > 8) num.subSequence(0, 6).toString() + "..." else num
                        holder.packageNumView.text = "x" + num
                        holder.packageNumView.visibility = View.VISIBLE
                    } else {
                        holder.packageNumView.visibility = View.GONE
                    }

                    if (item == mSelectedItem) {
                        holder.itemView.setBackgroundResource(R.drawable.item_gift_dialog_item_bg)
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.gift_board)
                    }
                }

                is LuckyGiftItem -> {
                    holder.bindV3(item.info)
                    if (item == mSelectedItem) {
                        holder.itemView.setBackgroundResource(R.drawable.item_gift_dialog_item_bg)
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.gift_board)
                    }
                }
            }

            return holder.itemView
        }

    }

    /**
     * Looks up the cell's child views once at creation, so rebinding a recycled cell skips the
     * lookups.
     */
    inner class GiftHolder(val itemView: View, private val giftItem: GiftItem) {
        val tag = "GiftHolder"

        val image = itemView.findViewById<View>(R.id.img_gift) as SimpleDraweeView
        val nameView = itemView.findViewById<View>(R.id.tv_gift_name) as TextView
        val costView = itemView.findViewById<View>(R.id.tv_cost) as TextView
        val limitedBar: View = itemView.findViewById<View>(R.id.rl_limited_gift_bar)
        val progressBar = itemView.findViewById<View>(R.id.limited_gift_publish_bar) as SaundProgressBar
        val progressText = itemView.findViewById<View>(R.id.tv_limited_gift_progress) as TextView
        val packageNumView = itemView.findViewById<View>(R.id.tv_gift_package_num) as TextView

        /**
         * Binds a VGiftInfoV3 the same way the package branch binds its gift info, except that the
         * count badge is always hidden.
         */
        fun bindV3(info: VGiftInfoV3) {
            Logger.i(tag, "setupV3 mSelectGift = $mSelectedItem, info = $info")

            if (info.url != null) {
                image.setImageURI(Uri.parse(info.url))
            }

            nameView.text = info.name

            if (info.vmTypeId == 1) {
                val drawable = StringFormatter.getDrawable(R.drawable.talriria_icon_jinbi)
                drawable.setBounds(0, 0, DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f))
                costView.setCompoundDrawables(drawable, null, null, null)
                costView.text = " " + info.vmCount
            } else {
                val drawable = StringFormatter.getDrawable(R.drawable.talriria_icon_zuanshi)
                drawable.setBounds(0, 0, DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f))
                costView.setCompoundDrawables(drawable, null, null, null)
                costView.text = " " + info.vmCount
            }

            // Group 4 swaps the visible name for the limited-progress bar; any other group shows
            // the name and removes the bar from layout.
            if (info.groupId == 4) {
                nameView.visibility = View.INVISIBLE
                limitedBar.visibility = View.VISIBLE
                if (info.reserved2 != 0) {
                    val hasCountD = info.reserved1.toDouble()
                    val totalCountD = info.reserved2.toDouble()
                    // The ratio times 1000 is truncated to an Int, so 1 of 3 gives progress 333
                    // and text "33.3%".
                    progressBar.progress = (hasCountD / totalCountD * 1000).toInt()
                    //1K放大倍数
                    if (hasCountD >= totalCountD) {
                        progressText.text = "100%"
                    } else {
                        progressText.text = DecimalFormat("0.0").format(hasCountD / totalCountD * 100.0) + "%"
                    }
                } else {
                    progressBar.progress = 0
                    progressText.text = ""
                }
            } else {
                nameView.visibility = View.VISIBLE
                limitedBar.visibility = View.GONE
            }

            // Hidden here because a recycled cell may still show a badge from an earlier package
            // item.
            packageNumView.visibility = View.GONE
        }
    }

    // Applies a count change to the matching package gifts and drops the ones that ran out.
    class PackageCountUpdater(private val page: GiftPage, private val info: PackageInfo, private val delta: Int) : Runnable {
        /**
         * Adds delta to the count of every package item whose packageInfo id matches, changing
         * those objects in place. Example: count 2 with delta -2 reaches 0; if that item was
         * selected, mSelectedItem is cleared, the item is removed and onPackageLongClick receives
         * null.
         */
        override fun run() {
            for (i in page.items) {
                if (i is PackageGiftItem) {
                    if (i.packageInfo.id == info.id) {
                        i.packageInfo.count += delta
                        if (i.packageInfo.count <= 0 && i == page.mSelectedItem) {
                            page.mSelectedItem = null
                        }
                    }
                }
            }

            // Removal comes after the loop because removing from items while iterating it would
            // throw ConcurrentModificationException.
            page.items.removeAll { it is PackageGiftItem && it.packageInfo.count <= 0 }
            // This step and the two after it change the adapter and views, so the runnable has to
            // run on the UI thread.
            page.adapter.notifyDataSetChanged()
            page.refreshEmptyState()
            page.dispatchSelectedItemAction()
        }
    }

    /**
     * The Selected methods receive taps; the LongClick methods receive dispatchSelectedItemAction
     * calls after a package count change, and both package methods take nullable items.
     */
    interface GiftClickListener {
        fun onGiftSelected(info: VGiftInfoV3)
        fun onPackageSelected(item: PackageGiftItem?)
        fun onGiftLongClick(info: VGiftInfoV3)
        fun onPackageLongClick(item: PackageGiftItem?)
    }

}
