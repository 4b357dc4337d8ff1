/*
 * Handles avatar frame requests over the linkd connection. Each public method builds a request
 * object and stamps it with a sequence id from the RequestManager. It then sends the request
 * marshalled through mDataSource and registers a timeout callback for the caller's listener.
 * Replies reach onData because init registers this object as a push listener for six URIs; onData
 * decodes each reply by URI and finds the listener by the reply's seqid. The listener then gets a
 * success or an error method depending on a code in the reply. The RequestManager is the only
 * state shared between the send side and the reply side.
 */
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
import sg.bigo.xhalolib.sdk.protocol.micseatdec.BatchGetUserAvatarFrameReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.BatchGetUserAvatarFrameRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AvatarFrameAck as PCS_GetAvatarFrameSwitchReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AvatarFrameOpReq as PCS_GetAvatarFrameSwitchRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetLatestAFListReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetLatestAFListRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetUserAcquiredAFReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetUserAcquiredAFRes
import sg.bigo.xhalolib.sdk.protocol.micseatdec.UpdateUsingAvatarFrameReq
import sg.bigo.xhalolib.sdk.protocol.micseatdec.UpdateUsingAvatarFrameRes
import sg.bigo.xhalolib.sdk.util.Logger
import sg.bigo.xhalolib.sdk.util.MainHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Extends the Stub, so its overrides are the entry points callers use, and implements
 * PushListener, so the same object receives the replies to what it sends.
 */
