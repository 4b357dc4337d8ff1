/*
 * Shows one user's profile page in a RecyclerView, and on the user's own page lets them edit the
 * avatar and album. A ContactInfoModel supplied through setInfoModel feeds the page. Its load
 * callback schedules a UI refresh that rebuilds the address text, the bottom action bar and the
 * photo grid. Separate queries fill the premium, garage and gift sections of ContactInfoAdapter
 * and move that adapter's header positions. A photo edit runs as a chain of activity results:
 * picker or camera into a shared temp file, then ClipImageActivity, then an HTTP upload with a
 * timeout that is reset on each progress event, then a server update that rebuilds the grid
 * through setFilterPhotos. Photos, address and contactFound reach the adapter through a
 * ContactInfoViewModel scoped to the host activity.
 */
package sg.bigo.xhalo.iheima.contact.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import rx.functions.Action1
import sg.bigo.chunk.Logger
import sg.bigo.common.AppContext
import sg.bigo.common.StringFormatter
import sg.bigo.common.ToastUtil
import sg.bigo.common.permission.PermissionRequest
import sg.bigo.files.FileUtils
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.BaseActivity
import sg.bigo.talriria.iheima.BaseFragment
import sg.bigo.xhalo.iheima.MyApplication
import sg.bigo.talriria.iheima.car.GiveGarageActivity
import sg.bigo.talriria.iheima.car.MyGarageActivity
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager
import sg.bigo.xhalo.iheima.cache.ImCacheCleaner
import sg.bigo.talriria.iheima.contact.ContactNavigator
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel
import sg.bigo.xhalo.iheima.contact.model.ContactInfoViewModel
import sg.bigo.talriria.iheima.contact.region.RegionHelper
import sg.bigo.xhalo.iheima.follows.model.FollowsModel
import sg.bigo.talriria.iheima.gift.GiftCallbackStub
import sg.bigo.talriria.iheima.gift.GiftManager
import sg.bigo.talriria.iheima.hiido.HiidoController
import sg.bigo.xhalo.iheima.hiido.StatConstants
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider
import sg.bigo.talriria.iheima.util.AvatarLoader
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil
import sg.bigo.xhalo.iheima.util.P2pCallHelper
import sg.bigo.talriria.iheima.util.PermissionUtil
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity
import sg.bigo.talriria.iheima.widget.decoration.disableItemAnimation
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView
import sg.bigo.xhalo.iheima.widget.gridview.PhotoGridItem
import sg.bigo.xhalo.util.ScreenNameRegistry
import sg.bigo.talriria.iheima.util.UserInfoCache
import sg.bigo.xhalolib.content.ContactProvider
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet
import sg.bigo.xhalolib.iheima.outlets.StatOutlet
import sg.bigo.xhalolib.iheima.outlets.UserOutlet
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil
import sg.bigo.xhalolib.iheima.util.CountryInfo
import sg.bigo.xhalolib.iheima.util.CountryUtils
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil
import sg.bigo.xhalolib.iheima.util.StringUtils
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo
import sg.bigo.xhalolib.sdk.module.chatroom.car.GarageCarCallback
import sg.bigo.xhalolib.sdk.module.chatroom.car.GarageCarService
import sg.bigo.xhalolib.sdk.module.chatroom.gift.GiftListService
import sg.bigo.xhalolib.sdk.module.chatroom.gift.GiftQueryCallback
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoInfo
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo
import sg.bigo.xhalolib.sdk.service.IntResultListener
import sg.bigo.xhalolib.sdk.service.ResultListener
import sg.bigo.xhalolib.sdk.util.MainHandler
import sg.bigo.xhalolib.sdk.util.StorageDirs
import sg.bigo.talriria.iheima.contact.view.ContactInfoAdapter
import sg.bigo.talriria.iheima.contact.view.RatingsDetailActivity

/**
 * setInfoModel must run before onActivityCreated, because the adapter is built there from
 * mContactInfoModel with a non-null assertion. onCreate assigns mModel, which onYYCreate and
 * onDestroy then use.
 */
open class ContactFragment : BaseFragment(), View.OnClickListener, ContactInfoModel.ContactLoadListener {
    /**
     * Set by setInfoModel, which registers this fragment as its load listener; onDestroy removes
     * that listener again.
     */
    private var mContactInfoModel: ContactInfoModel? = null
    /**
     * Snapshot of contactInfo taken by loadGrid. The avatar upload writes new head URLs into this
     * same object before saving it locally and sending it to the server.
     */
    private var mContactInfoStruct: ContactInfoStruct? = null
    private var userContactInfoAdapter: ContactInfoAdapter? = null
    private var userContactInfoView: RecyclerView? = null

    private var mContactInfoViewModel: ContactInfoViewModel? = null

    private var mBottomLayout: LinearLayout? = null
    private var mFollowOperateLayout: LinearLayout? = null
    private var mTvForbiddenTips: TextView? = null
    private var mSendGiftLayout: LinearLayout? = null
    private var mSendMsgLayout: LinearLayout? = null
    private var mTvFollowOperate: TextView? = null
    /**
     * Shared scratch file. The camera writes into it, album picks are copied into it, and its path
     * is what ClipImageActivity receives. It is deleted after a successful avatar update.
     */
    private var mTempPhotoFile: File? = null
    /**
     * The signed-in user's uid, not the contact's. It is read from ConfigServiceWrapper when still
     * 0 and saved across recreation under "myUid".
     */
    private var mUid = 0
    /**
     * Single-element array passed as the uid list to subscribeChatRoom; the result callback reads
     * element 0 back as the key into the result map.
     */
    private val ownerId = IntArray(1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the room-entering state that onSaveInstanceState stored through
        // saveEnteringRoom.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState)

        // Scoped to the activity, so the adapter and this fragment read and write the same photos,
        // address and contactFound values.
        mContactInfoViewModel = ViewModelProviders.of(activity!!).get(ContactInfoViewModel::class.java)

        // Handles a tap on a photo in the grid; the view tag holds the tapped position in the
        // photos list. The event is reported only when viewing another user's profile.
        userContactInfoAdapter = ContactInfoAdapter(this, View.OnClickListener click@{ view ->
            val position = view.tag as Int
            val action: String
            if (!mContactInfoModel!!.isSelf) {
                val map = HashMap<String, String>()
                action = "2"
                map["action"] = action
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
            }

            // A position at or past the end of the photos list ends the tap without any action.
            val photoGridItems = mContactInfoViewModel!!.photos.value!!
            if (photoGridItems.size <= position) {
                return@click
            }
            // Tapping a photo marked deleted only shows a toast; no viewer opens.
            if (photoGridItems[position].isDeleted) {
                ToastUtil.show(R.string.talriria_album_deleted_message, Toast.LENGTH_SHORT)
                return@click
            }

            // Builds the viewer list from every photo. A null item or an empty thumb URL anywhere
            // in the list cancels the whole viewer, not just that item. Example on the user's own
            // page with photos [head, A deleted, B] and B tapped at position 2: A is skipped, the
            // list is [head, B] and defaultIndex is 1.
            val imageItems = java.util.ArrayList<PictureViewerActivityV2.GeneralItem?>()
            var defaultIndex = 0
            for (item in photoGridItems) {
                val imageItem = PictureViewerActivityV2.GeneralItem()
                if (item == null || TextUtils.isEmpty(item.getThumbUrl())) {
                    return@click
                }
                val gridItem = item as PhotoGridItem
                if (mContactInfoModel!!.isSelf && gridItem.isDeleted) {
                    // We do not display local uploading image in my contact page
                    continue
                }
                imageItem.thumbUrl = gridItem.thumbUrl
                imageItem.remoteUrl = gridItem.remoteUrl
                if (item === photoGridItems[position]) {
                    defaultIndex = imageItems.size
                }
                imageItems.add(imageItem)
                // On another user's page every item from the fifth onward is checked. Each is
                // marked locked when ImCacheCleaner.getAlbumCount(0), plus one for a non-empty
                // ConfigServiceWrapper.getStringG(), is below 4. Example: a count of 2 with that
                // string set gives 3, so items five to eight are locked.
                if (!mContactInfoModel!!.isSelf && imageItems.size > 4) {
                    val hasHeadIcon = if (!StringUtils.isEmpty(ConfigServiceWrapper.getStringG())) 1 else 0
                    if (ImCacheCleaner.getAlbumCount(0) + hasHeadIcon < 4) { //小于四个头像的时候 第五个显示小锁
                        imageItem.locked = true
                    }
                }
            }
            // The list can only end up empty on the user's own page, when every photo was skipped
            // as deleted.
            if (imageItems.size <= 0) {
                return@click
            }
            val intent = Intent(activity, PictureViewerActivityV2::class.java)
            intent.putExtra("key_is_start_feedlist", true)
            // The tapped photo's index in imageItems, which leaves out the owner's deleted photos.
            intent.putExtra("key_general_default_index", defaultIndex)
            intent.putParcelableArrayListExtra("key_general_items", imageItems)
            // Request code 3. handleActivityResult reacts to result code 2 for it by opening the
            // signed-in user's own profile.
            startActivityForResult(intent, 3)
            HiidoController.reportEvent(StatConstants.PAGE, "RandomRoomViewPhoto", null)
        }, mContactInfoModel!!, mContactInfoViewModel!!)
        // The adapter reads the model and view model directly, so both must be non-null by this
        // point.
        userContactInfoView!!.adapter = userContactInfoAdapter
        userContactInfoView!!.disableItemAnimation()
    }

