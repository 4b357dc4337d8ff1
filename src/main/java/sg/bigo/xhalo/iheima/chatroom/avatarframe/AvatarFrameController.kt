/*
 * Holds avatar frame info (AFInfo) under Int keys in one shared map and pushes that map to every
 * target view that is a ChatRoomStateListener. The map is filled in two ways.
 * ChangeAvatarFrameNotify pushes, received by the listener that init registers, merge their
 * entries into it. BatchFrameCallback results, posted to the main thread, replace its contents.
 * requestAvatarFrames separately asks the mic-seat manager for acquired frames in the current
 * room.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe

import android.os.RemoteException
import sg.bigo.chunk.Logger
import sg.bigo.common.MainThread
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomStateListener
import sg.bigo.talriria.iheima.request.ChatRoomManager
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.sdk.module.avatarframe.BatchAvatarFrameListener
import sg.bigo.xhalolib.sdk.module.avatarframe.UserAcquiredAvatarFrameListener
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2
import sg.bigo.xhalolib.sdk.protocol.base.ProtocolCallback
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo
import sg.bigo.xhalolib.sdk.protocol.micseatdec.ChangeAvatarFrameNotify

/**
 * [RoomBaseController] 的实现类，
 * 基础操作：
 *
 * 获取用户麦位头像框信息
 * 获取所有谁戴了麦位头像框
 */
class AvatarFrameController : RoomBaseController<ChatRoomStateListener>() {

    /**
     * Listeners receive this same map instance rather than a copy, so later merges or clears are
     * visible to them; LinkedHashMap keeps insertion order.
     */
    @JvmField
    val avatarFrames: MutableMap<Int, AFInfo> = LinkedHashMap()

    /**
     * Internal so BatchFrameCallback can log under the same tag.
     */
    internal val tag : String = "ChatRoomMicSeatDecController"

    companion object {
        @JvmStatic
        fun requestAvatarFrames() {
            // Does nothing if no mic-seat manager is available.
            val manager = YYGlobals.getMicSeatDecManager() ?: return
            try {
                // The room id comes from the current live session and is widened to Long for the
                // call.
                manager.getUserAcquiredAvatarFrames(LiveSessionManager2.getInstance().session.roomId.toLong(),1,
                        object : UserAcquiredAvatarFrameListener.Stub() {
                            override fun onError(i: Int) {
                            }

                            override fun onAcquired(usingAf: AFInfo, acquiredAf: List<AFInfo>) {
                            }

                        })
            }catch (e:RemoteException){
                // A RemoteException from the cross-process call is only printed, not rethrown.
                e.printStackTrace()
            }
        }
    }


    init {
        // Registered once, when the controller is constructed.
        ChatRoomManager.registerWithService().addListener(object : ProtocolCallback<ChangeAvatarFrameNotify>(ChangeAvatarFrameNotify.uri) {
            override fun onReceive(msg: ChangeAvatarFrameNotify) {
                Logger.i(tag, "PCS_ChangeAvatarFrameNotify $msg")
                val frameMap: Map<*, *> = msg.afMap
                // Merges the entries: keys in the notify overwrite existing ones, and all other
                // keys stay; a non-Int key or non-AFInfo value throws ClassCastException.
                for ((key, value) in frameMap){
                    avatarFrames[key as Int] = value as AFInfo
                }
                for (iHooker in targetViews) {
                    if (iHooker is ChatRoomStateListener) {
                        iHooker.onGetUserAvatarFrame(avatarFrames)
                    }
                }
            }
        })
    }

    class BatchFrameCallback internal constructor(private val controller: AvatarFrameController) : BatchAvatarFrameListener.Stub() {


        override fun onError(errorCode: Int) {
            MainThread.post(Runnable {
                Logger.i(controller.tag, "batchGetUserAvatarFrame onFailed " + errorCode)
            })
        }

        override fun onResult(acquiredAf: Map<Any?, Any?>) {
            MainThread.post(Runnable {
                // Clearing first makes a batch result replace the map, so keys missing from it are
                // dropped.
                controller.avatarFrames.clear()
                acquiredAf.forEach {
                        (key, value) -> controller.avatarFrames[key as Int] = value as AFInfo
                }
                for (iHooker in controller.targetViews) {
                    if (iHooker is ChatRoomStateListener) {
                        iHooker.onGetUserAvatarFrame(controller.avatarFrames)
                    }
                }
            })
        }

    }
}