class MicSeatDecManagerImpl(
    private val mContext: Context,
    private val mConfig: AppConfig,
    private val mDataSource: LinkdCallback
) : MicSeatDecManager.Stub(), PushListener {

    /**
     * Declared nullable and handed straight to RequestManager together with mDataSource; nothing
     * in this class reads it otherwise.
     */
    private val handler: Handler? = MainHandler.get()
    private val tag = "MicSeatDecManager"
    /**
     * Shared by every send method and by onData. newRequest yields a request carrying a seqId,
     * addRequest stores it with a timeout callback, and takeRequest(seqid) returns it, or null,
     * when a reply arrives.
     */
    private val requestManager = RequestManager(mDataSource, handler)

    init {
        // Response URIs of the requests sent below
        mDataSource.registerPushListener(849437, this)
        // Registration happens in the constructor, so onData can be called as soon as the object
        // exists; onData itself decides which branch a URI takes.
        mDataSource.registerPushListener(848413, this)
        mDataSource.registerPushListener(849949, this)
        mDataSource.registerPushListener(848925, this)
        mDataSource.registerPushListener(850973, this)
        mDataSource.registerPushListener(850461, this)
    }

    /**
     * Sends operate and roomId; the reply goes to listener.onAcquired(usingAf, acquiredAf) when
     * rescode is 0 and to listener.onError(rescode) otherwise.
     */
    override fun getUserAcquiredAvatarFrames(roomId: Long, operate: Int, listener: UserAcquiredAvatarFrameListener) {
        // The seqId of this request is copied into req.seqid below; the reply echoes it, and
        // onData uses it to get this listener back.
        val request = requestManager.newRequest()
        request.listener = listener
        val req = GetUserAcquiredAFReq()
        req.seqid = request.seqId
        req.operate = operate
        req.roomid = roomId
        Logger.info(tag, "getUserAcquiredAF req=$req")
        // The second argument is the reply URI, the same constant onData compares against to pick
        // the GetUserAcquiredAFRes branch.
        mDataSource.send(ProtoCodec.marshall(GetUserAcquiredAFReq.uri, req), GetUserAcquiredAFRes.uri)
        // The callback reads the listener stored on the pending request rather than the parameter,
        // and the type check guards the call; a timeout is reported as onError(13).
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getUserAcquiredAF() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is UserAcquiredAvatarFrameListener) {
                    try {
                        (requestListener as UserAcquiredAvatarFrameListener).onError(13)
                    } catch (e: RemoteException) {
                        // A RemoteException from the listener is printed and swallowed, so the
                        // timeout callback always returns normally.
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun batchGetUserAvatarFrames(uids: IntArray, listener: BatchAvatarFrameListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = BatchGetUserAvatarFrameReq()
        req.seqid = request.seqId
        // The array is copied into a List for the request; an empty array is sent as an empty list
        // without any check.
        req.uids = uids.toList()
        Logger.info(tag, "batchGetUserAvatarFrame req=$req")
        // Replies for this request are matched by BatchGetUserAvatarFrameRes.uri in onData, which
        // passes afMap to onResult.
        mDataSource.send(ProtoCodec.marshall(BatchGetUserAvatarFrameReq.uri, req), BatchGetUserAvatarFrameRes.uri)
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "batchGetUserAvatarFrame() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is BatchAvatarFrameListener) {
                    try {
                        (requestListener as BatchAvatarFrameListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun getAvatarFrameList(page: Int, listener: AvatarFrameListListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = GetAvatarFrameListReq()
        req.seqid = request.seqId
        req.page = page
        // Page size is fixed at 20, so callers choose only which page to ask for.
        req.psize = 20
        Logger.info(tag, "getAvatarFrameListReq req=$req")
        mDataSource.send(ProtoCodec.marshall(GetAvatarFrameListReq.uri, req), GetAvatarFrameListRes.uri)
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getAvatarFrameListReq() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is AvatarFrameListListener) {
                    try {
                        (requestListener as AvatarFrameListListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Sends one request and keeps the listener only until its reply or timeout. The listener gets
     * onEnabled(code) when the reply's extra is 0, onDisabled(extra) otherwise, and onDisabled(13)
     * on timeout.
     */
    override fun setAvatarFrameSwitchListener(listener: AvatarFrameSwitchListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        // The request and reply types are the aliased imports PCS_GetAvatarFrameSwitchReq and
        // PCS_GetAvatarFrameSwitchRes; only seqid is set on this request.
        val req = PCS_GetAvatarFrameSwitchReq()
        req.seqid = request.seqId
        Logger.info(tag, "getAvatarFrameSwitch req=$req")
        mDataSource.send(ProtoCodec.marshall(PCS_GetAvatarFrameSwitchReq.uri, req), PCS_GetAvatarFrameSwitchRes.uri)
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                // A timeout reaches the listener through onDisabled, the same method that a
                // non-zero extra in a reply uses.
                Logger.info(tag, "getAvatarFrameSwitch() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is AvatarFrameSwitchListener) {
                    try {
                        (requestListener as AvatarFrameSwitchListener).onDisabled(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * The caller's time is sent as req.time; a successful reply hands the listener the server's
     * now value together with afList.
     */
    override fun getLatestAvatarFrames(time: Long, listener: LatestAvatarFrameListListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = GetLatestAFListReq()
        req.seqid = request.seqId
        req.time = time
        Logger.info(tag, "getLatestAFList req=$req")
        mDataSource.send(ProtoCodec.marshall(GetLatestAFListReq.uri, req), GetLatestAFListRes.uri)
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "getLatestAFList() timeout")
                val requestListener = pendingRequest.listener
                // This listener's error method is onError3, used both here for a timeout with code
                // 13 and in onData for a non-zero rescode.
                if (requestListener is LatestAvatarFrameListListener) {
                    try {
                        (requestListener as LatestAvatarFrameListListener).onError3(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Sends newAid, oldAid and roomId in one request; a successful reply passes its uaf field to
     * onUpdated, and any other rescode goes to onError.
     */
    override fun updateUsingAvatarFrame2(newAid: Int, oldAid: Int, roomId: Long, listener: UpdateUsingAvatarFrameListener) {
        val request = requestManager.newRequest()
        request.listener = listener
        val req = UpdateUsingAvatarFrameReq()
        req.seqid = request.seqId
        req.newAid = newAid
        req.oldAid = oldAid
        req.roomid = roomId
        Logger.info(tag, "updateUsingAvatarFrame req=$req")
        mDataSource.send(ProtoCodec.marshall(UpdateUsingAvatarFrameReq.uri, req), UpdateUsingAvatarFrameRes.uri)
        requestManager.addRequest(request, object : RequestManager.RequestCallback {
            override fun onTimeout(pendingRequest: RequestManager.PendingRequest) {
                Logger.info(tag, "updateUsingAvatarFrame() timeout")
                val requestListener = pendingRequest.listener
                if (requestListener is UpdateUsingAvatarFrameListener) {
                    try {
                        (requestListener as UpdateUsingAvatarFrameListener).onError(13)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs for every URI registered in init. Each branch decodes one reply type, takes the pending
     * request by seqid, and calls the listener only if its type matches that reply.
     */
    override fun onData(uri: Int, buffer: ByteBuffer?, hasHeader: Boolean) {
        // Byte order is set before anything is read, because the header and unmarshall both read
        // multi-byte fields from this buffer; with a null buffer the ?. call skips this step.
        buffer?.order(ByteOrder.LITTLE_ENDIAN)
        // When hasHeader is true, readHeader consumes the header first so that unmarshall starts
        // at the body.
        if (hasHeader) {
            ProtoCodec.readHeader(buffer)
        }
        // A URI that matches none of the branches below falls through and is ignored without
        // logging.
        if (uri == GetUserAcquiredAFRes.uri) {
            val res = GetUserAcquiredAFRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetUserAcquiredAF() res = $res")
                // If no pending request has this seqid, the ?. call yields null and the is-check
                // below drops the reply.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is UserAcquiredAvatarFrameListener) {
                    // Only rescode 0 counts as success; any other value is passed through
                    // unchanged, e.g. rescode 7 becomes onError(7).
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
                // A decode failure is logged and no listener is called for this reply; because
                // takeRequest comes after unmarshall inside the try, the pending request is not
                // taken here.
                e.printStackTrace()
                Logger.error(tag, "GetUserAcquiredAFRes unmarshall error.", e)
            }
        } else if (uri == BatchGetUserAvatarFrameRes.uri) {
            val res = BatchGetUserAvatarFrameRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleBatchGetUserAvatarFrame() res = $res")
                // Same lookup as above; a listener of another type under this seqid is skipped
                // without being notified.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is BatchAvatarFrameListener) {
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
                Logger.error(tag, "BatchGetUserAvatarFrameRes unmarshall error.", e)
            }
        } else if (uri == GetAvatarFrameListRes.uri) {
            val res = GetAvatarFrameListRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetAvatarFrameList() res = $res")
                // The listener receives afList exactly as decoded, one page of at most the
                // requested size as the server sends it.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is AvatarFrameListListener) {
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
                Logger.error(tag, "GetAvatarFrameListRes unmarshall error.", e)
            }
        } else if (uri == PCS_GetAvatarFrameSwitchRes.uri) {
            val res = PCS_GetAvatarFrameSwitchRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetAvatarFrameSwitch() res = $res")
                // This reply type has no rescode; extra and code take its place in the branch
                // below.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is AvatarFrameSwitchListener) {
                    // With extra 0 and code 3 the listener gets onEnabled(3); with extra 2 it gets
                    // onDisabled(2), and code is not used.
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
        } else if (uri == GetLatestAFListRes.uri) {
            val res = GetLatestAFListRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetLatestAFList() res = $res")
                // A reply is matched to its request only by seqid, so the time value sent earlier
                // is not checked here.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is LatestAvatarFrameListListener) {
                    if (res.rescode == 0) {
                        try {
                            // now comes from the reply, not from the time the caller sent, so
                            // callers can keep it for a later getLatestAvatarFrames call.
                            listener.onLatestAvatarFrames(res.now, res.afList)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            listener.onError3(res.rescode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: InvalidProtocolData) {
                e.printStackTrace()
                Logger.error(tag, "GetLatestAFListRes unmarshall error.", e)
            }
        } else if (uri == UpdateUsingAvatarFrameRes.uri) {
            val res = UpdateUsingAvatarFrameRes()
            try {
                res.unmarshall(buffer)
                Logger.debug(tag, "handleGetLatestAFList() res = $res")
                // Same seqid lookup; the listener must be an UpdateUsingAvatarFrameListener or the
                // reply is dropped.
                val listener = requestManager.takeRequest(res.seqid)?.listener
                if (listener is UpdateUsingAvatarFrameListener) {
                    if (res.rescode == 0) {
                        try {
                            // uaf is handed over as decoded; on a non-zero rescode the listener
                            // gets onError with that code instead.
                            listener.onUpdated(res.uaf)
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
                Logger.error(tag, "UpdateUsingAvatarFrameRes unmarshall error.", e)
            }
        }
    }
}