    override fun onStart() {
        super.onStart()
        // RoomEnterManager.onStart is also called from onResume, and onStop is called from both
        // onPause and onStop, so each can run twice per lifecycle transition.
        RoomEnterManager.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger.v("TAG", "")
        val v = inflater.inflate(R.layout.talriria_fragment_contact, container, false)
        mBottomLayout = v.findViewById<View>(R.id.ll_bottom_bar) as LinearLayout
        mFollowOperateLayout = v.findViewById<View>(R.id.ll_follow_operate) as LinearLayout
        mSendGiftLayout = v.findViewById<View>(R.id.ll_send_gift) as LinearLayout
        mSendMsgLayout = v.findViewById<View>(R.id.ll_send_msg) as LinearLayout
        mTvFollowOperate = v.findViewById<View>(R.id.tv_follow_operate) as TextView
        mTvForbiddenTips = v.findViewById<View>(R.id.tv_forbidden_tips) as TextView
        // Created once per view. Each photo flow reuses this one file, so a new pick or shot
        // replaces the previous content.
        mTempPhotoFile = StorageDirs.createTempFile(AppContext.getContext(), ".temp_photo").file //Get a temporary file
        userContactInfoView = v.findViewById<View>(R.id.rv_list) as RecyclerView?

        val recyclerViewPool = userContactInfoView!!.getRecycledViewPool()
        recyclerViewPool.setMaxRecycledViews(0, 1)
        recyclerViewPool.setMaxRecycledViews(1, 1)
        recyclerViewPool.setMaxRecycledViews(2, 0)
        recyclerViewPool.setMaxRecycledViews(5, 0)
        userContactInfoView!!.setItemViewCacheSize(8)

        return v
    }

