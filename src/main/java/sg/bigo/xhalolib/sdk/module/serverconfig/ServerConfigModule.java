/*
 * Serves IServerConfigManager in the service process. Each pull becomes a protocol request, and
 * the answer is matched back to its listener by sequence id. A pull stores the listener in pending
 * under a fresh seqId, schedules a timeout on the worker handler and sends the request. The
 * constructor registers onData for both answer uris; onData decodes an answer and calls answer,
 * which removes the listener and reports success or failure. Whichever comes first, the answer or
 * the timeout, is reported; the later one finds no listener and calls nothing.
 */
package sg.bigo.xhalolib.sdk.module.serverconfig;

import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.appconfig.PullAppModuleEntryReq;
import sg.bigo.xhalolib.sdk.protocol.appconfig.PullAppModuleEntryRes;
import sg.bigo.xhalolib.sdk.protocol.appconfig.PullBatchCommonConfigReq;
import sg.bigo.xhalolib.sdk.protocol.appconfig.PullBatchCommonConfigRes;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The server's common configs (IServerConfigManager): a pull of the app's module switches
 * (PullAppModuleEntryReq: module id to 1 when open, as AppModuleConfig reads them), and a pull of the
 * configs of one type (PullBatchCommonConfigReq, 521611: type to its values); the answer goes to the
 * listener, a failure or the timeout (-1) to its onFailure.
 */
public final class ServerConfigModule extends IServerConfigManager.Stub implements PushListener {
    private static final String TAG = "ServerConfigModule";
    /**
     * The answer's uri is the request's uri plus 256. The module-entry pair uses the same offset:
     * 522123 + 256 = 522379.
     */
    private static final int RES_URI = PullBatchCommonConfigReq.uri + 256;
    /** The first commit names no uri for PullAppModuleEntryReq and its answer: these are this build's, on the config
     *  server beside the batch config's pull (command 2037 on 139): commands 2039 and 2040. */
    public static final int MODULE_ENTRY_URI = 522123, MODULE_ENTRY_RES_URI = 522379;
    private final ProtocolSender link;
    /**
     * The worker handler on which the timeouts run.
     */
    private final Handler handler = MainHandler.getWorker();
    /**
     * Maps each seqId to the listener still waiting for it. Every access synchronizes on the map,
     * because the pull, answer and timeout paths all use it.
     */
    private final Map<Integer, Object> pending = new HashMap<>();

    public ServerConfigModule(ProtocolSender link) {
        this.link = link;
        // Both answer uris go to the same onData, which tells them apart by uri.
        link.registerPushListener(RES_URI, this);
        link.registerPushListener(MODULE_ENTRY_RES_URI, this);
    }

    /** The switches of these modules; reason goes as the request's external data. */
    @Override
    public void pullCommonConfig(List configTypes, String reason, MapResultListener listener) {
        final PullAppModuleEntryReq req = new PullAppModuleEntryReq();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.uid = link.uid();
        req.clientVer = sg.bigo.common.AppInfo.getVersionName();
        // Each element must be an Integer. Any other type throws ClassCastException before the
        // listener is stored or anything is sent.
        for (Object module : configTypes) {
            req.modules.add((Integer) module);
        }
        req.externalData = reason;
        // The listener is stored before the send, so an answer that comes back quickly still finds
        // it.
        expect(req.seqId, listener);
        link.send(ProtoCodec.encode(MODULE_ENTRY_URI, req), MODULE_ENTRY_RES_URI);
    }

    /** The configs of one type; the ids are the configs asked for (all: empty). */
    @Override
    public void pullConfigByType(int type, String reason, List<Integer> ids, MapResultListenerV2 listener) {
        // Only the type is sent, as a one-item list in a batch request. The reason goes as the
        // channel, and the listener is stored as a MapResultListenerV2.
        send(java.util.Collections.singletonList(type), reason, listener);
    }

    private void send(List<?> types, String reason, Object listener) {
        final PullBatchCommonConfigReq req = new PullBatchCommonConfigReq();
        req.seqId = link.nextSeqId();
        req.platform = 1;
        req.channel = reason;
        for (Object t : types) {
            req.types.add((Integer) t);
        }
        expect(req.seqId, listener);
        link.send(ProtoCodec.encode(PullBatchCommonConfigReq.uri, req), RES_URI);
    }

    /**
     * Stores the listener and schedules answer with code -1 after Timeouts.REQUEST_TIMEOUT. The
     * timeout is not cancelled when a real answer comes, but by then the seqId has been removed,
     * so the timeout calls nothing.
     */
    private void expect(final int seqId, Object listener) {
        synchronized (pending) {
            pending.put(seqId, listener);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answer(seqId, -1, null);
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        // The protocol fields are little-endian. The byte order is set on the buffer before
        // anything is read.
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        if (uri == MODULE_ENTRY_RES_URI) {
            PullAppModuleEntryRes res = new PullAppModuleEntryRes();
            try {
                res.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.error(TAG, "module entry answer unmarshall failed", e);
                // A malformed answer is dropped, and its listener stays pending until the timeout
                // reports -1.
                return;
            }
            // The module-entry answer uses 0 for success, and that 0 is mapped to 200 so answer
            // treats both kinds of answer alike. For example, resCode 0 gives
            // onResult(modulesOpen), while resCode 5 gives onFailure(5).
            answer(res.seqId, res.resCode == 0 ? 200 : res.resCode, res.modulesOpen);
            return;
        }
        PullBatchCommonConfigRes res = new PullBatchCommonConfigRes();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "config answer unmarshall failed", e);
            return;
        }
        // The batch answer's rescode is passed unchanged, so only 200 counts as success.
        answer(res.seqId, res.rescode, res.configs);
    }

    private void answer(int seqId, int code, Map configs) {
        Object listener;
        synchronized (pending) {
            // Removing under the lock means each seqId is answered at most once, whether by onData
            // or by the timeout.
            listener = pending.remove(seqId);
        }
        try {
            // A null listener falls through both checks and nothing is called. This is the case
            // after an earlier answer or timeout, or when a null listener was passed in.
            if (listener instanceof MapResultListener) {
                if (code == 200) {
                    ((MapResultListener) listener).onResult(configs);
                } else {
                    ((MapResultListener) listener).onFailure(code);
                }
            } else if (listener instanceof MapResultListenerV2) {
                // A V2 success also receives the code, which is always 200 on this branch.
                if (code == 200) {
                    ((MapResultListenerV2) listener).onResult(code, configs);
                } else {
                    ((MapResultListenerV2) listener).onFailure(code);
                }
            }
        } catch (RemoteException e) {
            // A listener whose remote side is gone raises RemoteException; it is logged and that
            // answer is lost.
            Logger.error(TAG, "config listener throws exception", e);
        }
    }
}
