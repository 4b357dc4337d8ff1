/*
 * Runs the car module on the service side. Each request method builds its request with the app id
 * and a fresh seqId, encodes it and hands it to the shared Pending. Pending files the reply under
 * that seqId, sends the packet and arms a timeout. onData handles the three response uris: it
 * decodes an answer and takes the reply for its seqId, so whichever comes first, the answer or the
 * timeout, reaches the reply.
 */
package sg.bigo.xhalolib.sdk.module.chatroom.car;

import android.os.IBinder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.protocol.car.BuyCarReq;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarListReq;
import sg.bigo.xhalolib.sdk.protocol.car.GetCbPurchasedCarListReq;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_BuyCarResp;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetCBPurchasedCarListRespV2;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2;
import sg.bigo.xhalolib.sdk.util.Logger;

/** The service end of CarManager (garages, the car store, buying): sends each request on the link and hands its answer (or, with none in time, 13) to its reply. */
public final class CarModule extends CarManager.Stub implements PushListener {
    private static final String TAG = "CarModule";
    /** The first commit names no uri for the car packets; these are this build's. A user's garage: */
    public static final int CAR_LIST_REQ = 0x301089, CAR_LIST_RES = 0x301189;
    /** The cars on sale, and buying one: */
    public static final int STORE_REQ = 0x301289, STORE_RES = 0x301389, BUY_REQ = 0x301489, BUY_RES = 0x301589;

    private final AppConfig config;
    private final ProtocolSender link;
    private final ModuleReply.Pending pending = new ModuleReply.Pending();

    public CarModule(AppConfig config, ProtocolSender link) {
        this.config = config;
        this.link = link;
        // Only the response uris are registered, and onData ignores any uri other than these
        // three.
        link.registerPushListener(CAR_LIST_RES, this);
        link.registerPushListener(STORE_RES, this);
        link.registerPushListener(BUY_RES, this);
    }

    @Override
    public void getCarList(int uid, IBinder reply) {
        GarageCarListReq req = new GarageCarListReq();
        req.uid = uid;
        req.appId = config.getAppId();
        // The seqId is set before encode and is the key Pending files the reply under, which
        // onData later matches against the answer's seqId.
        req.seqId = link.nextSeqId();
        // Pending stores the reply before the packet goes out, so an answer that arrives at once
        // still finds it.
        pending.send(link, req.seqId, reply, ProtoEncoder.encode(CAR_LIST_REQ, req), CAR_LIST_RES);
    }

    @Override
    public void getStoreCars(IBinder reply) {
        GetCbPurchasedCarListReq req = new GetCbPurchasedCarListReq();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        pending.send(link, req.seqId, reply, ProtoEncoder.encode(STORE_REQ, req), STORE_RES);
    }

    @Override
    public void buyCar(int giveUid, int carId, IBinder reply) {
        BuyCarReq req = new BuyCarReq();
        req.giveUid = giveUid;
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.carId = carId;
        pending.send(link, req.seqId, reply, ProtoEncoder.encode(BUY_REQ, req), BUY_RES);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        // The byte order is set before skipHeader, so the header and the body are both read
        // little-endian.
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoEncoder.skipHeader(in);
        }
        try {
            if (uri == CAR_LIST_RES) {
                PCS_GetGarageCarListRespV2 res = new PCS_GetGarageCarListRespV2();
                res.unmarshall(in);
                // Take seqId 7 answered in time: take(7) removes and returns the reply, which
                // hears resCode with the response as its one value. When the timeout fires later,
                // take(7) gives null and deliver returns at once. An answer arriving after the
                // timeout is dropped the same way.
                ModuleReply.deliver(pending.take(res.seqId), res.resCode, res);
            } else if (uri == STORE_RES) {
                PCS_GetCBPurchasedCarListRespV2 res = new PCS_GetCBPurchasedCarListRespV2();
                res.unmarshall(in);
                ModuleReply.deliver(pending.take(res.seqId), res.resCode, res);
            } else if (uri == BUY_RES) {
                PCS_BuyCarResp res = new PCS_BuyCarResp();
                res.unmarshall(in);
                ModuleReply.deliver(pending.take(res.seqId), res.resCode, res);
            }
        } catch (InvalidProtocolData | RuntimeException e) {
            Logger.error(TAG, "answer " + uri + " unmarshall failed", e);
        }
    }
}