    /**
     * Queries premium info for the contact and splices the result into the adapter's rows. It also
     * moves the garage and gift header positions that later garage and gift updates depend on. It
     * runs from onYYCreate.
     */
    private fun updatePremiumInfos() {
        Logger.v("TAG", "")
        val uid = mContactInfoModel!!.contactUid
        val callback = object : GiftCallbackStub() {
            override fun onGetPremiumInfo(seqId: Int, infos: Array<PremiumInfo>?) {
                if (infos != null) {
                    Logger.v("TAG", "")
                }
                // A null or empty answer leaves the adapter untouched, so any premium rows already
                // shown stay.
                if (infos == null || infos.isEmpty()) {
                    return
                }
                with(userContactInfoAdapter!!) {
                    val itemCount = premiumInfos.size
                    premiumInfos.clear()
                    premiumInfos.addAll(infos.copyOf().asList())
                    // Two rows come first; a non-empty premium list adds premiumRowCount() plus
                    // one. Example: premiumRowCount() of 2 gives garageHeaderPosition 5. With no
                    // cars, giftHeaderPosition is 7 (the garage header plus one placeholder row);
                    // with cars it is garageHeaderPosition plus garageRowCount() plus one.
                    garageHeaderPosition = (if (premiumInfos.isEmpty()) 0 else premiumRowCount() + 1) + 2
                    giftHeaderPosition = garageHeaderPosition + if (garageCars.isEmpty()) 2 else garageRowCount() + 1
                    // The notifications follow the layout change. When old rows exist, the row at
                    // 2 stays and the rows from 3 are swapped out. When nothing was shown before,
                    // premiumRowCount() plus one rows are inserted starting at 2.
                    if (itemCount > 0) {
                        if (premiumInfos.isEmpty()) {
                            notifyItemRangeRemoved(2, ContactInfoAdapter.rowsFor(itemCount) + 1)
                        } else {
                            notifyItemRangeRemoved(3, ContactInfoAdapter.rowsFor(itemCount))
                            notifyItemRangeInserted(3, premiumRowCount())
                        }
                    } else {
                        if (premiumInfos.isNotEmpty()) {
                            notifyItemRangeInserted(2, premiumRowCount() + 1)
                        }
                    }
                }
            }
        }
        // Without a gift manager the premium section stays as it was, and nothing retries the
        // query.
        val giftMgr = YYGlobals.getGiftManager()
        if (giftMgr == null) {
            Logger.w("GiftLet", "mgr is null ")
            return
        }
        try {
            Logger.v("TAG", "")
            giftMgr.queryGroup(uid, GiftOutlet.MainThreadGiftCallback(callback))
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the contact's garage and keeps only cars whose countDown divided by 86400 is at
     * least 1. It sorts them with sortCarList and replaces the adapter's garage rows. It runs on
     * every onResume.
     */
    private fun updateGarageInfos() {
        GarageCarService.getCarList(mContactInfoModel!!.contactUid, object : GarageCarCallback() {
            override fun onCarList(v: PCS_GetGarageCarListRespV2) {
                super.onCarList(v)
                if (v.resCode == 200) {
                    val tmpList = ArrayList<GarageCarInfoV2>()
                    for (garageCarInfo in v.carInfos) {
                        // Integer division: a countDown of 90000 gives 1 and the car is kept,
                        // while 80000 gives 0 and the car is dropped.
                        val countDown: Int = garageCarInfo.countDown / 86400
                        if (countDown > 0) {
                            tmpList.add(garageCarInfo)
                        }
                    }
                    val carList = PCS_GetGarageCarListRespV2.sortCarList(tmpList, true)
                    with(userContactInfoAdapter!!) {
                        val itemCount = garageCars.size
                        garageCars = carList
                        // Only the gift header moves here; garageHeaderPosition depends on the
                        // premium rows alone. Example: garageHeaderPosition 5 with three garage
                        // rows gives 5 + 3 + 1 = 9.
                        giftHeaderPosition = garageHeaderPosition + if (garageCars.isEmpty()) 2 else garageRowCount() + 1
                        if (itemCount > 0) {
                            notifyItemRangeRemoved(garageHeaderPosition + 1, ContactInfoAdapter.rowsFor(itemCount + 1))
                            if (garageCars.isEmpty()) {
                                notifyItemRangeInserted(garageHeaderPosition + 1, 1)
                            } else {
                                notifyItemRangeInserted(garageHeaderPosition + 1, garageRowCount())
                            }
                        } else {
                            // When the garage was empty, the single row after its header is
                            // removed and replaced by the car rows.
                            if (garageCars.isNotEmpty()) {
                                notifyItemRangeRemoved(garageHeaderPosition + 1, 1)
                                notifyItemRangeInserted(garageHeaderPosition + 1, garageRowCount())
                            }
                        }
                    }
                } else {
                    // A code other than 200 shows the server's message if it has one, otherwise a
                    // formatted failure string that includes the code.
                    val info = v.information
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.show(info, Toast.LENGTH_SHORT)
                    } else {
                        ToastUtil.show(StringFormatter.format(R.string.request_failure_has_res_code, v.resCode), Toast.LENGTH_SHORT)
                    }
                }
            }
        })
    }

    /**
     * Attaches mFollowsChangedListener so follow changes update the contact model's relation. Call
     * it before onYYCreate so that the model's uid gets set there.
     */
    fun initFollowsModel(model: FollowsModel?) {
        mFollowsModel = model
        if (mFollowsModel != null) {
            mFollowsModel!!.listener = mFollowsChangedListener
        }
    }

    override fun onResume() {
        super.onResume()
        RoomEnterManager.onStart()

        // Before setInfoModel supplies a model, a resume refreshes nothing.
        if (mContactInfoModel == null) {
            return
        }
        // Refreshes the header, bottom bar and photo grid, then fetches the garage again. Premium
        // info and gifts are fetched in onYYCreate instead.
        updateAll()
        updateGarageInfos()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.v("TAG", "")
        super.onCreate(savedInstanceState)
        // Built here so that onYYCreate can register its call listener and onDestroy can
        // unregister it. Both callbacks are empty, so entering a room reports nothing back to this
        // fragment.
        mModel = RoomEnterManager(activity as BaseActivity?, object : RoomEnterManager.RoomEnterCallback {
            override fun onEnterCompleted() {}
            override fun onEnterCancelled() {}
        })
        RoomEnterManager.restoreEnteringRoomFromState(savedInstanceState)
        // While this fragment exists, every gift send result triggers updateGifts. onDestroy
        // removes the listener.
        GiftManager.getInstance().addListener(mUiGiftListener)
    }

    override fun onDestroy() {
        Logger.v("TAG", "")
        mModel!!.unregisterCallListener()
        GiftManager.getInstance().removeListener(mUiGiftListener)
        super.onDestroy()
        if (mContactInfoModel != null) {
            mContactInfoModel!!.removeListener(this)
        }
    }

    /**
     * Reloads the gift rows whatever the send result was.
     */
    private val mUiGiftListener: GiftManager.GiftListener = object : GiftManager.GiftListener() {
        override fun onSendGiftResult(giftForSeqId: Int, recId: String?, giftInfo: VGiftInfoV3?, result: Int) {
            updateGifts()
        }
    }

    /**
     * The model is only taken while none is set yet, so the listener is registered at most once; a
     * null argument leaves the slot open for a later call.
     */
    fun setInfoModel(model: ContactInfoModel?) {
        if (mContactInfoModel == null) {
            mContactInfoModel = model
            if (mContactInfoModel != null) {
                mContactInfoModel!!.addListener(this)
            }
        }
    }

    /**
     * Runs once the service side is available. mModel must already exist, which onCreate ensures.
     */
    override fun onYYCreate() {
        Logger.v("TAG", "")
        super.onYYCreate()
        mModel!!.registerCallListener()
        mUid = ConfigServiceWrapper.getUid()
        if (mFollowsModel != null) {
            mFollowsModel!!.uid = mUid
        }
        // Gifts and premium info are fetched only here, not on resume.
        updateGifts()
        updatePremiumInfos()
    }

    /**
     * Queries the contact's gift list and replaces the gift rows at giftHeaderPosition, as last
     * set by the premium and garage updates. It needs mContactInfoModel to be set.
     */
    private fun updateGifts() {
        val model: ContactInfoModel? = mContactInfoModel
        val callback = object : GiftQueryCallback {
            override fun onError(stat: Int) {
                Logger.v("TAG", "")
            }

            override fun onGiftList(seqId: Int, ownerId: Int, flag: String?, list: List<VGiftInfo>?) {
                Logger.v("TAG", "")
                // The answer is ignored once the fragment has no activity, and also for a null or
                // empty list.
                if (activity == null || list == null || list.isEmpty()) {
                    return
                }
                with(userContactInfoAdapter!!) {
                    val itemCount = giftInfos.size
                    giftInfos.clear()
                    giftInfos.addAll(list)
                    // When gifts are already shown, the header stays and the rows after it are
                    // replaced. Otherwise the header and giftRowCount() rows are inserted together
                    // at giftHeaderPosition.
                    if (itemCount > 0) {
                        if (giftInfos.isEmpty()) {
                            notifyItemRangeRemoved(giftHeaderPosition, ContactInfoAdapter.rowsFor(itemCount) + 1)
                        } else {
                            notifyItemRangeRemoved(giftHeaderPosition + 1, ContactInfoAdapter.rowsFor(itemCount))
                            notifyItemRangeInserted(giftHeaderPosition + 1, giftRowCount())
                        }
                    } else {
                        if (giftInfos.isNotEmpty()) {
                            notifyItemRangeInserted(giftHeaderPosition, giftRowCount() + 1)
                        }
                    }
                }
            }

            override fun asBinder(): IBinder? {
                return null
            }
        }
        try {
            GiftListService.queryGiftList(model!!.contactUid, callback)
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the signed-in uid so that onViewStateRestored can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        RoomEnterManager.saveEnteringRoom(outState)
        outState.putInt("myUid", mUid)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getInt("myUid", 0)
        }
    }

    /**
     * Drives the photo-edit chain. Camera and album results for each purpose go to cropPhoto,
     * which opens ClipImageActivity. Its result carries "image_path" and comes back here as
     * ACTION_FOR_CHANGE_AVATAR or ACTION_FOR_ADD_PHOTO, which starts the upload.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.v("TAG", "")
        super.handleActivityResult(requestCode, resultCode, data)
        // This check comes before the RESULT_OK filter because result code 2 from the picture
        // viewer is not RESULT_OK.
        if (resultCode == 2 && requestCode == 3) {
            val intent = Intent()
            intent.setClass(activity, ContactActivity::class.java)
            intent.putExtra("uid", mUid)
            intent.putExtra("my_info", true)
            intent.putExtra("from_other", true)
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap()[ContactFragment::class.java.simpleName] as String?)
            startActivity(intent)
        }
        // A cancelled or failed step ends the chain here and leaves the temp file unused.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The camera already wrote into mTempPhotoFile through EXTRA_OUTPUT, so the file is
            // cropped directly.
            ACTION_TAKE_PHOTO_FOR_ADD,
            ACTION_TAKE_PHOTO_FOR_UPDATE -> {
                Logger.v("TAG", "")
                cropPhoto(mTempPhotoFile, requestCode)
            }
            ACTION_SELECT_FROM_ALBUM_FOR_CHANGE_ICON,
            ACTION_SELECT_FROM_ALBUM_FOR_ADD,
            ACTION_SELECT_FROM_ALBUM_FOR_UPDATE -> {
                // The picked image is copied in 1 KB chunks into mTempPhotoFile, so every source
                // ends up as the same local file for ClipImageActivity. A failed copy logs and
                // returns without cropping. The finally block closes both streams either way and
                // ignores errors from closing.
                if (data != null) {
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        val uri = data.data
                        inputStream = activity!!.contentResolver.openInputStream(uri)
                        outputStream = FileOutputStream(mTempPhotoFile)
                        val buffer = ByteArray(1024)
                        var len: Int
                        while (inputStream!!.read(buffer).also { len = it } != -1) {
                            outputStream.write(buffer, 0, len)
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "failed to copy image")
                        return
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (e2: Exception) {
                        }
                        try {
                            outputStream?.close()
                        } catch (e2: Exception) {
                        }
                    }
                    cropPhoto(mTempPhotoFile, requestCode)
                }
            }
            // This code gets its own branch but is handled exactly like the other camera codes.
            ACTION_TAKE_PHOTO_FOR_CHANGE_ICON -> {
                Logger.v("TAG", "")
                cropPhoto(mTempPhotoFile, requestCode)
            }
            ACTION_FOR_CHANGE_AVATAR -> {
                Logger.v("TAG", "")
                if (data == null) {
                    ToastUtil.show(R.string.talriria_uploading_avatar_failure, Toast.LENGTH_SHORT)
                } else {
                    val imagePath = data.getStringExtra("image_path")
                    if (imagePath != null) {
                        // Resets the attempt budget for this avatar. uploadHeadIcon lowers it on
                        // every call, so one upload gets up to three tries before the alert
                        // appears.
                        retryTimes = 2
                        uploadHeadIcon(imagePath)
                    }
                }
            }
            ACTION_FOR_ADD_PHOTO -> {
                Logger.v("TAG", "")
                if (data == null) {
                    ToastUtil.show("图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT)
                } else {
                    val imagePath = data.getStringExtra("image_path")
                    if (imagePath != null) {
                        Logger.v("TAG", "")
                        uploadAddAlumPhoto(imagePath)
                    }
                }
            }
            // Returning from the gift store refreshes the gift rows.
            REQUEST_CODE_GIFT_SEND -> updateGifts()
            else -> {
            }
        }
    }

    /**
     * Load callback from ContactInfoModel. Failed loads, and loads that arrive while the activity
     * is finishing, are ignored.
     */
    override fun onContactLoaded(result: Boolean) {
        Logger.v("TAG", "")

        if (isActivityFinished) {
            return
        }
        if (!result) {
            return
        }
        // The value is true only when the model carries roomInfo.
        mContactInfoViewModel!!.contactFound.postValue(mContactInfoModel!!.roomInfo != null)
        // Collapses refreshes: each load cancels the pending run and schedules it again 60 ms
        // later. Several loads in quick succession therefore produce one updateUi, one loadGrid
        // and one adapter change.
        this.mUIHandler.removeCallbacks(mUpdateUiRunnable)
        this.mUIHandler.postDelayed(mUpdateUiRunnable, 60)
    }

    /**
     * Public entry point that redoes the header content, bottom bar and photo grid. It also fills
     * mUid if it is still 0.
     */
    fun updateAll() {
        if (isActivityFinished) {
            return
        }
        updateUi()
        loadGrid()
        if (mUid == 0) {
            mUid = ConfigServiceWrapper.getUid()
        }
    }

    protected fun updateUi() {
        if (isActivityFinished) {
            return
        }
        Logger.v("TAG", "")
        updateContent()
        updateBottomBar()
    }

    /**
     * Works out the address text that the adapter shows. A non-empty signature takes priority.
     * Otherwise, for other users, the reverse-geocoded province, city and district are joined. If
     * that is empty too, other users fall back to setAddressByPhone and the user's own page gets
     * an empty string.
     */
    private fun updateContent() {
        Logger.v("TAG", "")
        if (mContactInfoModel == null) {
            return
        }
        if (isActivityFinished) {
            return
        }
        mContactInfoModel!!.run {
            var address = signature
            if (TextUtils.isEmpty(address)) {
                // Example: province "广东省", city "深圳市" and district "南山区" give "广东-深圳-南山区". With no
                // district the trailing "-" is dropped, giving "广东-深圳".
                address = if (regeocodeAddress != null && !mContactInfoModel!!.isSelf) {
                    var province = regeocodeAddress.province
                    val city = regeocodeAddress.city
                    val district = regeocodeAddress.district
                    val stringBuilder = StringBuilder()
                    if (province != null) {
                        val index = province.lastIndexOf("省")
                        // A one-character province is kept as it is; the length check stops the
                        // name from being cut to an empty string.
                        if (province.length > 1 && index != -1 && index == province.length - 1) {
                            province = province.substring(0, province.length - 1)
                        }
                        // A trailing "市" is then stripped as well; each of the two checks removes
                        // at most one character.
                        val index3 = province.lastIndexOf("市")
                        if (province.length > 1 && index3 != -1 && index3 == province.length - 1) {
                            province = province.substring(0, province.length - 1)
                        }
                        if (province.isNotEmpty()) {
                            stringBuilder.append(province)
                            stringBuilder.append("-")
                        }
                    }
                    // A non-null city is always appended with a "-" after it, even when it is
                    // empty.
                    if (city != null) {
                        var newCity = city
                        val index2 = city.lastIndexOf("市")
                        if (city.length > 1 && index2 != -1 && city.lastIndexOf("市") == city.length - 1) {
                            newCity = city.substring(0, city.length - 1)
                        }
                        stringBuilder.append(newCity)
                        stringBuilder.append("-")
                    }
                    if (district != null) {
                        stringBuilder.append(district)
                    }
                    // Only one trailing "-" is removed. A null result sends the empty check below
                    // to the fallback.
                    if (stringBuilder.isNotEmpty()) {
                        val lastIndex = stringBuilder.lastIndexOf("-")
                        if (lastIndex == stringBuilder.length - 1) {
                            stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        }
                        stringBuilder.toString()
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            if (StringUtils.isEmpty(address)) {
                if (!isSelf) {
                    setAddressByPhone()
                } else {
                    mContactInfoViewModel!!.address.setValue("")
                }
                return
            }
            // A trailing "-" is also dropped from a signature that is used as the address.
            address = if (address!!.endsWith("-")) address.substring(0, address.length - 1) else address
            mContactInfoViewModel!!.address.setValue(address)
        }
    }

    /**
     * Fills the address from the contact's phone number. Mobile numbers go through RegionHelper to
     * get a location. Other numbers are mapped to a country by dialing code on the main handler,
     * and the country is shown only when it is not CHINA.
     */
    private fun setAddressByPhone() {
        val context: Context? = activity
        if (isActivityFinished) {
            return
        }
        val contactInfo: ContactInfoStruct? = mContactInfoModel!!.contactInfo
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.phone)) {
            var formatPhoneNumber: String
            // If formatting fails, the raw phone number is used instead; only RegionHelper
            // receives the formatted number.
            formatPhoneNumber = try {
                "${PhoneNumUtil.formatNumber(contactInfo.phone)}"
            } catch (e: Exception) {
                contactInfo.phone
            }
            val type = PhoneNumUtil.getPhoneNumberType(activity, contactInfo.phone)
            if (type == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                try {
                    val info = RegionHelper.getRegionInfo(activity, formatPhoneNumber)
                    if (info != null && !TextUtils.isEmpty(info.location)) {
                        val city = info.location
                        mContactInfoViewModel!!.address.setValue(city)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "queryRegionByPhone error:" + e.message)
                }
            } else {
                // The activity is captured earlier in context, and the runnable checks for an
                // activity again before posting the value.
                MainHandler.get().post(object : Runnable {
                    override fun run() {
                        val countryPair = PhoneNumUtil.splitPhoneNumber(context!!.applicationContext, contactInfo.phone)
                        var country: CountryInfo? = null
                        if (countryPair != null && !TextUtils.isEmpty(countryPair.first)) {
                            // A leading "+" is dropped before the lookup, so "+65" and "65" find
                            // the same country.
                            val countryCode =
                                if (countryPair.first!!.startsWith("+")) countryPair.first!!.substring(1) else countryPair.first
                            country = CountryUtils.findCountryByPhoneCode(context, countryCode)
                        }
                        // For a non-mobile number, a match on CHINA, or no country found, leaves
                        // the address unchanged.
                        if (country != null && CHINA != country.name) {
                            if (activity == null) {
                                return
                            }
                            mContactInfoViewModel!!.address.postValue(country.name)
                        }
                    }
                })
            }
        }
    }

    /**
     * Handles clicks on the bottom bar and on list items. Each event report carries an action
     * string in the map, and most are reported only on other users' profiles.
     */
    override fun onClick(v: View) {
        val map: MutableMap<String, String?> = HashMap()
        when (v.id) {
            R.id.ll_send_gift -> {
                val action: String
                val activity = activity
                // The gift store opens only once contactInfo has loaded, but the click event is
                // reported either way.
                if (activity != null && mContactInfoModel!!.contactInfo != null) {
                    GiftManager.getInstance()
                    GiftManager.openGiftStoreForResult(
                            activity, mContactInfoModel!!.contactUid, AvatarLoader.getContactName(activity, mContactInfoModel!!.remark),
                            mContactInfoModel!!.contactInfo.signature, mContactInfoModel!!.contactInfo.gender, REQUEST_CODE_GIFT_SEND, -1, 103)
                    HiidoController.reportEvent(StatConstants.PAGE, "yy_profile_ClickGift", null, null)
                }
                action = "8"
                map["action"] = action
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
            }
            R.id.ll_send_msg -> {
                if (!mContactInfoModel!!.isSelf) {
                    val action2 = "6"
                    map["action"] = action2
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
                }
                // Opens the message timeline for the contact and passes this screen's registered
                // name as the previous page.
                P2pCallHelper.openTimeline(activity as Context?, mContactInfoModel!!.contactUid, ScreenNameRegistry.getStringNameMap()[ContactFragment::class.java.simpleName] as String?)
            }
            R.id.item_family ->  //Start family detail
                run {
                    if (!mContactInfoModel!!.isSelf) {
                        val action3 = "4"
                        map["action"] = action3
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
                    }
                    val info = mContactInfoModel!!.groupInfo
                    val struct = mContactInfoModel!!.contactInfo
                    // The family detail page opens only when the contact has a non-zero familyId.
                    if (struct != null && struct.familyId != 0L) ContactNavigator.openFamilyDetailBasic(activity, struct.familyId, info, ScreenNameRegistry.getStringNameMap()[ContactFragment::class.java.simpleName] as String?)
                }
            R.id.item_room ->  //Enter contact's chatroom
                run {
                    if (!mContactInfoModel!!.isSelf) {
                        val action4 = "3"
                        map["action"] = action4
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map)
                    }
                    // A zero contact uid stops the tap before any room query is made.
                    ownerId[0] = mContactInfoModel!!.contactUid
                    if (ownerId[0] == 0) {
                        return
                    }
                    Logger.v("TAG", "")
                    try {
                        // The reply maps owner uids to RoomInfo. A found room is entered through
                        // mModel. A missing entry clears contactFound and shows a toast saying the
                        // contact is no longer in a room. Failures are ignored.
                        GroupOutlet.subscribeChatRoom(ownerId, object : ChatRoomListListener {
                            override fun onResult(result: MutableMap<Any?, Any?>?) {
                                if (result != null) {
                                    Logger.v("TAG", "")
                                    HashMap<Int, RoomInfo>()
                                    Logger.v("TAG", "")
                                    val roomInfo = result[ownerId[0]] as RoomInfo?
                                    if (roomInfo != null) {
                                        Logger.v("TAG", "")
                                        mModel!!.enterGameLiveRoomNotFromList(roomInfo, false, 0)
                                    } else {
                                        mContactInfoViewModel!!.contactFound.setValue(false)
                                        if (activity != null) {
                                            ToastUtil.show("对方已不在房间中", Toast.LENGTH_SHORT)
                                        }
                                    }
                                }
                            }

                            override fun onFailure(err: Int) {
                            }

                            override fun asBinder(): IBinder? {
                                return null
                            }
                        })
                    } catch (e: YYServiceUnboundException) {
                        e.printStackTrace()
                    }
                }
            R.id.item_ratings -> {
                val intent = Intent(activity, RatingsDetailActivity::class.java)
                // The ratings page is opened for the signed-in uid, not the contact's.
                if (mUid == 0) {
                    mUid = ConfigServiceWrapper.getUid()
                }
                intent.putExtra("UID", mUid)
                startActivity(intent)
                HiidoController.reportEvent(StatConstants.PAGE, "EnterUserLevelDetailPage")
            }
            R.id.tv_cost -> {
                val action3 = "178"
                // On the user's own profile this opens their garage. On another user's profile it
                // opens GiveGarageActivity with the contact's uid and remark.
                if (mContactInfoModel!!.isSelf) {
                    map["action"] = action3
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map)
                    MyGarageActivity.jump(context, ScreenNameRegistry.getStringNameMap()[ContactFragment::class.java.simpleName] as String?)
                } else {
                    GiveGarageActivity.jump(context, mContactInfoModel!!.contactUid, mContactInfoModel!!.remark)
                    val action2 = "5"
                    map["action"] = action2
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
                }
            }
            // A full grid turns the tap into an avatar change; otherwise the tap adds an album
            // photo.
            R.id.gv_photos -> if (DragPhotoGridView.isFull(mContactInfoViewModel!!.photos.value)) {
                showSelectPictureOptionDialog(ACTION_FOR_CHANGE_AVATAR)
            } else {
                showSelectPictureOptionDialog(ACTION_FOR_ADD_PHOTO)
            }
        }
    }

