package sg.bigo.xhalolib.sdk.module.live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomCommonNotify;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The live screens' listener registry (LiveManager): each registered screen hears the room's common
 * notices (RoomCommonNotify, 40069) as onRoomNotification(type, message, extras).
 */
public final class LiveModule extends LiveManager.Stub implements PushListener {
    private final CopyOnWriteArrayList<CallbackWrapper> listeners = new CopyOnWriteArrayList<>();

    public LiveModule(ProtocolSender link) {
        link.registerPushListener(RoomCommonNotify.uri, this);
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
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        RoomCommonNotify notice = new RoomCommonNotify();
        try {
            notice.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error("LiveModule", "room notice unmarshall failed", e);
            return;
        }
        for (CallbackWrapper l : listeners) {
            l.onRoomNotification(notice.type, notice.message, String.valueOf(notice.mapExtra));
        }
    }
}
