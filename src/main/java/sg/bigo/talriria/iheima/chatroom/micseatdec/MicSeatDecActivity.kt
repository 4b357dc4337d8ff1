/*
 * Shows the user's mic seat avatar frame and lets them preview frames from two lists, then save
 * one through MicSeatDecViewModel. onCreate wires the views first, then the LiveData observers,
 * then starts three loads: the first page of the grid, the user's frames with the one in use, and
 * the user info for the avatar. Observers copy results into AcquireAdapter (horizontal list) and
 * TotalAdapter (paged three-column grid). They also set two AFInfo fields: mUsingAf is the frame
 * reported as in use, and mNewUsingAf is the one being previewed. A click in one list sets the
 * other list's selectedPosition to -1, and updateUI, updateMicSeatDec and back() branch on which
 * list still holds a selection.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL
import kotlinx.android.synthetic.main.activity_layout_micseat_dec.*
import sg.bigo.common.AppContext
import sg.bigo.common.MainThread
import sg.bigo.common.StringFormatter
import sg.bigo.common.ToastUtil
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.web.utils.WebLog
import sg.bigo.talriria.R
import sg.bigo.xhalo.iheima.BaseActivity
import sg.bigo.talriria.iheima.chatroom.micseatdec.adapter.AcquireAdapter
import sg.bigo.talriria.iheima.chatroom.micseatdec.adapter.TotalAdapter
import sg.bigo.talriria.iheima.chatroom.micseatdec.viewmodel.MicSeatDecViewModel
import sg.bigo.xhalo.iheima.dialog.DialogHelper
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo

class MicSeatDecActivity : BaseActivity() {

    private val TAG = "MicSeatDecActivity"

    /**
     * Set only in onCreate. Every use goes through a safe call, so a call made before onCreate
     * does nothing.
     */
    private var mMicSeatDecViewModel: MicSeatDecViewModel? = null

    private lateinit var mAcquireDecAdapter: AcquireAdapter

    private lateinit var mTotalDecAdapter: TotalAdapter

    /**
     * The scroll listener reads this grid manager to tell when the last item is visible.
     */
    private var totalLayoutManager = GridLayoutManager(this, 3)

    /**
     * back() and updateUI compare the aid of these two fields. They differ only while the user
     * previews a frame other than the one in use.
     */
    private var mUsingAf = AFInfo()
    private var mNewUsingAf = AFInfo()

    /**
     * Makes the open event be reported once, on the first usingAfResult only, and not on later
     * updates.
     */
    private var mIsFirstShow = true

    companion object {
        const val KEY_IS_SHOW_NEW = "key_is_show_new"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_micseat_dec)
        mMicSeatDecViewModel = ViewModelProviders.of(this).get(MicSeatDecViewModel::class.java)
        // Has to run before initObserver, because the observers touch the lateinit adapters, which
        // throw if read before assignment.
        initView()
        initObserver()
        // The scroll listener later calls this with false to fetch further pages.
        mMicSeatDecViewModel?.loadAcquiredAfList(true)
        mMicSeatDecViewModel?.let {
            try {
                // Asks with the session uid and 0. A RemoteException is only printed, so the owned
                // list keeps its empty state.
                YYGlobals.getMicSeatDecManager()
                        ?.getUserAcquiredAvatarFrames(LiveSessionManager2.getInstance().getSession().getUid().toLong(), 0,
                                MicSeatDecViewModel.UsingAfCallback(it))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        mMicSeatDecViewModel?.let {
            // Its result reaches contactInfo, whose observer loads the avatar image.
            UserInfoLoader.getInstance().fetchUserInfo(
                    ConfigServiceWrapper.getStatus(),
                    MicSeatDecViewModel.UserInfoCallback(it))
        }
    }

    private fun initObserver() {
        mMicSeatDecViewModel?.acquireErrorCode?.observe(this,
                Observer {
                    // A failure shows the empty placeholder only while pageIndex is 0, so a failed
                    // later page keeps the items already in the grid.
                    if (mMicSeatDecViewModel != null && mMicSeatDecViewModel!!.pageIndex == 0) {
                        ll_micseat_dec_total_empty.visibility = View.VISIBLE
                    }
                })
        mMicSeatDecViewModel?.useErrorCode?.observe(this,
                Observer {
                    ll_micseat_dec_acquire_empty.visibility = View.VISIBLE
                })
        // first is the frame in use and second is the owned list. Both fields are reset, so no
        // unsaved preview survives a reload.
        mMicSeatDecViewModel?.usingAfResult?.observe(this, Observer {
            mUsingAf = it.first
            mNewUsingAf = it.first
            if (it.second.isEmpty()) {
                ll_micseat_dec_acquire_empty.visibility = View.VISIBLE
            } else {
                ll_micseat_dec_acquire_empty.visibility = View.GONE
                // indexOfFirst gives -1 when the frame in use is not in the list, which maps to
                // position 0, the no-frame slot. An in-use frame at index 2 maps to position 3.
                var showIndex = it.second.indexOfFirst { it.aid == mNewUsingAf.aid }
                mAcquireDecAdapter.items.clear()
                mAcquireDecAdapter.items.addAll(it.second)
                // position 0 stands for wearing no frame
                mAcquireDecAdapter.selectedPosition = showIndex + 1
                mAcquireDecAdapter.notifyDataSetChanged()
            }
            updateUI(mNewUsingAf)
            // The report runs once. has_redpoint comes from the KEY_IS_SHOW_NEW intent extra,
            // which defaults to false.
            if (mIsFirstShow) {
                mIsFirstShow = false
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010008", mapOf("action" to "1",
                        "owned_frame_cnt" to it.second.size.toString(),
                        "current_frame" to mNewUsingAf.name,
                        "has_redpoint" to "${if (intent.getBooleanExtra(KEY_IS_SHOW_NEW, false)) "1" else "0"}"))
            }
        })
        mMicSeatDecViewModel?.acquiredAfList?.observe(this, Observer {
            if (it.size > 0) {
                ll_micseat_dec_total_empty.visibility = View.GONE
                // When pageIndex is 0 the grid is rebuilt, otherwise the page is appended.
                var isRest = mMicSeatDecViewModel != null && mMicSeatDecViewModel!!.pageIndex == 0
                // the first page replaces the list, later pages only add frames not listed yet
                if (isRest) {
                    mTotalDecAdapter.items.clear()
                }
                for (info in it) {
                    // Skips any frame whose aid is already listed. Each check scans the whole
                    // list.
                    if (mTotalDecAdapter.items.none { item -> item.aid == info.aid }) {
                        mTotalDecAdapter.items.add(info)
                    }
                }
                mTotalDecAdapter.notifyDataSetChanged()
            } else {
                // An empty page shows the placeholder only if the grid holds nothing, so reaching
                // the end of paging keeps earlier items.
                if (mTotalDecAdapter.items.size == 0) {
                    ll_micseat_dec_total_empty.visibility = View.VISIBLE
                }
            }
        })
        mMicSeatDecViewModel?.contactInfo?.observe(this, Observer {
            iv_micseat_dec_avatar.setImageUrl(it.headIconUrl)
        })
        // Emitted after a save succeeds. The saved frame becomes both current and previewed, so
        // updateUI disables the save button.
        mMicSeatDecViewModel?.usingAf?.observe(this, Observer {
            mUsingAf = it
            mNewUsingAf = it
            updateUI(mNewUsingAf)
            ToastUtil.show(StringFormatter.getString(R.string.micseatdec_save_now))
        })
        // One shared observer handles every save error code.
        mMicSeatDecViewModel?.setErrorCode?.observe(this, MicSeatDecSaveObserver.instance)
    }

    private fun initView() {
        mAcquireDecAdapter = AcquireAdapter()
        rv_micseat_dec_acquire.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_micseat_dec_acquire.adapter = mAcquireDecAdapter
        // Reads selectedPosition, so it relies on the adapter having stored the clicked row before
        // calling the listener.
        mAcquireDecAdapter.onItemClickListener = View.OnClickListener {
            mTotalDecAdapter.selectedPosition = -1
            mTotalDecAdapter.notifyDataSetChanged()
            // Position 0 becomes a fresh AFInfo, meaning no frame. Other positions are shifted
            // down by one to index items.
            mNewUsingAf = if (mAcquireDecAdapter.selectedPosition == 0) AFInfo() else {
                mAcquireDecAdapter.items.get(mAcquireDecAdapter.selectedPosition - 1)
            }
            updateUI(mNewUsingAf)
        }

        mTotalDecAdapter = TotalAdapter()

        mTotalDecAdapter.onItemClickListener = View.OnClickListener {
            mAcquireDecAdapter.selectedPosition = -1
            mAcquireDecAdapter.notifyDataSetChanged()
            // The grid has no extra slot, so selectedPosition indexes items directly.
            mNewUsingAf = mTotalDecAdapter.items.get(mTotalDecAdapter.selectedPosition)
            updateUI(mNewUsingAf)
        }

        rv_micseat_dec_total.layoutManager = totalLayoutManager
        rv_micseat_dec_total.adapter = mTotalDecAdapter
        // Fetches the next page only when scrolling stops after a downward move with the last item
        // visible. For example, with 30 items and last visible position 29, 29 >= 29 triggers a
        // load.
        rv_micseat_dec_total.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollingDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingDown) {
                    if (totalLayoutManager.findLastVisibleItemPosition() >= totalLayoutManager.itemCount - 1) {
                        mMicSeatDecViewModel?.loadAcquiredAfList(false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any upward or horizontal-only scroll clears the flag, so stopping there loads
                // nothing.
                scrollingDown = dy > 0
            }
        })

        btn_micseat_dec_save.setOnClickListener {
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010008", mapOf("action" to "5",
                    "preview_frame" to mNewUsingAf.name))
            // Sends the previewed frame together with the aid of the frame it replaces.
            mMicSeatDecViewModel?.useAvatarFrame(mNewUsingAf, mUsingAf.aid)
        }
        topbar_micseatdec.setShowConnectionEnabled(true)
        topbar_micseatdec.backBtn.setOnClickListener { back() }
    }

    /**
     * Leaves at once when nothing changed, when there are no owned frames, or when the preview
     * comes from the grid. An owned-list preview asks first. When neither list has a selection,
     * nothing happens.
     */
    private fun back() {
        if (mUsingAf.aid == mNewUsingAf.aid) {
            finish()
        } else {
            if (mAcquireDecAdapter.itemCount == 0) {
                finish()
            } else if (mTotalDecAdapter.selectedPosition != -1) {
                finish()
            } else if (mAcquireDecAdapter.selectedPosition != -1) {
                //need to show cancel dialog
                showConfirmDialog()
            }
        }
    }

    /**
     * The first button finishes the page without saving. The second saves the previewed frame and
     * keeps the page open.
     */
    private fun showConfirmDialog() {
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010008", mapOf("action" to "2"))
        DialogHelper.showConfirmDialog(this, StringFormatter.getString(R.string.micseatdec_confirm_msg),
                StringFormatter.getString(R.string.micseatdec_donotuse),
                StringFormatter.getString(R.string.micseatdec_use),
                View.OnClickListener {
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010008", mapOf("action" to "3"))
                    this.finish()
                },
                View.OnClickListener {
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010008", mapOf("action" to "4"))
                    mMicSeatDecViewModel?.useAvatarFrame(mNewUsingAf, mUsingAf.aid)
                })
    }

    private fun updateMicSeatDec(micsetaDec: AFInfo) {
        // aid 0 is treated as no frame: both image views are hidden and fixed texts are shown.
        if (micsetaDec.aid == 0) {
            iv_micseat_dec_using_static.visibility = View.GONE
            svga_micseat_dec_using_dynamic.visibility = View.GONE
            tv_micseat_dec_using_name.text = "当前装扮"
            tv_micseat_dec_using_title.visibility = View.GONE
            tv_micseat_dec_using_desc.text = "暂无装扮"
            return
        }
        // Frames whose type equals AFInfo.flag are shown as a static image. Every other type is
        // parsed as an SVGA animation from imgurl.
        if (micsetaDec.type == AFInfo.flag) {
            iv_micseat_dec_using_static.visibility = View.VISIBLE
            svga_micseat_dec_using_dynamic.visibility = View.GONE
            iv_micseat_dec_using_static.setImageUrl(micsetaDec.imgurl)
        } else {
            iv_micseat_dec_using_static.visibility = View.GONE
            // Both views are hidden while the parse runs, so the previous frame does not stay on
            // screen.
            svga_micseat_dec_using_dynamic.visibility = View.GONE
            try {
                SVGAParser(AppContext.get()).parse(URL(micsetaDec.imgurl), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        MainThread.post(Runnable {
                            // Compares identity. If the user picked another frame before parsing
                            // finished, this late result is dropped.
                            if (micsetaDec !== mNewUsingAf) return@Runnable
                            svga_micseat_dec_using_dynamic.visibility = View.VISIBLE
                            val drawable = SVGADrawable(videoItem)
                            svga_micseat_dec_using_dynamic.setImageDrawable(drawable)
                            // Keeps the animation looping and its last frame shown instead of
                            // cleared.
                            svga_micseat_dec_using_dynamic.clearsAfterStop = false
                            svga_micseat_dec_using_dynamic.loops = -1
                            svga_micseat_dec_using_dynamic.startAnimation()
                        })
                    }

                    override fun onError() {
                        WebLog.logTrace(TAG, "SVGAParser onError")
                    }
                })
            } catch (e: MalformedURLException) {
                WebLog.logError(TAG, e.toString())
            }
        }
        var showName = micsetaDec.name
        // Names longer than six characters are cut. "ABCDEFGH" becomes "ABCDEF...".
        if (micsetaDec.name.length > 6) {
            showName = "${micsetaDec.name.substring(0, 6)}..."
        }
        tv_micseat_dec_using_name.text = showName
        // Owned frames show their remaining time, and grid frames show their title and
        // description. With neither selected, these texts keep their earlier values.
        if (mAcquireDecAdapter.selectedPosition != -1) {
            tv_micseat_dec_using_title.visibility = View.GONE
            tv_micseat_dec_using_desc.text = micsetaDec.getRemainingTime()
        } else if (mTotalDecAdapter.selectedPosition != -1) {
            tv_micseat_dec_using_title.visibility = View.VISIBLE
            tv_micseat_dec_using_title.text = micsetaDec.title
            tv_micseat_dec_using_desc.text = micsetaDec.description
        }
    }

    private fun updateUI(micsetaDec: AFInfo) {
        updateMicSeatDec(micsetaDec)
        // A grid preview gets the preview label, but its button is disabled with the
        // micseatdec_can_get text.
        if (mTotalDecAdapter.selectedPosition != -1) {
            tv_micseat_dec_using_previewing.visibility = View.VISIBLE
            tv_micseat_dec_using_previewing.text = StringFormatter.getString(R.string.micseatdec_preview)
            btn_micseat_dec_save.text = StringFormatter.getString(R.string.micseatdec_can_get)
            btn_micseat_dec_save.isEnabled = false

        } else if (micsetaDec.aid != mUsingAf.aid) {
            tv_micseat_dec_using_previewing.visibility = View.VISIBLE
            tv_micseat_dec_using_previewing.text = StringFormatter.getString(R.string.micseatdec_preview)
            btn_micseat_dec_save.text = StringFormatter.getString(R.string.micseatdec_save)
            btn_micseat_dec_save.isEnabled = true
        } else {
            // This is the frame already in use: the save button is disabled, and the label is
            // hidden when the frame is none (aid 0).
            tv_micseat_dec_using_previewing.visibility = if (micsetaDec.aid == 0) View.GONE else View.VISIBLE
            tv_micseat_dec_using_previewing.text = StringFormatter.getString(R.string.micseatdec_using)
            btn_micseat_dec_save.text = StringFormatter.getString(R.string.micseatdec_save)
            btn_micseat_dec_save.isEnabled = false
        }
    }

    override fun onBackPressed() {
        // Routes the system back key through the same rules as the top bar button.
        back()
    }

    internal class MicSeatDecSaveObserver : Observer<Int> {
        companion object {
            val instance = MicSeatDecSaveObserver()
        }

        override fun onChanged(it: Int?) {
            // A null code or any code other than 8 shows the save-failed toast. Only 8 shows the
            // micseatdec_save_out_time text.
            if (it == null || it != 8) {
                ToastUtil.show(StringFormatter.getString(R.string.micseatdec_save_fail))
            } else {
                ToastUtil.show(StringFormatter.getString(R.string.micseatdec_save_out_time))
            }
        }
    }
}