    /**
     * Builds the first grid cell. A verified status replaces the avatar with a gender placeholder.
     * Otherwise a missing big URL reuses the small one, and a missing small URL puts the gender
     * placeholder in both. Gender "1" picks the female URL, "0" the male one, and any other value
     * the unknown one.
     */
    internal fun getHeadItem(urlSmall: String?, urlBig: String?, gender: String?, forbidden: Boolean): PhotoGridItem {
        var urlSmall = urlSmall
        var urlBig = urlBig
        if (forbidden) {
            val forbiddenDrawer: String
            forbiddenDrawer = when (gender) {
                "1" -> "fake://avatar_female_forbidden"
                "0" -> "fake://avatar_male_forbidden"
                else -> "fake://avatar_unknown_forbidden"
            }
            urlSmall = forbiddenDrawer
            urlBig = urlSmall
        } else {
            if (!TextUtils.isEmpty(urlSmall)) {
                if (TextUtils.isEmpty(urlBig)) {
                    urlBig = urlSmall
                }
            } else {
                val drawerUrl: String
                drawerUrl = when (gender) {
                    "1" -> "fake://avatar_female"
                    "0" -> "fake://avatar_male"
                    else -> "fake://avatar_unknown"
                }
                urlSmall = drawerUrl
                urlBig = urlSmall
            }
        }

        // Built with the same true and false flags as the head items created after an avatar
        // update.
        return PhotoGridItem(urlSmall, urlBig, true, false)
    }

