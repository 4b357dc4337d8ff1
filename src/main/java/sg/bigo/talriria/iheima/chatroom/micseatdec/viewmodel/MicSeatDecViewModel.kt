/*
 * Holds the decoration screen's state and turns manager callbacks into LiveData values posted on
 * the main thread. Acquired frames arrive in pages. The loading flag blocks overlapping requests,
 * finished stops loading after an empty page, and pageIndex is rolled back on every failure path.
 * useAvatarFrame sends the chosen frame and publishes it to usingAf once the update succeeds. The
 * nested callback classes keep a reference to the view model and push user info and the filtered
 * current and acquired frames into its LiveData.
 */
package sg.bigo.talriria.iheima.chatroom.micseatdec.viewmodel

import android.os.RemoteException
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import sg.bigo.chunk.Logger
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.sdk.module.avatarframe.AvatarFrameListListener
import sg.bigo.xhalolib.sdk.module.avatarframe.UpdateUsingAvatarFrameListener
import sg.bigo.xhalolib.sdk.module.avatarframe.UserAcquiredAvatarFrameListener
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo

class MicSeatDecViewModel : ViewModel() {
    private val tag = "MicSeatDecViewModel"

    /**
     * Advanced before each request and restored if the request fails, so a retry asks for the same
     * page again.
     */
    var pageIndex = 0
    private var loading = false
    /**
     * Set once a page comes back empty. Later calls without reset then return early.
     */
    private var finished = false

    val acquiredAfList = MutableLiveData<List<AFInfo>>()
    val acquireErrorCode = MutableLiveData<Int>()

    val usingAfResult = MutableLiveData<Pair<AFInfo, List<AFInfo>>>()
    val useErrorCode = MutableLiveData<Int>()

    val contactInfo = MutableLiveData<ContactInfoStruct>()

    val usingAf = MutableLiveData<AFInfo>()
    val setErrorCode = MutableLiveData<Int>()

    private fun resetPaging() {
        finished = false
        pageIndex = 0
    }

    fun loadAcquiredAfList(reset: Boolean) {
        // After finished is set, a reset request still goes through. Nothing goes through while a
        // request is in flight.
        if (loading || (finished && !reset)) {
            Logger.i(tag, "getAvatarFrameList() return")
            return
        }
        loading = true
        // Saved so every failure path can undo the increment or the reset. For example, if loading
        // page 3 fails, pageIndex goes back from 3 to 2.
        val prevIndex = pageIndex
        if (reset) {
            resetPaging()
        } else {
            pageIndex += 1
        }
        try {
            val manager = YYGlobals.getMicSeatDecManager()
            // Clearing loading here matters: if it stayed true, every later call would return
            // early.
            if (manager == null) {
                loading = false
                pageIndex = prevIndex
                return
            }
            manager.getAvatarFrameList(pageIndex,
                object : AvatarFrameListListener.Stub() {
                    override fun onAvatarFrameList(acquiredAf: List<AFInfo>) {
                        // Posting keeps the flag changes and setValue on the main thread, which
                        // LiveData.setValue requires.
                        MainThreadPoster.post(Runnable {
                            loading = false
                            if (acquiredAf.isEmpty()) {
                                finished = true
                            }
                            // Each page replaces the previous value instead of adding to it.
                            // Observers see only the latest page, including the empty last one.
                            acquiredAfList.setValue(acquiredAf)
                        })
                    }

                    override fun onError(code: Int) {
                        MainThreadPoster.post(Runnable {
                            loading = false
                            pageIndex = prevIndex
                            acquireErrorCode.value = code
                        })
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            pageIndex = prevIndex
        }

    }

    fun useAvatarFrame(newUsingAf: AFInfo, index: Int) {
        try {
            // If the manager is null, the call is skipped and no error code is posted. Only
            // RemoteException is caught.
            YYGlobals.getMicSeatDecManager()?.updateUsingAvatarFrame2(newUsingAf.aid,
                index,
                LiveSessionManager2.getInstance().session.roomId.toLong(),
                object : UpdateUsingAvatarFrameListener.Stub() {
                    override fun onError(code: Int) {
                        MainThreadPoster.post(Runnable { setErrorCode.value = code })
                    }

                    override fun onUpdated(updatedAf: List<AFInfo>) {
                        // Publishes the frame that was requested. The updatedAf list is not used.
                        MainThreadPoster.post(Runnable { usingAf.value = newUsingAf })
                    }
                })
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    class UserInfoCallback(private val viewModel: MicSeatDecViewModel) : UserInfoLoader.UserInfoCallback {
        override fun onGetUserInfo(info: ContactInfoStruct?) {
            // A null info is ignored, so contactInfo keeps its earlier value.
            MainThreadPoster.post(Runnable { info?.let { viewModel.contactInfo.value = it } })
        }
    }

    class UsingAfCallback(private val viewModel: MicSeatDecViewModel) : UserAcquiredAvatarFrameListener.Stub() {
        override fun onError(code: Int) {
            MainThreadPoster.post(Runnable { viewModel.useErrorCode.value = code })
        }

        override fun onAcquired(usingAf: AFInfo, acquiredAf: List<AFInfo>) {
            MainThreadPoster.post(Runnable {
                // distinct relies on AFInfo equality. endTime is compared with the current time in
                // seconds, so a frame whose endTime equals the current second is already dropped.
                viewModel.usingAfResult.value = Pair(usingAf,
                    acquiredAf.distinct()
                        // keep only unexpired frames with a non-zero id
                        .filter { it.endTime > System.currentTimeMillis() / 1000 }
                        .filter { it.aid != 0 })
            })
        }
    }
}
