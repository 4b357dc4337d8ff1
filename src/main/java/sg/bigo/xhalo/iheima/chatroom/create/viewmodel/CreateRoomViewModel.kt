package sg.bigo.xhalo.iheima.chatroom.create.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import sg.bigo.xhalo.iheima.MyApplication
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet

/**
 * The create-room page's model: createRoom asks the service to create a room with the typed name,
 * and once the room stands gives it the picked tag's category; the created room then arrives in
 * roomInfo, a refused creation in connectFail.
 */
class CreateRoomViewModel : ViewModel() {
    val roomInfo = MutableLiveData<RoomInfo>()
    val connectFail = MutableLiveData<Boolean>()

    init {
        current = WeakReference(this)
    }

    override fun onCleared() {
        if (current?.get() === this) {
            pending?.let { GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(it) }
            pending = null
        }
    }

    companion object {
        /** The room attribute that holds the room's category (its id). */
        const val ROOM_ATTR_CATEGORY = 7
        private var current: WeakReference<CreateRoomViewModel>? = null
        private var pending: CallEventAdapter? = null

        @JvmStatic
        fun createRoom(name: String, tag: String) {
            val model = current?.get() ?: return
            val manager = GroupCallManager.getInstance(MyApplication.getAppContext())
            pending?.let { manager.removeCallback(it) }
            val callback = object : CallEventAdapter() {
                override fun onRoomStatusCoded(roomId: Long, status: Byte, uid: Int) {
                    manager.removeCallback(this)
                    if (pending === this) pending = null
                    if (status.toInt() != 0 || roomId == 0L) {
                        model.connectFail.postValue(true)
                        return
                    }
                    val room = RoomInfo()
                    room.roomId = roomId
                    room.ownerUid = YYServiceHelper.getMyUid()
                    room.roomName = name
                    room.tag = tag
                    val category = CategoryManager.getCategories().firstOrNull { it.categoryName == tag }
                    if (category != null) {
                        room.attrs["category_id"] = category.categoryId.toString()
                        manager.sendRoomMessage(roomId, ROOM_ATTR_CATEGORY, category.categoryId.toString())
                    }
                    model.roomInfo.postValue(room)
                }
            }
            pending = callback
            manager.addCallback(callback)
            // only the room is made here; the page enters it (and its call) once it stands
            GroupOutlet.joinChatRoom(0L, name, 0.toByte(), 0)
        }
    }
}