    /**
     * Starts the grid with the head item and hands the list to loadAlbum, which adds the album
     * photos and publishes the result later. Nothing happens while contactInfo is null.
     */
    private fun loadGrid() {
        if (mContactInfoModel == null) {
            return
        }

        val userAlumPhotos = ArrayList<PhotoGridItem>()
        mContactInfoStruct = mContactInfoModel!!.contactInfo
        if (null != mContactInfoStruct) {
            val urlSmall: String? = mContactInfoStruct!!.headIconUrl
            val urlBig: String? = mContactInfoStruct!!.headIconUrlBig
            val headItem = getHeadItem(urlSmall, urlBig, mContactInfoStruct!!.gender, mContactInfoStruct!!.isStatusVerified())
            userAlumPhotos.add(headItem)
            loadAlbum(userAlumPhotos)
        }
    }

    /**
     * 加载相册
     * Load user's album to fill photo grid view
     */
    private fun loadAlbum(gridItems: MutableList<PhotoGridItem>) {
        try {
            GroupLetOutlet.pullRdUserAlbum(mContactInfoModel!!.contactUid, object : IGetRdUserAlbumListener {
                // Each PhotoInfo.info is JSON with "turl" for the thumbnail and "url" for the full
                // image; an entry that fails to parse is skipped.
                override fun onAlbum(albumUrls: List<*>?) {
                    val photoInfos = albumUrls as List<PhotoInfo>?
                    if (mContactInfoModel!!.isSelf) {
                        // Caches the size of the user's own album. The viewer's lock rule reads
                        // this count and updateAddAlumPhotoToServer raises it.
                        ImCacheCleaner.setAlbumCount(photoInfos!!.size)
                    }

                    Logger.v("TAG", "")

                    for (info in photoInfos!!) {
                        try {
                            val infoObj = JSONObject(info.info)
                            val thumbUrlSmall = infoObj.getString("turl")
                            val url = infoObj.getString("url")
                            Logger.v("TAG", "")
                            // Other users never see photos with status 3. The owner does see them,
                            // built with the four-argument form that other code in this class uses
                            // for items whose isDeleted is true.
                            if (!mContactInfoModel!!.isSelf) {
                                if (info.status != 3) {
                                    gridItems.add(
                                        PhotoGridItem(
                                            thumbUrlSmall,
                                            url
                                        )
                                    )
                                }
                            } else {
                                if (info.status == 3) {
                                    gridItems.add(PhotoGridItem(thumbUrlSmall, url, false, true))
                                } else {
                                    gridItems.add(PhotoGridItem(thumbUrlSmall, url))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val userId = ConfigServiceWrapper.getUid()
                    // Editing is allowed only when the signed-in uid equals the contact's uid.
                    mContactInfoViewModel!!.isPhotoEditable = (userId == mContactInfoModel!!.contactUid)
                    setFilterPhotos(gridItems)
                    userContactInfoAdapter!!.notifyItemChanged(0)
                    userContactInfoView!!.scrollToPosition(0)
                }

                // On error the grid still publishes whatever gridItems holds, which at this point
                // is the head item added by loadGrid.
                override fun onResult(err: Int) {
                    mContactInfoViewModel!!.isPhotoEditable = mContactInfoModel!!.isSelf
                    setFilterPhotos(gridItems)
                    userContactInfoAdapter!!.notifyItemChanged(0)
                }

                override fun asBinder(): IBinder? {
                    return null
                }
            })
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }
    }


    //region Avatar
    private fun showSelectPictureOptionDialog(iconFor: Int) {
        // Button index 0 picks from the album and index 1 takes a photo; the cancel button matches
        // neither branch and does nothing. iconFor is passed unchanged into takePhoto or
        // selectPhotoFromAlbum.
        if (activity == null) {
            return
        }
        val dlg = CommonPopupDialog(activity)
        dlg.addButton("从手机相册选取")
                .addButton("拍照上传")
                .addButtonRes(R.string.talriria_cancel)
        dlg.callback = object : CommonPopupDialog.Callback {
            override fun onButtonClick(index: Int) {
                if (index == 0) {
                    selectPhotoFromAlbum(iconFor)
                } else if (index == 1) {
                    // The camera needs mounted external storage and camera permission. When
                    // permission is denied and no rationale is due, a BaseActivity host shows the
                    // explain dialog instead.
                    if (!ExternalStorageUtil.isExternalStorageMounted()) {
                        ToastUtil.show(AppContext.getContext().getString(R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT)
                    } else {
                        if (activity != null) {
                            PermissionRequest(activity).request(*PermissionUtil.cameraPerms)
                                    .subscribe(object : Action1<Boolean> {
                                        override fun call(granted: Boolean?) {
                                            if (granted!!) {
                                                Logger.v("TAG", "")
                                                takePhoto(activity, mTempPhotoFile, iconFor)
                                            } else {
                                                if (activity != null && !PermissionUtil.shouldShowRationale(activity, PermissionUtil.cameraPerms)) {
                                                    if (activity is BaseActivity) {
                                                        (activity as BaseActivity).showPermissionExplainDialog(PermissionUtil.cameraDesc, R.string.dialog_permission_btn_grant, true, null)
                                                    }
                                                }
                                            }
                                        }
                                    })
                        }
                    }
                }
            }

            override fun onCancel() {
            }
        }
        dlg.show()
    }

    /**
     * Maps iconFor to the camera request code; any other value starts nothing. A missing camera
     * app is silently ignored.
     */
    private fun takePhoto(activity: Activity?, tempPhotoFile: File?, iconFor: Int) {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With external storage mounted, the camera writes into mTempPhotoFile through a
            // FileUtils URI. Otherwise it gets InternalStorageContentProvider.CONTENT_URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) FileUtils.getUriForFile(
                    AppContext.getContext(), tempPhotoFile)
            else InternalStorageContentProvider.CONTENT_URI
            )
            intent.putExtra("return-data", true)
            if (iconFor == ACTION_FOR_CHANGE_AVATAR) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_CHANGE_ICON)
            } else if (iconFor == ACTION_FOR_ADD_PHOTO) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_ADD)
            } else if (iconFor == ACTION_FOR_UPDATE_PHOTO) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_UPDATE)
            }
        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * Asks for storage permission first. On denial without a rationale, a BaseActivity host shows
     * the explain dialog.
     */
    private fun selectPhotoFromAlbum(iconFor: Int) {
        PermissionRequest(activity).request(*PermissionUtil.storagePerms)
                .subscribe(object : Action1<Boolean> {
                    override fun call(granted: Boolean?) {
                        if (granted!!) {
                            gotoSelectPhotoFromAlbum(iconFor)
                        } else {
                            if (!PermissionUtil.shouldShowRationale(activity, PermissionUtil.storagePerms)
                                && activity is BaseActivity
                            ) {
                                (activity as BaseActivity).showPermissionExplainDialog(PermissionUtil.storageDesc, R.string.dialog_permission_btn_ok, true, null)
                            }
                        }
                    }
                })
    }

    /**
     * Opens the system image picker with the request code that matches iconFor; any launch failure
     * shows the cannot-open-gallery toast.
     */
    private fun gotoSelectPhotoFromAlbum(iconFor: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        try {
            if (iconFor == ACTION_FOR_CHANGE_AVATAR) {
                startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_CHANGE_ICON)
            } else if (iconFor == ACTION_FOR_ADD_PHOTO) {
                startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_ADD)
            } else if (iconFor == ACTION_FOR_UPDATE_PHOTO) {
                startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_UPDATE)
            }
        } catch (e: Exception) {
            ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Sends the temp file to ClipImageActivity and merges the two source codes of each purpose
     * into one result code: change icon goes to ACTION_FOR_CHANGE_AVATAR, add to
     * ACTION_FOR_ADD_PHOTO, and update to ACTION_FOR_UPDATE_PHOTO.
     */
    private fun cropPhoto(file: File?, requestCode: Int) {
        val cropIntent = Intent(activity, ClipImageActivity::class.java)
        cropIntent.putExtra("image_path", file!!.path)
        try {
            if (requestCode == ACTION_SELECT_FROM_ALBUM_FOR_CHANGE_ICON || requestCode == ACTION_TAKE_PHOTO_FOR_CHANGE_ICON) {
                startActivityForResult(cropIntent, ACTION_FOR_CHANGE_AVATAR)
            } else if (requestCode == ACTION_SELECT_FROM_ALBUM_FOR_ADD || requestCode == ACTION_TAKE_PHOTO_FOR_ADD) {
                startActivityForResult(cropIntent, ACTION_FOR_ADD_PHOTO)
            } else if (requestCode == ACTION_SELECT_FROM_ALBUM_FOR_UPDATE || requestCode == ACTION_TAKE_PHOTO_FOR_UPDATE) {
                startActivityForResult(cropIntent, ACTION_FOR_UPDATE_PHOTO)
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
    //endregion

    private fun uploadAddAlumPhoto(filePath: String?) {
        // Uploads a cropped album photo in order: network check, progress dialog, token, file
        // params, then AsyncHttpUtil.uploadImage. Any early failure hides the progress dialog and
        // stops.
        if (filePath == null) return
        if (context() != null) {
            if (!context().checkNetworkStatOrToast()) {
                return
            }
        }

        // The file length in bytes, cut to an Int, becomes the initial progress value.
        val maxSize = File(filePath).length().toInt()
        if (context() != null) {
            context().showProgress(R.string.talriria_uploading_avatar, maxSize, 0)
        }

        val cookie: ByteArray?
        try {
            cookie = ConfigServiceWrapper.getToken()
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
            if (context() != null) {
                context().hideProgress()
            }
            return
        }
        val param = AsyncHttpUtil.buildFileParams(filePath)
        if (param == null) {
            if (context() != null) {
                context().hideProgress()
            }
            return
        }
        // Timeout guard: the flag is set after TIMEOUT (10 s) with no progress. Each progress
        // event cancels the timer and starts it again while ID and progressed differ. Once the
        // flag is set, later progress and success callbacks return early.
        val timeout = AtomicBoolean(false)
        val timeoutRunnable = Runnable { timeout.set(true) }
        mUIHandler.postDelayed(timeoutRunnable, TIMEOUT.toLong())
        AsyncHttpUtil.uploadImage(cookie, activity, param, object : AsyncHttpUtil.ResponseCallback {
            override fun onFailure(res: Int, result: String?, t: Throwable?) {
                Log.e("mark", "uploadAddorUpdateAlumPhoto error:$res, result:$result, t:$t")
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (context() != null) {
                    context().hideProgress()
                }
                ToastUtil.show(R.string.talriria_uploading_avatar_failure, Toast.LENGTH_SHORT)
            }

            override fun onProgress(ID: Int, progressed: Int) {
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (timeout.get()) return
                if (context() != null) {
                    context().showProgress(R.string.talriria_uploading_avatar, progressed, ID)
                }
                if (ID != progressed) {
                    mUIHandler.postDelayed(timeoutRunnable, TIMEOUT.toLong())
                }
            }

            override fun onSuccess(res: Int, result: String?) {
                Log.e("mark", "uploadAddorUpdateAlumPhoto res:$res, result:$result")
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (timeout.get()) return
                val urlPair = AsyncHttpUtil.parseUrlPair(result)
                if (urlPair == null || urlPair.first == null || urlPair.second == null) {
                    return
                }
                // first is the big image URL and second is the thumbnail, matching the parameter
                // order of updateAddAlumPhotoToServer.
                val info = ContactInfoModel.buildUrlJson(urlPair.first, urlPair.second)
                updateAddAlumPhotoToServer(info, urlPair.first, urlPair.second)
            }
        })
    }

    /**
     * Binds the uploaded photo's JSON through bindStringHandle. On success the cached album count
     * goes up by one. On the user's own page the new photo is added after copies of the current
     * photos. On another user's page it opens the signed-in user's own profile instead.
     */
    private fun updateAddAlumPhotoToServer(info: String, headIconUrlBig: String, headIconUrlSmall: String) {
        try {
            GroupLetOutlet.bindStringHandle(info, object : IntResultListener {
                override fun onError(errCode: Int) {
                    if (context() != null) {
                        context().hideProgress()
                    }
                }

                override fun onResult(version: Int) {
                    Logger.v("TAG", "")
                    if (context() != null) {
                        context().hideProgress()
                    }
                    ImCacheCleaner.setAlbumCount(ImCacheCleaner.getAlbumCount(0) + 1)
                    if (mContactInfoModel!!.isSelf) {
                        val photoGridItems = ArrayList<PhotoGridItem>()
                        // Copied so that building the new list never changes the LiveData's
                        // current list.
                        val photos = ArrayList(mContactInfoViewModel!!.photos.value!!)
                        for (i in photos.indices) {
                            val item = photos[i]
                            val curItem = item as PhotoGridItem
                            if (curItem.isDeleted) {
                                photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl, false, true))
                            } else {
                                photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl))
                            }
                        }
                        // The new photo goes last, so setFilterPhotos drops it when the grid
                        // already holds 8 items.
                        photoGridItems.add(PhotoGridItem(headIconUrlSmall, headIconUrlBig))
                        setFilterPhotos(photoGridItems)
                    } else {
                        userContactInfoAdapter!!.notifyItemChanged(0)
                        val intent = Intent()
                        intent.setClass(activity, ContactActivity::class.java)
                        intent.putExtra("uid", mUid)
                        intent.putExtra("my_info", true)
                        intent.putExtra("from_other", true)
                        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap()[ContactFragment::class.java.simpleName] as String?)
                        startActivity(intent)
                    }
                }

                override fun asBinder(): IBinder? {
                    return null
                }
            })
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }
    }

    /**
     * The user's own page shows no bottom bar, and a contact with verified status gets the
     * forbidden tip instead. Otherwise the gift and message buttons are wired up. The third button
     * depends on relation: 2 or 0 shows follow, 3 shows a call button that needs microphone
     * permission, and any other value hides it.
     */
    private fun updateBottomBar() {
        Logger.v("TAG", "")
        if (isActivityFinished) {
            return
        }
        if (mContactInfoModel!!.isSelf) {
            mBottomLayout!!.visibility = View.GONE
            mTvForbiddenTips!!.visibility = View.GONE
        } else {
            val contactInfoStruct: ContactInfoStruct? = mContactInfoModel!!.contactInfo
            if (contactInfoStruct != null && contactInfoStruct.isStatusVerified()) {
                mBottomLayout!!.visibility = View.GONE
                mTvForbiddenTips!!.visibility = View.VISIBLE
                return
            }
            mTvForbiddenTips!!.visibility = View.GONE
            mBottomLayout!!.visibility = View.VISIBLE
            mSendGiftLayout!!.setOnClickListener(this)
            mSendMsgLayout!!.setOnClickListener(this)
            val relation = mContactInfoModel!!.relation.toInt()
            if (relation == 2 || relation == 0) {
                mFollowOperateLayout!!.visibility = View.VISIBLE
                mTvFollowOperate!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_personal_info_follow_icon, 0, 0, 0)
                mTvFollowOperate!!.setText(R.string.talriria_contact_follow)
                mFollowOperateLayout!!.setOnClickListener { //Follow the contact
                    val map = HashMap<String, String>()
                    val action = "7"
                    map["action"] = action
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map)
                    performFollowUserOperate(true)
                }
            } else if (relation == 3) {
                mFollowOperateLayout!!.visibility = View.VISIBLE
                mTvFollowOperate!!.setText(R.string.talriria_contact_dial)
                mTvFollowOperate!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_personal_info_call_icon, 0, 0, 0)
                mFollowOperateLayout!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PermissionRequest(activity).request(*PermissionUtil.micPerms)
                                .subscribe(object : Action1<Boolean> {
                                    override fun call(granted: Boolean?) {
                                        if (granted!!) {
                                            gotoCall()
                                        } else {
                                            if (!PermissionUtil.shouldShowRationale(activity, PermissionUtil.micPerms)
                                                && activity is BaseActivity
                                            ) {
                                                (activity as BaseActivity).showPermissionExplainDialog(PermissionUtil.micDesc, R.string.dialog_permission_btn_ok, true, null)
                                            }
                                        }
                                    }
                                })
                    }
                })
            } else {
                mFollowOperateLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Starts a direct call to the contact; it is only reached after microphone permission is
     * granted.
     */
    private fun gotoCall() {
        P2pCallHelper.startP2pCall(activity, mContactInfoModel!!.contactUid, null)
        HiidoController.reportEvent(StatConstants.PAGE, "yy_profile_ClickPhoneCall", null, null)
    }

    /**
     * Supplied by initFollowsModel. While it is null, follow taps are reported but nothing is
     * sent.
     */
    private var mFollowsModel: FollowsModel? = null
    /**
     * Follows only when the relation is 2 or 0, and unfollows only when isFollowingOrFriend holds.
     * The event is reported in every case. The new relation comes back through
     * mFollowsChangedListener.
     */
    private fun performFollowUserOperate(isFollow: Boolean) {
        if (isFollow && (mContactInfoModel!!.relation.toInt() == 2 || mContactInfoModel!!.relation.toInt() == 0)) {
            if (mFollowsModel != null) {
                mFollowsModel!!.follow(mContactInfoModel!!.contactUid, true)
            }
        } else if (!isFollow && mContactInfoModel!!.isFollowingOrFriend()) {
            if (mFollowsModel != null) {
                mFollowsModel!!.follow(mContactInfoModel!!.contactUid, false)
            }
        }
        if (isFollow) {
            HiidoController.reportEvent(StatConstants.PAGE, "yy_profile_ClickFollow", null, null)
        } else {
            HiidoController.reportEvent(StatConstants.PAGE, "yy_profile_ClickUnFollow", null, null)
        }
    }

    //region Upload Avatar
    private fun uploadHeadIcon(url: String?) {
        // Each call uses up one try from retryTimes before anything else, and that includes the
        // retries made by onUploadFail. Trace from 2: the first call leaves 1, a failure retries
        // and leaves 0, another leaves -1, and the next failure shows the alert.
        retryTimes--
        if (url == null) return
        if (context() != null) {
            if (!context().checkNetworkStatOrToast()) return
        }
        val maxSize = File(url).length().toInt()
        if (context() != null) {
            context().showProgress(R.string.talriria_uploading_avatar, maxSize, 0)
        }
        var cookie: ByteArray? = null
        try {
            cookie = ConfigServiceWrapper.getToken()
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }
        // A missing token shows a toast and stops without calling onUploadFail, so it is not
        // retried.
        if (cookie == null) {
            if (context() != null) {
                context().hideProgress()
            }
            ToastUtil.show("获取cookie信息失败", Toast.LENGTH_SHORT)
            return
        }

        val param = AsyncHttpUtil.buildFileParams(url)
        if (param == null) {
            // Params that cannot be built will not succeed on a retry, so the budget is cleared
            // and onUploadFail shows the alert at once.
            retryTimes = -1
            onUploadFail(9, url)
            if (context() != null) {
                context().hideProgress()
            }
            return
        }
        // Here a timeout also counts as a failure: it calls onUploadFail with code 13, which may
        // start another try, and the flag stops the abandoned upload's callbacks from acting.
        val timeout = AtomicBoolean(false)
        val timeoutRunnable = Runnable {
            timeout.set(true)
            onUploadFail(13, url)
        }
        mUIHandler.postDelayed(timeoutRunnable, TIMEOUT.toLong())
        AsyncHttpUtil.uploadImage(cookie, activity, param, object : AsyncHttpUtil.ResponseCallback {
            override fun onFailure(res: Int, result: String?, t: Throwable?) {
                Log.e("mark", "upload headicon error:$res, result:$result, t:$t")
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (timeout.get()) return
                onUploadFail(res, url)
                try {
                    ChatMessageOutlet.updateMessageState(11, 5, 0, 0)
                } catch (e: YYServiceUnboundException) {
                    e.printStackTrace()
                }
            }

            override fun onProgress(ID: Int, progressed: Int) {
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (timeout.get()) return
                if (context() != null) {
                    context().showProgress(R.string.talriria_uploading_avatar, progressed, ID)
                }
                if (ID != progressed) {
                    mUIHandler.postDelayed(timeoutRunnable, TIMEOUT.toLong())
                }
            }

            override fun onSuccess(res: Int, result: String?) {
                Log.e("mark", "upload headicon res:$res, result:$result")
                mUIHandler.removeCallbacks(timeoutRunnable)
                if (timeout.get()) return
                val urlPair = AsyncHttpUtil.parseUrlPair(result)
                // On success the thumbnail URL (second) and big URL (first) are stored on
                // mContactInfoStruct before the server update. A bad reply or a missing struct
                // counts as failure code 9.
                if (urlPair != null && urlPair.first != null && urlPair.second != null && mContactInfoStruct != null) {
                    mContactInfoStruct!!.headIconUrl = urlPair.second
                    mContactInfoStruct!!.headIconUrlBig = urlPair.first
                    updateHeadIconUrlToServer(mContactInfoStruct!!.headIconUrl)
                    StatOutlet.reportStat("uploadHeadIconWithThumb.ProfileSetting")
                } else {
                    onUploadFail(9, url)
                }
            }
        })
    }

    /**
     * Sends the new thumbnail URL as "data1". On success it saves the contact locally, rebuilds
     * the grid with a new head item followed by the remaining photos, stores the URL through
     * setStringE, sends the basic info and deletes the temp file. On failure an alert offers to
     * send the same URL again.
     */
    private fun updateHeadIconUrlToServer(url: String) {
        val map = HashMap<String, String>()
        map["data1"] = url
        try {
            UserOutlet.updateUserInfo(
                    map, object : ResultListener {
                override fun onSuccess() {
                    if (context() != null) {
                        context().hideProgress()
                    }
                    ContactInfoUtils.saveContactInfos(activity, arrayOf<ContactInfoStruct?>(mContactInfoStruct))
                    val photoGridItems = ArrayList<PhotoGridItem>()
                    val photos = ArrayList(mContactInfoViewModel!!.photos.value!!)
                    // With an empty grid nothing is rebuilt, and setFilterPhotos publishes an
                    // empty list.
                    if (photos.size > 0) {
                        photos.removeAt(0)
                        photoGridItems.add(
                                PhotoGridItem(
                                        mContactInfoStruct!!.headIconUrl,
                                        mContactInfoStruct!!.headIconUrlBig, true
                                )
                        )
                        for (i in photos.indices) {
                            val item = photos[i]
                            val curItem = item as PhotoGridItem
                            if (curItem.isDeleted) {
                                photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl, false, true))
                            } else {
                                photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl))
                            }
                        }
                    }
                    setFilterPhotos(photoGridItems)

                    //send icon small url
                    try {
                        ConfigServiceWrapper.setStringE(mContactInfoStruct!!.headIconUrl)
                    } catch (e: YYServiceUnboundException) {
                        e.printStackTrace()
                    }
                    updateUserBasicInfo(mContactInfoStruct!!)
                    mTempPhotoFile!!.delete()
                    HiidoController.reportEvent(StatConstants.PAGE, "ProfileSetHeadIcon")
                }

                override fun onFailure(resCode: Int) {
                    if (context() != null) {
                        context().hideProgress()
                    }
                    val onClickListener: View.OnClickListener = object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (v.id == R.id.btn_positive) {
                                if (context() != null) {
                                    context().showProgress(R.string.talriria_uploading_avatar)
                                }
                                updateHeadIconUrlToServer(url)
                            }
                            if (context() != null) {
                                context().hideCommonAlert()
                            }
                        }
                    }
                    if (context() != null) {
                        context().showCommonAlert(
                                0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry,
                                R.string.talriria_cancel, onClickListener
                        )
                    }
                }

                override fun asBinder(): IBinder? {
                    return null
                }
            })
        } catch (e: YYServiceUnboundException) {
            Logger.d(TAG, "update head icon error", e)
        }
    }

    /**
     * Retries without any message while retryTimes is 0 or more. After that it reports the code
     * and shows an alert. Its retry button starts one more attempt with retryTimes already
     * negative, so each tap is a single try.
     */
    private fun onUploadFail(res: Int, url: String?) {
        if (context() != null) {
            context().hideProgress()
        }
        if (retryTimes >= 0) {
            uploadHeadIcon(url)
            return
        }
        StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.ProfileSetting", res)
        val onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.btn_positive) {
                    uploadHeadIcon(url)
                }
                if (context() != null) {
                    context().hideCommonAlert()
                }
            }
        }
        if (context() != null) {
            context().showCommonAlert(
                    0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry,
                    R.string.talriria_cancel,
                    onClickListener
            )
        }
    }

    /**
     * Attempt budget shared by uploadHeadIcon and onUploadFail. It is set to 2 for each new avatar
     * and to -1 when the params cannot be built.
     */
    private var retryTimes = 2

    /**
     * Sends the whole basic-info JSON as "data2". On success it writes gender and the big head URL
     * to the local contact table row for this uid, rebuilds the grid with the new head item, and
     * clears UserInfoCache.
     */
    private fun updateUserBasicInfo(basicInfo: ContactInfoStruct) {
        val basicInfoJson: String = ContactJsonUtils.composeContactBasicInfo(basicInfo)
        val params = HashMap<String, String>()
        params["data2"] = basicInfoJson
        Logger.d(TAG, "update user basic info:$basicInfoJson")
        try {
            UserOutlet.updateUserInfo(
                    params, object : ResultListener {
                override fun onFailure(resCode: Int) {
                    Logger.e(TAG, "updateUserBasicInfo failed, error:$resCode")
                }

                override fun onSuccess() {
                    Logger.d(TAG, "updateUserBasicInfo success!")
                    val contentValues = ContentValues()
                    contentValues.put("gender", basicInfo.gender)
                    contentValues.put("head_icon_url_big", basicInfo.headIconUrlBig)
                    // The uid is written into the selection string in quotes instead of being
                    // passed as a selection argument.
                    MyApplication.getAppContext().contentResolver.update(
                            ContactProvider.ContactTable.CONTENT_URI, contentValues, "uid=\"" + basicInfo.uid + "\"",
                            null
                    )
                    val photoGridItems = ArrayList<PhotoGridItem>()
                    val photos = ArrayList(mContactInfoViewModel!!.photos.value!!)
                    if (photos.size > 0) {
                        photos.removeAt(0)
                    }
                    photoGridItems.add(
                            PhotoGridItem(
                                    mContactInfoStruct!!.headIconUrl,
                                    mContactInfoStruct!!.headIconUrlBig, true, false
                            )
                    )
                    for (i in photos.indices) {
                        val item = photos[i]
                        val curItem = item as PhotoGridItem
                        if (curItem.isDeleted) {
                            photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl, false, true))
                        } else {
                            photoGridItems.add(PhotoGridItem(item.getThumbUrl(), curItem.remoteUrl))
                        }
                    }
                    setFilterPhotos(photoGridItems)
                    UserInfoCache.clear()
                    UserInfoCache.remove(mUid)
                }

                override fun asBinder(): IBinder? {
                    return null
                }
            })
        } catch (e: YYServiceUnboundException) {
            Logger.d(TAG, "updateUserBasicInfo error", e)
        }
    }
    //endregion

    fun onInfoCompletedRateChange() {}
    override fun onPause() {
        super.onPause()
        RoomEnterManager.onStop()
    }

    override fun onStop() {
        super.onStop()
        RoomEnterManager.onStop()
    }

    /**
     * Created in onCreate. It enters the room from the item_room tap and registers and unregisters
     * the call listener.
     */
    var mModel: RoomEnterManager? = null
    /**
     * Scheduled by onContactLoaded. It does nothing once the fragment has no activity, is detached
     * or is being removed. Otherwise it also refreshes adapter position 1 after reloading the
     * grid.
     */
    private val mUpdateUiRunnable = Runnable {
        if (activity == null || isDetached || isRemoving) {
            return@Runnable
        }
        updateUi()
        loadGrid()
        userContactInfoAdapter!!.notifyItemChanged(1)
    }

    /**
     * Copies each follow-state change into the contact model's relation.
     */
    private val mFollowsChangedListener: FollowsModel.FollowCallback = object : FollowsModel.FollowCallback {
        override fun onFollowStateChange(uid: Int, relation: Byte) {
            Logger.v("TAG", "")
            mContactInfoModel!!.setRelation(relation)
        }
    }

    /**
     * Publishes at most 8 photos to the view model; null is passed through as it is. Example: 10
     * items keep indices 0 to 7, so a non-empty list always keeps its head item at index 0.
     */
    private fun setFilterPhotos(photos: List<PhotoGridItem>?) {
        val size = if (photos == null) 0 else photos.size
        if (size > 8) {
            val maxSizePhotos = ArrayList<PhotoGridItem>(8)
            for (i in 0 until 8) {
                maxSizePhotos.add(photos!![i])
            }
            mContactInfoViewModel!!.setPhotos(maxSizePhotos)
        } else {
            mContactInfoViewModel!!.setPhotos(photos)
        }
    }

    companion object {
        @JvmField
        val TAG: String = ContactFragment::class.java.simpleName
        /**
         * Purpose codes. The picker dialog passes them in and ClipImageActivity results come back
         * with them; the camera and album codes below map back to them in cropPhoto.
         */
        const val ACTION_FOR_CHANGE_AVATAR = 1000
        const val ACTION_FOR_ADD_PHOTO = 1001
        const val ACTION_FOR_UPDATE_PHOTO = 1002
        const val ACTION_TAKE_PHOTO_FOR_ADD = 1003
        const val ACTION_TAKE_PHOTO_FOR_UPDATE = 1004
        const val ACTION_SELECT_FROM_ALBUM_FOR_ADD = 1005
        const val ACTION_SELECT_FROM_ALBUM_FOR_UPDATE = 1006
        private const val ACTION_SELECT_FROM_ALBUM_FOR_CHANGE_ICON = 3345
        private const val ACTION_TAKE_PHOTO_FOR_CHANGE_ICON = 3344
        /**
         * Compared with CountryInfo.name; a matching country is not shown as the address.
         */
        const val CHINA = "中国"
        /**
         * Milliseconds with no upload progress before the timeout runnable fires.
         */
        private const val TIMEOUT = 10 * 1000
        /**
         * Request code for the gift store; its result refreshes the gift rows.
         */
        const val REQUEST_CODE_GIFT_SEND = 2457
    }
}
