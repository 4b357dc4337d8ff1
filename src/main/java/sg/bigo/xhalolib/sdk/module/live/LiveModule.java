/*
 * Serves the live module in the service process: it keeps the registered wrappers, sends barrage
 * requests on the link, and turns its pushes into calls on every wrapper. The constructor
 * subscribes to three uris, and onData decodes each buffer by uri before fanning it out. The
 * wrappers then move each call onto the main thread.
 */
package sg.bigo.xhalolib.sdk.module.live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomCommonNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.BarrageNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.SendBarrageReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.SendBarrageRes;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The live screens' listener registry (LiveManager): each registered screen hears the room's common
 * notices (RoomCommonNotify, 40069) as onRoomNotification(type, message, extras), the answer to a
 * barrage it sent (sendBarrage) as onSendBarrageRes and the room's barrages as onBarrageNotification.
 */
public final class LiveModule extends LiveManager.Stub implements PushListener {
    /** The first commit names no uri for the barrage's packets; these are this build's. */
    public static final int SEND_BARRAGE = 0x303089, SEND_BARRAGE_RES = 0x303189, BARRAGE_NOTIFY = 0x303289;

    /**
     * Copy-on-write lets onData iterate while binder threads add or remove wrappers, and
     * addIfAbsent keeps a wrapper from being notified twice.
     */
    private final CopyOnWriteArrayList<CallbackWrapper> listeners = new CopyOnWriteArrayList<>();
    private final ProtocolSender link;

    public LiveModule(ProtocolSender link) {
        this.link = link;
        // The uris are subscribed as soon as the module is built, so a notice that arrives before
        // any wrapper registers is decoded and reaches no one.
        for (int uri : new int[] {RoomCommonNotify.uri, SEND_BARRAGE_RES, BARRAGE_NOTIFY}) {
            link.registerPushListener(uri, this);
        }
    }

    @Override
    public void registerListener(CallbackWrapper listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterListener(CallbackWrapper listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendBarrage(int uid, long roomId, String text) {
        SendBarrageReq req = new SendBarrageReq();
        // Each request gets a fresh seqId from the link.
        req.seqId = link.nextSeqId();
        req.uid = uid;
        req.roomId = roomId;
        req.text = text;
        link.send(ProtoCodec.protoToByteBuffer(SEND_BARRAGE, req), SEND_BARRAGE_RES);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        // Payloads are little-endian; the order is set before the header skip so every later read
        // uses it.
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            // withHeader true means the buffer still starts with the packet header, which must be
            // skipped before unmarshalling.
            ProtoCodec.skipHeader(in);
        }
        try {
            if (uri == SEND_BARRAGE_RES) {
                SendBarrageRes res = new SendBarrageRes();
                res.unmarshall(in);
                for (CallbackWrapper l : listeners) {
                    l.onSendBarrageRes(res.resCode, res.topContents, res.bottomContents);
                }
            } else if (uri == BARRAGE_NOTIFY) {
                BarrageNotify notify = new BarrageNotify();
                notify.unmarshall(in);
                for (CallbackWrapper l : listeners) {
                    l.onBarrageNotification(notify.chatType, notify.roomId, notify.msg, notify.nickName, notify.url);
                }
            } else {
                // Every other uri, which by the constructor's subscriptions can only be
                // RoomCommonNotify.uri, is decoded as a room notice.
                RoomCommonNotify notice = new RoomCommonNotify();
                notice.unmarshall(in);
                for (CallbackWrapper l : listeners) {
                    // The extras map is flattened with String.valueOf, so a null map arrives as
                    // the text "null".
                    l.onRoomNotification(notice.type, notice.message, String.valueOf(notice.mapExtra));
                }
            }
        } catch (InvalidProtocolData e) {
            // A packet that fails to decode is logged and dropped, and no wrapper hears of it.
            Logger.error("LiveModule", "live notice " + uri + " unmarshall failed", e);
        }
    }
}
