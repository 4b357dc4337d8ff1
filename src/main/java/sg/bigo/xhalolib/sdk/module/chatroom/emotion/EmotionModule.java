package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.util.AppInfoUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.protocol.emotion.GetEmotionReq;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.SendEmotionReq;
import sg.bigo.xhalolib.sdk.protocol.emotion.SendSlotMachineEmotionReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service end of EmotionManager: sends each request on the link and hands its answer (or, with none in
 * time, 13) to its reply; an emotion or slot machine sent in the user's room comes as a push and goes to the app
 * as the broadcast EmotionBroadcastReceiver reads.
 */
public final class EmotionModule extends EmotionManager.Stub implements PushListener {
    private static final String TAG = "EmotionModule";
    /** The first commit names no uri for the emotion packets; these are this build's. */
    public static final int GET_REQ = 0x302089, GET_RES = 0x302189;
    public static final int SEND_REQ = 0x302289, SEND_RES = 0x302389, NOTIFY = 0x302489;
    public static final int SLOT_REQ = 0x302589, SLOT_RES = 0x302689, SLOT_NOTIFY = 0x302789;

    private final Context context;
    private final AppConfig config;
    private final ProtocolSender link;
    private final ModuleReply.Pending pending = new ModuleReply.Pending();
    /** The list requests' callbacks (EmotionFetchCallback binders), by seqId. */
    private final Map<Integer, IBinder> fetches = new HashMap<>();

    public EmotionModule(Context context, AppConfig config, ProtocolSender link) {
        this.context = context;
        this.config = config;
        this.link = link;
        for (int uri : new int[] {GET_RES, SEND_RES, NOTIFY, SLOT_RES, SLOT_NOTIFY}) {
            link.registerPushListener(uri, this);
        }
    }

    @Override
    public void fetchEmotionInfo(IBinder callback) {
        GetEmotionReq req = new GetEmotionReq();
        req.seqId = link.nextSeqId();
        req.clientVersion = AppInfoUtils.getVersionName(context);
        req.uid = config.getUid();
        final int seqId = (int) req.seqId;
        synchronized (fetches) {
            fetches.put(seqId, callback);
        }
        link.send(ProtoEncoder.encode(GET_REQ, req), GET_RES);
        MainHandler.getHandler().postDelayed(() -> {
            PCS_GetEmotionResp timedOut = new PCS_GetEmotionResp();
            timedOut.seqId = seqId;
            timedOut.resCode = 13;
            fetched(timedOut);
        }, Timeouts.DEFAULT);
    }

    /** Hands the list's answer to the callback of its request, once. */
    private void fetched(PCS_GetEmotionResp res) {
        IBinder callback;
        synchronized (fetches) {
            callback = fetches.remove((int) res.seqId);
        }
        if (callback != null) {
            try {
                EmotionFetchCallback.deliver(callback, res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendEmotion(long roomId, int id, int type, int resultIndexStart, int resultIndexEnd, IBinder reply) {
        SendEmotionReq req = new SendEmotionReq();
        req.seqId = link.nextSeqId();
        req.id = id;
        req.type = type;
        req.fromUid = config.getUid();
        req.resultIndexStart = resultIndexStart;
        req.resultIndexEnd = resultIndexEnd;
        req.roomId = roomId;
        pending.send(link, (int) req.seqId, reply, ProtoEncoder.encode(SEND_REQ, req), SEND_RES);
    }

    @Override
    public void sendSlotMachine(long roomId, IBinder reply) {
        SendSlotMachineEmotionReq req = new SendSlotMachineEmotionReq();
        req.seqId = link.nextSeqId();
        req.fromUid = config.getUid();
        req.roomId = roomId;
        pending.send(link, (int) req.seqId, reply, ProtoEncoder.encode(SLOT_REQ, req), SLOT_RES);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoEncoder.skipHeader(in);
        }
        try {
            if (uri == GET_RES) {
                PCS_GetEmotionResp res = new PCS_GetEmotionResp();
                res.unmarshall(in);
                fetched(res);
            } else if (uri == SEND_RES) {
                PCS_SendEmotionResp res = new PCS_SendEmotionResp();
                res.unmarshall(in);
                ModuleReply.deliver(pending.take((int) res.seqId), res.resCode, res);
            } else if (uri == SLOT_RES) {
                PCS_SendSlotMachineEmotionResp res = new PCS_SendSlotMachineEmotionResp();
                res.unmarshall(in);
                ModuleReply.deliver(pending.take((int) res.seqId), res.resCode, res);
            } else if (uri == NOTIFY) {
                PCS_EmotionNotify notify = new PCS_EmotionNotify();
                notify.unmarshall(in);
                broadcast("sg.bigo.xhalo.action.chat_room_mic", "extra_chat_room_mic", notify);
            } else if (uri == SLOT_NOTIFY) {
                PCS_SendSlotMachineEmotionNotify notify = new PCS_SendSlotMachineEmotionNotify();
                notify.unmarshall(in);
                broadcast("sg.bigo.xhalo.action.chat_room_slot_machine", "extra_chat_slot_machine", notify);
            }
        } catch (InvalidProtocolData | RuntimeException e) {
            Logger.error(TAG, "answer " + uri + " not read", e);
        }
    }

    private void broadcast(String action, String extra, android.os.Parcelable notify) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(extra, notify));
    }
}
