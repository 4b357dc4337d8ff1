package sg.bigo.xhalolib.sdk.module.avatarframe

import android.content.Context
import android.os.Handler
import android.os.RemoteException
import sg.bigo.svcapi.linkd.LinkdCallback
import sg.bigo.svcapi.proto.PushListener
import sg.bigo.xhalolib.sdk.config.AppConfig
import sg.bigo.xhalolib.sdk.module.RequestManager
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData
import sg.bigo.xhalolib.sdk.proto.ProtoCodec
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_BatchGetUserAvatarFrameReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_BatchGetUserAvatarFrameRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetAvatarFrameListReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetAvatarFrameListRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetAvatarFrameSwitchReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetAvatarFrameSwitchRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetLatestAFListReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetLatestAFListRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetUserAcquiredAFReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_GetUserAcquiredAFRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_UpdateUsingAvatarFrameReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.PCS_UpdateUsingAvatarFrameRes
import sg.bigo.xhalolib.sdk.util.Logger
import sg.bigo.xhalolib.sdk.util.MainHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MicSeatDecManager(
    private val mContext: Context,
    private val mConfig: AppConfig,
    private val mDataSource: LinkdCallback
) : IMicSeatDecManager.Stub(), PushListener {

    private val handler: Handler? = MainHandler.get()
    private val tag = "MicSeatDecManager"
    private val requestManager = RequestManager(mDataSource, handler)

    /**
     * Each number registered here must equal one of the Res.uri values compared in handleResponse.
     * A push on a URI that is not registered never reaches this class, and a registered URI with
     * no matching branch is dropped.
     */
    init {
        // Response URIs of the requests sent below
        mDataSource.registerPushListener(849437, this)
        mDataSource.registerPushListener(848413, this)
        mDataSource.registerPushListener(849949, this)
        mDataSource.registerPushListener(848925, this)
        mDataSource.registerPushListener(850973, this)
        mDataSource.registerPushListener(850461, this)
    }

    override fun getUserAcquiredAvatarFrames(roomId: Long, operate: Int, listener: IGetUserAcquiredAFListener) {
        // The pending request is created first so that req.seqid carries its seqid. handleResponse
        // finds the listener again only through the seqid echoed in the response.
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_GetUserAcquiredAFReq()
        req.seqid = request.seqid
        req.operate = operate
        req.roomid = roomId
        Logger.info(tag, "getUserAcquiredAF req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_GetUserAcquiredAFReq.uri, req), PCS_GetUserAcquiredAFRes.uri)
        // If no matching response is handled in time, the listener gets onError(13). A
        // RemoteException from calling the listener is printed and swallowed, so a failed callback
        // never propagates into the timer.
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getUserAcquiredAF() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IGetUserAcquiredAFListener) {
                    try {
                        (requestListener as IGetUserAcquiredAFListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun batchGetUserAvatarFrames(uids: IntArray, listener: IBatchGetUserAvatarFrameListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_BatchGetUserAvatarFrameReq()
        req.seqid = request.seqid
        // The caller's array is turned into a list for the request. An empty array sends an empty
        // uid list.
        req.uids = uids.toList()
        Logger.info(tag, "batchGetUserAvatarFrame req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_BatchGetUserAvatarFrameReq.uri, req), PCS_BatchGetUserAvatarFrameRes.uri)
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "batchGetUserAvatarFrame() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IBatchGetUserAvatarFrameListener) {
                    try {
                        (requestListener as IBatchGetUserAvatarFrameListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun getAvatarFrameList(page: Int, listener: IGetAvatarFrameListListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_GetAvatarFrameListReq()
        req.seqid = request.seqid
        req.page = page
        // The page size is fixed at 20 per request. Only the page index comes from the caller.
        req.psize = 20
        Logger.info(tag, "getAvatarFrameListReq req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_GetAvatarFrameListReq.uri, req), PCS_GetAvatarFrameListRes.uri)
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getAvatarFrameListReq() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IGetAvatarFrameListListener) {
                    try {
                        (requestListener as IGetAvatarFrameListListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun getAvatarFrameSwitch(listener: IGetAvatarFrameSwtichListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_GetAvatarFrameSwitchReq()
        req.seqid = request.seqid
        Logger.info(tag, "getAvatarFrameSwitch req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_GetAvatarFrameSwitchReq.uri, req), PCS_GetAvatarFrameSwitchRes.uri)
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getAvatarFrameSwitch() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IGetAvatarFrameSwtichListener) {
                    try {
                        (requestListener as IGetAvatarFrameSwtichListener).onDisabled(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun getLatestAvatarFrames(time: Long, listener: IGetLatestAFListListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_GetLatestAFListReq()
        req.seqid = request.seqid
        req.time = time
        Logger.info(tag, "getLatestAFList req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_GetLatestAFListReq.uri, req), PCS_GetLatestAFListRes.uri)
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getLatestAFList() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IGetLatestAFListListener) {
                    try {
                        (requestListener as IGetLatestAFListListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun updateUsingAvatarFrame(newAid: Int, oldAid: Int, roomId: Long, listener: IUpdateUsingAvatarFrameListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = PCS_UpdateUsingAvatarFrameReq()
        req.seqid = request.seqid
        req.newAid = newAid
        // Both the new and the previous frame id are sent, together with the room, in one request.
        req.oldAid = oldAid
        req.roomid = roomId
        Logger.info(tag, "updateUsingAvatarFrame req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_UpdateUsingAvatarFrameReq.uri, req), PCS_UpdateUsingAvatarFrameRes.uri)
        requestManager.addTimeout(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "updateUsingAvatarFrame() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is IUpdateUsingAvatarFrameListener) {
                    try {
                        (requestListener as IUpdateUsingAvatarFrameListener).onResult(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * This is the single entry point for every URI registered in init. The branches are keyed on
     * the response URI. A URI that matches no branch falls through silently.
     */
    override fun handleResponse(uri: Int, buffer: ByteBuffer?, hasHeader: Boolean) {
        // Byte order is set before the header is read and before unmarshall, so both parse
        // little-endian. buffer may be null, and then the order call is skipped.
        buffer?.order(ByteOrder.LITTLE_ENDIAN)
        if (hasHeader) {
            // The header is consumed only when hasHeader is set, which leaves the buffer
            // positioned at the body for unmarshall.
            ProtoCodec.readHeader(buffer)
        }
        if (uri == PCS_GetUserAcquiredAFRes.uri) {
            val res = PCS_GetUserAcquiredAFRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetUserAcquiredAF() res = $res")
                // If no pending request has this seqid, listener is null. The `is` check below
                // then fails, and the response produces no callback.
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IGetUserAcquiredAFListener) {
                    if (res.rescode == 0) {
                        try {
                            listener.onAcquired(res.usingAf, res.acquiredAf)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onError(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_GetUserAcquiredAFRes unmarshall error.", e)
            }
        } else if (uri == PCS_BatchGetUserAvatarFrameRes.uri) {
            val res = PCS_BatchGetUserAvatarFrameRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleBatchGetUserAvatarFrame() res = $res")
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IBatchGetUserAvatarFrameListener) {
                    if (res.rescode == 0) {
                        try {
                            listener.onResult(res.afMap)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onError(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_BatchGetUserAvatarFrameRes unmarshall error.", e)
            }
        } else if (uri == PCS_GetAvatarFrameListRes.uri) {
            val res = PCS_GetAvatarFrameListRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetAvatarFrameList() res = $res")
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IGetAvatarFrameListListener) {
                    if (res.rescode == 0) {
                        try {
                            listener.onAvatarFrameList(res.afList)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onError(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_GetAvatarFrameListRes unmarshall error.", e)
            }
        } else if (uri == PCS_GetAvatarFrameSwitchRes.uri) {
            val res = PCS_GetAvatarFrameSwitchRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetAvatarFrameSwitch() res = $res")
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IGetAvatarFrameSwtichListener) {
                    // This response branches on extra, not on a rescode. An extra of 0 means
                    // enabled and passes code. Any other value is handed to onDisabled.
                    if (res.extra == 0) {
                        try {
                            listener.onEnabled(res.code)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onDisabled(res.extra)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_GetAvatarFrameSwitchRes unmarshall error.", e)
            }
        } else if (uri == PCS_GetLatestAFListRes.uri) {
            val res = PCS_GetLatestAFListRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetLatestAFList() res = $res")
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IGetLatestAFListListener) {
                    if (res.rescode == 0) {
                        try {
                            // The server's res.now is passed along with the list, next to the
                            // caller's own time value that was sent in the request.
                            listener.onLatestAvatarFrames(res.now, res.afList)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onError(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_GetLatestAFListRes unmarshall error.", e)
            }
        } else if (uri == PCS_UpdateUsingAvatarFrameRes.uri) {
            val res = PCS_UpdateUsingAvatarFrameRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetLatestAFList() res = $res")
                val listener = requestManager.getRequest(res.seqid)?.listener
                if (listener is IUpdateUsingAvatarFrameListener) {
                    // Success and failure share onResult. The listener receives uaf when rescode
                    // is 0, and the rescode otherwise.
                    if (res.rescode == 0) {
                        try {
                            listener.onResult(res.uaf)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onResult(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "PCS_UpdateUsingAvatarFrameRes unmarshall error.", e)
            }
        }
    }
}
