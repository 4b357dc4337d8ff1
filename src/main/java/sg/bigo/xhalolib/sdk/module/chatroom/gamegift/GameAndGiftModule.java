package sg.bigo.xhalolib.sdk.module.chatroom.gamegift;

import android.os.IBinder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetUserGiftListAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftExchangeHistoryAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftExchangeHistoryReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetUserGiftListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiftRoomAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.ReportRoomGiftInfoRequest;
import sg.bigo.xhalolib.sdk.protocol.gift.GiftInfoPacket;
import sg.bigo.xhalolib.sdk.protocol.gift.GiftInfoRequest;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;
import sg.bigo.xhalolib.sdk.protocol.gift.HelloListRes;
import sg.bigo.xhalolib.sdk.protocol.gift.RankingListRes;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The service end of GameAndGiftManager: sends each request on the link and hands its answer (or, with none in
 * time, code 13) to the request's reply.
 */
public final class GameAndGiftModule extends GameAndGiftManager.Stub implements PushListener {
    private static final String TAG = "GameAndGiftModule";
    /** The gifts a user received: the first commit names no uri for GetUserGiftListReq and its answer; these are this build's. */
    public static final int GIFT_LIST_REQ = 0x300089, GIFT_LIST_RES = 0x300189;
    /** A user's gift exchange history: the first commit names no uri for GetGiftExchangeHistoryReq and its answer; these are this build's. */
    public static final int EXCHANGE_HISTORY_REQ = 0x300289, EXCHANGE_HISTORY_RES = 0x300389;
    /** The random room's gift report: ReportRoomGiftInfoRequest and GiftRoomAck, whose uris no file of the first commit names either. */
    public static final int ROOM_GIFT_REQ = 0x300489, ROOM_GIFT_RES = 0x300589;

    private final AppConfig config;
    private final ProtocolSender link;
    private final ModuleReply.Pending pending = new ModuleReply.Pending();

    public GameAndGiftModule(AppConfig config, ProtocolSender link) {
        this.config = config;
        this.link = link;
        link.registerPushListener(HelloListRes.commandId, this);
        link.registerPushListener(GIFT_LIST_RES, this);
        link.registerPushListener(EXCHANGE_HISTORY_RES, this);
        link.registerPushListener(ROOM_GIFT_RES, this);
        link.registerPushListener(RankingListRes.commandId, this);
    }

    @Override
    public void getHelloList(int type, IBinder reply) {
        GiftInfoRequest req = new GiftInfoRequest();
        req.uid = config.getUid();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.type = type;
        send(req.seqId, reply, ProtoCodec.encode(GiftInfoRequest.commandId, req), HelloListRes.commandId);
    }

    @Override
    public void queryGiftList(int uid, IBinder reply) {
        GetUserGiftListReq req = new GetUserGiftListReq();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.uid = uid;
        send(req.seqId, reply, ProtoCodec.encode(GIFT_LIST_REQ, req), GIFT_LIST_RES);
    }

    @Override
    public void queryUserRanking(int type, IBinder reply) {
        GiftInfoPacket req = new GiftInfoPacket();
        req.uid = config.getUid();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.type = type;
        send(req.seqId, reply, ProtoCodec.encode(GiftInfoPacket.commandId, req), RankingListRes.commandId);
    }

    @Override
    public void getGiftExchangeHistory(int exchangeType, int limit, long before, IBinder reply) {
        GetGiftExchangeHistoryReq req = new GetGiftExchangeHistoryReq();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.uid = config.getUid();
        req.exchangeType = exchangeType;
        req.limit = limit;
        req.time = before;
        send(req.seqId, reply, ProtoCodec.encode(EXCHANGE_HISTORY_REQ, req), EXCHANGE_HISTORY_RES);
    }

    @Override
    public void reportRoomGift(long roomId, int type, int firstEnter, IBinder reply) {
        ReportRoomGiftInfoRequest req = new ReportRoomGiftInfoRequest();
        req.appId = config.getAppId();
        req.seqId = link.nextSeqId();
        req.uid = config.getUid();
        req.roomId = roomId;
        req.vgiftTypeId = type;
        req.firstEnterRoom = firstEnter;
        send(req.seqId, reply, ProtoCodec.encode(ROOM_GIFT_REQ, req), ROOM_GIFT_RES);
    }

    private void send(int seqId, IBinder reply, ByteBuffer packet, int resUri) {
        pending.send(link, seqId, reply, packet, resUri);
    }

    private IBinder take(int seqId) {
        return pending.take(seqId);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        try {
            if (uri == HelloListRes.commandId) {
                HelloListRes res = new HelloListRes();
                res.unmarshall(in);
                // the first list is the current ranking, a second one the last period's
                List<HLUserInfo> users = res.items.isEmpty() ? new ArrayList<>() : res.items.get(0).users;
                int lastRank = res.items.size() > 1 ? rankOf(res.items.get(1).users) : 0;
                ModuleReply.deliver(take(res.seqId), res.resCode, rankOf(users), lastRank, users);
            } else if (uri == RankingListRes.commandId) {
                RankingListRes res = new RankingListRes();
                res.unmarshall(in);
                ModuleReply.deliver(take(res.seqId), res.resCode, res.rankNum, res.rankPoints, res.score);
            } else if (uri == GIFT_LIST_RES) {
                GetUserGiftListAck res = new GetUserGiftListAck();
                res.unmarshall(in);
                ModuleReply.deliver(take(res.seqId), res.resCode, res.seqId, res.uid, res.info, res.giftList);
            } else if (uri == EXCHANGE_HISTORY_RES) {
                GetGiftExchangeHistoryAck res = new GetGiftExchangeHistoryAck();
                res.unmarshall(in);
                ModuleReply.deliver(take(res.seqId), res.resCode, res.uid, res.lastQueryTime, res.info, res.exchangeInfos);
            } else if (uri == ROOM_GIFT_RES) {
                GiftRoomAck res = new GiftRoomAck();
                res.unmarshall(in);
                ModuleReply.deliver(take(res.seqId), res.resCode, res.roomId, res.information, res.roomFlowerCount, res.period);
            }
        } catch (InvalidProtocolData | RuntimeException e) {
            Logger.error(TAG, "answer " + uri + " unmarshall failed", e);
        }
    }

    /** The signed-in user's place in the list, from 1; 0 when not in it. */
    private int rankOf(List<HLUserInfo> users) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == config.getUid()) {
                return i + 1;
            }
        }
        return 0;
    }
}
