/*
 * Answers lottery switch queries over the link connection: register sends a status request and
 * stores the listener under its sequence id, and onData matches the response to that request and
 * calls the listener. RequestManager ties the two together and also runs a timeout callback when
 * no response arrives. Results and errors both go through the listener's callbacks.
 */
package sg.bigo.xhalolib.sdk.module.lottery

import android.content.Context
import android.os.RemoteException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import sg.bigo.svcapi.linkd.LinkdCallback
import sg.bigo.svcapi.proto.PushListener
import sg.bigo.xhalolib.sdk.config.AppConfig
import sg.bigo.xhalolib.sdk.module.RequestManager
import sg.bigo.xhalolib.sdk.module.lottery2.LotteryButtonStatusReq
import sg.bigo.xhalolib.sdk.module.lottery2.LotteryButtonStatusRes
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData
import sg.bigo.xhalolib.sdk.proto.ProtoCodec
import sg.bigo.xhalolib.sdk.util.Logger
import sg.bigo.xhalolib.sdk.util.MainHandler

class LotterySwitchHandler(private val appContext: Context, private val lotteryConfig: AppConfig, private val dataSource: LinkdCallback) : ILotteryManager.Stub(), PushListener {

    private val mainHandler = MainHandler.getHandler()
    private val requestSender = RequestManager(dataSource, mainHandler)

    init {
        // Registers for two push uris; onData handles only the LotteryButtonStatusRes uri and
        // ignores others.
        dataSource.addPushListener(727689, this)
        dataSource.addPushListener(LotteryButtonStatusRes.uri, this)
    }

    override fun onData(uri: Int, data: ByteBuffer, checkEncrypt: Boolean) {
        // Byte order is set first so the decrypt step and unmarshall both see little endian.
        data.order(ByteOrder.LITTLE_ENDIAN)

        if (checkEncrypt) {
            ProtoCodec.decrypt(data)
        }

        when (uri) {

            LotteryButtonStatusRes.uri -> {
                val res = LotteryButtonStatusRes()
                try {
                    res.unmarshall(data)

                    Logger.i("LotteryManager", "handlePullLotterySwitch() res = $res")
                    // The request is looked up by the response's seqId; when none is found the
                    // reply is dropped without notifying anyone.
                    val request = requestSender.takeRequest(res.seqId)
                    if (request != null) {
                        val listener = request.listener
                        if (listener is IGetLotterySwitchListener) {
                            // Code 200 delivers the status through onSwitchStatus; any other code
                            // is passed to onSwitchUpdate instead.
                            if (res.resCode == 200) {
                                try {
                                    listener.onSwitchStatus(res.status.toInt())
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }

                            } else {
                                try {
                                    listener.onSwitchUpdate(res.resCode)
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                } catch (e: InvalidProtocolData) {
                    e.printStackTrace()
                    Logger.e("LotteryManager", "PCS_GetLotteryButtonStatusRes unmarshall error.", e)
                }
            }
        }
    }

    /**
     * The seqId from newRequest is copied into the request so the response can find this listener;
     * if no response is taken first, the timeout block reports code 13 through onSwitchUpdate.
     */
    override fun register(listener: IGetLotterySwitchListener)
    {
        val request = requestSender.newRequest()
        request.listener = listener

        val req = LotteryButtonStatusReq()
        req.seqId = request.seqId
        Logger.e("LotteryManager", "getLotterySwitch req=$req")

        val content = ProtoCodec.encode(LotteryButtonStatusReq.uri, req)
        dataSource.send(content, LotteryButtonStatusRes.uri)
        requestSender.addRequest(request) {
            Logger.e("LotteryManager", "getLotterySwitch() timeout")
            val l = it.listener
            if (l is IGetLotterySwitchListener) {
                try {
                    l.onSwitchUpdate(13)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
        }
    }

    companion object
}
