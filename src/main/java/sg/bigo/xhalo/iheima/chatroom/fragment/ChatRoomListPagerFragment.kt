/*
 * Shows one category's chat rooms in a list that can be pulled to refresh and scrolled to load
 * more, fed by ChatRoomViewModel, and enters a room through RoomEnterManager when a row is tapped.
 * The category name and id come from the fragment arguments and go into every loadRoomList call.
 * The refresh and load-more listeners set mIsRefresh, and the LiveData observers read it to choose
 * between replacing and appending rows and between the two finish calls. An automatic refresh
 * starts once per view when the link is connected, and again after 30 minutes without a delivery
 * while the fragment is manually resumed.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import sg.bigo.common.AppContext
import sg.bigo.common.StringFormatter
import sg.bigo.common.ToastUtil
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.BaseActivity
import sg.bigo.talriria.iheima.BaseFragment
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.BannerViewHolder
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.ChatRoomListAdapter
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.RoomClickListener
import sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel.ChatRoomViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayoutRef
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo

class ChatRoomListPagerFragment : BaseFragment() {
    private var mChatRoomBaseModel: RoomEnterManager? = null
    private var mChatRoomListPagerAdapter: ChatRoomListAdapter? = null
    private var mChatRoomViewModel: ChatRoomViewModel? = null
    /**
     * Time in milliseconds of the last room list delivery. It starts at 0, so the first 30-minute
     * check passes at once.
     */
    private var mRefreshTime: Long = 0
    /**
     * True between onResumeManually and onPauseManually. The link listener's periodic refresh
     * needs it.
     */
    private var mResumeManually = false
    private var mRvRoomList: RecyclerView? = null
    private var mSrlRoomList: SmartRefreshLayout? = null
    /**
     * Set just before each programmatic autoRefresh() and cleared in onRefresh, so only user pulls
     * are reported.
     */
    private var mIsAutoRefresh = false
    /**
     * Keeps the initial autoRefresh to one per view. Either onViewCreated or the link listener
     * claims it, and onDestroyView resets it.
     */
    private var mIsInit = false

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it only drives refreshes while
     * a view exists.
     */
    private val mILinkdConnStatListener: LinkdConnStatListener = object : LinkdConnStatListener {
        override fun onLinkdConnStat(state: Int) {
            // Covers a view created before the link reported state 2: the first such report does
            // the initial load.
            if (state == 2 && !mIsInit) {
                mIsInit = true
                mIsAutoRefresh = true
                mSrlRoomList?.autoRefresh()
            }
            // Example: the last delivery was at t and state 2 arrives at t + 1,800,001 ms while
            // manually resumed, so the list refreshes.
            if (state == 2 && System.currentTimeMillis() - mRefreshTime > AUTO_REFRESH_TIME_INTERVAL && mResumeManually) {
                mIsAutoRefresh = true
                mSrlRoomList?.autoRefresh()
            }
        }
    }

    /**
     * True for a pull refresh and false for load more. The observers read it after the view model
     * answers.
     */
    private var mIsRefresh = true
    /**
     * 1,800,000 ms is 30 minutes, compared against currentTimeMillis differences.
     */
    private val AUTO_REFRESH_TIME_INTERVAL = 1800000

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The callback passed here does nothing, so entering results are not acted on in this
        // fragment.
        mChatRoomBaseModel = RoomEnterManager(activity as BaseActivity?, ChatRoomModelCallback())
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.restoreEnteringRoom(bundle)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.restoreEnteringRoomFromState(bundle)
        }
    }

    override fun onStart() {
        super.onStart()
        if (mChatRoomBaseModel != null) {
            mChatRoomBaseModel!!.initOwnerUid()
        }
    }

    override fun onYYCreate() {
        super.onYYCreate()
        if (mChatRoomBaseModel != null) {
            mChatRoomBaseModel!!.registerCallListener()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mChatRoomBaseModel != null) {
            mChatRoomBaseModel!!.cancelEntering()
        }
    }

    override fun onResumeManually() {
        mResumeManually = true
        // Same 30-minute rule as the link listener, checked here against the current connection
        // instead of a state report.
        if (LinkdOutlet.isLinkdConnected() && System.currentTimeMillis() - mRefreshTime > AUTO_REFRESH_TIME_INTERVAL) {
            mIsAutoRefresh = true
            mSrlRoomList?.autoRefresh()
        }
    }

    override fun onPauseManually() {
        mResumeManually = false
    }

    override fun onPause() {
        super.onPause()
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.onStop()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.saveEnteringRoom(bundle)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mChatRoomBaseModel != null) {
            mChatRoomBaseModel!!.unregisterCallListener()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val view: View = layoutInflater.inflate(R.layout.talriria_activity_chat_room_list_pager, viewGroup, false)
        mSrlRoomList = view.findViewById(R.id.srl_room)
        // The follow tab is recognised by comparing its localized title with the argument, and it
        // gets no load-more.
        if (TextUtils.equals(StringFormatter.getString(R.string.follow_tab), arguments?.getString(CATEGORY_NAME))) {
            mSrlRoomList?.setEnableLoadMore(false)
        }

        mSrlRoomList?.setEnableLoadMoreWhenContentNotFull(false)

        mRvRoomList = view.findViewById(R.id.rv_room)
        mChatRoomListPagerAdapter = ChatRoomListAdapter()
        mChatRoomListPagerAdapter?.roomClickListener = object: RoomClickListener {
            override fun onRoomClick(chatRoomInfo: RoomInfo) {
                mChatRoomBaseModel?.enterGameLiveRoomFromList(chatRoomInfo, false, 0)
                // 房间入口点击上报
                val data = hashMapOf<kotlin.String, kotlin.String>()
                val roomInfo = hashMapOf<kotlin.String, kotlin.String>()
                roomInfo.put("room_id", chatRoomInfo.roomId.toString())
                // room_type from flag bits: 0x20 wins, so 0x30 gives "4". Otherwise 0x10 gives
                // "2", and anything else gives "1".
                when (chatRoomInfo.room_flag and 0x20 != 0) {
                    true ->  roomInfo.put("room_type", "4")
                    false -> when (chatRoomInfo.room_flag and 0x10 != 0) {
                        true ->  roomInfo.put("room_type", "2")
                        false ->  roomInfo.put("room_type", "1")
                    }
                }
                roomInfo.put("audience_cnt", chatRoomInfo.userCount.toString())
                // Only an exact room_flag of 3 counts. For example 0x13 gives "0".
                roomInfo.put("is_recommend", if (chatRoomInfo.room_flag == 3) "1" else  "0")
                roomInfo.put("owner", chatRoomInfo.ownerUid.toString())
                roomInfo.put("voice_room_type", chatRoomInfo.categoryId.toString())
                data.put("action", "4")
                // The room fields are sent as one JSON string nested under room_info.
                data.put("room_info", Gson().toJson(roomInfo))
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", data)
            }
        }
        mRvRoomList?.setAdapter(mChatRoomListPagerAdapter)
        mRvRoomList?.setLayoutManager(LinearLayoutManager(AppContext.getContext(), LinearLayoutManager.VERTICAL, false))
        mSrlRoomList?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayoutRef) {
                // Only user pulls send action 26, with the category id as tab_info, or 0 without
                // arguments.
                if (!mIsAutoRefresh) {
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", hashMapOf<String, String>().apply {
                            put("action", "26")
                            put("tab_info", (arguments?.getLong(CATEGORY_ID) ?: 0).toString())
                    })
                }
                mIsAutoRefresh = false
                // When disconnected, finishRefresh is called right away, since no observer will
                // fire to stop the header.
                if (LinkdOutlet.isLinkdConnected()) {
                    mIsRefresh = true
                    mChatRoomViewModel?.apply {
                        loadRoomList(arguments?.getString(CATEGORY_NAME) ?: "", arguments?.getLong(CATEGORY_ID) ?: 0, mIsRefresh)
                    }
                } else {
                    ToastUtil.show(StringFormatter.getString(R.string.talriria_error_connect_fail))
                    mSrlRoomList?.finishRefresh()
                }
            }
        })
        mSrlRoomList?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayoutRef) {
                if (LinkdOutlet.isLinkdConnected()) {
                    // False makes the roomList observer append instead of replace, and end with
                    // finishLoadMore.
                    mIsRefresh = false
                    mChatRoomViewModel?.apply {
                        loadRoomList(arguments?.getString(CATEGORY_NAME) ?: "", arguments?.getLong(CATEGORY_ID) ?: 0, mIsRefresh)
                    }
                } else {
                    ToastUtil.show(StringFormatter.getString(R.string.talriria_error_connect_fail))
                    mSrlRoomList?.finishLoadMore()
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before autoRefresh below, because onRefresh reaches
        // loadRoomList only through mChatRoomViewModel.
        initViewModel()
        if (LinkdOutlet.isLinkdConnected() && !mIsInit) {
            mIsInit = true
            mIsAutoRefresh = true
            mSrlRoomList?.autoRefresh()
        }
        LinkdOutlet.addStateListener(mILinkdConnStatListener)
    }

    private fun initViewModel() {
        // Scoped to the fragment, so the view model outlives view recreation. The observers use
        // viewLifecycleOwner, so they detach in onDestroyView and are added again on the next
        // onViewCreated.
        mChatRoomViewModel = ViewModelProviders.of(this).get(ChatRoomViewModel::class.java).apply {
            roomList?.observe(viewLifecycleOwner, Observer { chatRoomInfos ->
                mChatRoomListPagerAdapter?.let {
                    it.categoryName = arguments?.getString(CATEGORY_NAME) ?: ""
                    // recommend and video tabs always replace their content
                    if (mIsRefresh
                            || TextUtils.equals(it.categoryName, StringFormatter.getString(R.string.recommend_tab))
                            || TextUtils.equals(it.categoryName, StringFormatter.getString(R.string.video_tab))) {
                        it.roomList.clear()
                    }
                    it.roomList.addAll(chatRoomInfos)
                    it.notifyDataSetChanged()
                }
                if (mIsRefresh) {
                    mSrlRoomList?.finishRefresh()
                } else {
                    mSrlRoomList?.finishLoadMore()
                }
                // Every outcome (rooms, no more data, error) clears the view model's isLoading
                // flag.
                isLoading = false
                // Only a room delivery stamps the time, so no-more-data and error results leave
                // the 30-minute check armed.
                mRefreshTime = System.currentTimeMillis()
            })
            // Stops whichever indicator the last request started, using mIsRefresh.
            noMoreData?.observe(viewLifecycleOwner, Observer {
                ToastUtil.show(StringFormatter.getString(R.string.chat_room_list_end))
                if (mIsRefresh) {
                    mSrlRoomList?.finishRefresh()
                } else {
                    mSrlRoomList?.finishLoadMore()
                }
                isLoading = false
            })
            bannerList?.observe(viewLifecycleOwner, Observer { chatRoomInfos ->
                mChatRoomListPagerAdapter?.let {
                    it.banners.clear()
                    // map is used only for its side effect. Entries whose banners are null add
                    // nothing.
                    chatRoomInfos.map { info -> info.banners?.let { banners -> it.banners.addAll(banners) } }
                    // With no rooms yet, the banners stay unshown until the next room delivery
                    // calls notifyDataSetChanged.
                    if (it.roomList.size > 0) it.notifyDataSetChanged()
                }
            })
            // Same cleanup as no-more-data, with a connection-failure toast instead.
            errorCode?.observe(viewLifecycleOwner, Observer {
                ToastUtil.show(StringFormatter.getString(R.string.talriria_error_connect_fail))
                if (mIsRefresh) {
                    mSrlRoomList?.finishRefresh()
                } else {
                    mSrlRoomList?.finishLoadMore()
                }
                isLoading = false
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view starts in replace mode and does a fresh initial load.
        mIsRefresh = true
        mIsInit = false
        mIsAutoRefresh = false
        LinkdOutlet.removeStateListener(mILinkdConnStatListener)

        // Releases the banner only if the holder at adapter position 1 is attached and is a
        // BannerViewHolder.
        mChatRoomListPagerAdapter?.apply {
            (mRvRoomList?.findViewHolderForAdapterPosition(1) as? BannerViewHolder)?.banner?.releaseBanner()
        }
    }

    /**
     * Both callbacks are empty, and it keeps no reference to the fragment.
     */
    private class ChatRoomModelCallback() : RoomEnterManager.RoomEnterCallback {
        override fun onEnterCancelled() {
        }

        override fun onEnterCompleted() {
        }
    }

    companion object {
        /**
         * Argument keys read for the category id and localized category name.
         */
        const val CATEGORY_ID = "categoryId"
        const val CATEGORY_NAME = "categoryName"
    }
}
