package sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import sg.bigo.common.AppContext
import sg.bigo.talriria.iheima.advert.AdvertListener
import sg.bigo.talriria.iheima.advert.AdvertManager
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet

/**
 * The rooms of one category tab, a page at a time: a refresh asks from the start, a load-more
 * from the last id the previous page answered. An empty page after the first tells noMoreData;
 * a failure tells errorCode with the request's code. The advert banners of the list arrive in
 * bannerList.
 */
class ChatRoomViewModel : ViewModel() {
    val roomList = MutableLiveData<List<RoomInfo>>()
    val noMoreData = MutableLiveData<Boolean>()
    val bannerList = MutableLiveData<List<RoomBanners>>()
    val errorCode = MutableLiveData<Int>()
    var isLoading = false
    private var lastId = 0L

    /** The banners shown above one list. */
    class RoomBanners(val banners: List<AdvertManager.AdvertData>?)

    private val bannerListener = object : AdvertListener {
        override fun onAdvertsLoaded(adverts: Array<AdvertManager.AdvertData>?) {
            bannerList.value = listOf(RoomBanners(adverts?.toList()))
        }

        override fun onAdvertClicked() {
        }
    }

    fun loadRoomList(categoryName: String, categoryId: Long, isRefresh: Boolean) {
        isLoading = true
        if (isRefresh) {
            lastId = 0
            AdvertManager.getInstance(AppContext.getContext()).setBannerListener(bannerListener)
            // a refresh asks the server for the banners again
            AdvertManager.getInstance(AppContext.getContext()).pullBannerAdvert()
        }
        ChatRoomOutlet.requestByIds(0, lastId, categoryId, object : GetCategoryRoomListListener.Stub() {
            override fun onCategoryRoomList(result: List<RoomInfo>, lastStartId: Long) {
                if (result.isEmpty() && !isRefresh) {
                    noMoreData.value = true
                    return
                }
                lastId = lastStartId
                roomList.value = result
            }

            override fun onError(errorCode: Int) {
                this@ChatRoomViewModel.errorCode.value = errorCode
            }
        })
    }

    override fun onCleared() {
        // only this model's listener is let go: another tab's model may have set its own since
        AdvertManager.getInstance(AppContext.getContext()).removeBannerListener(bannerListener)
        super.onCleared()
    }
}
