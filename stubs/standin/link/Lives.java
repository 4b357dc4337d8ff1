/*
 * Part of the stand-in link server (see LinkServer): the lives that room owners run in their rooms (the service's
 * module/chatroom/live LiveSessionManager). An owner whose application the live-apply server approved
 * (standin.liveapply.LiveApplyServer) starts a video live (2317705) or a game live (2327689) in a room of the
 * Rooms area; it is answered with the live time left today (each host has LIVE_TIME seconds a day), and the
 * room's members are told the live started (PushVideoLiveStatus, 2319241: status 1 and the live's type, 0x10
 * video or 0x30 game, which the room also carries in its list flag and its login answer). An owner who is not
 * approved is refused with 2, one with no time left with 3, a room that is not the asker's with 4. Each minute the
 * owner is told the time left (2320009); at none the server ends the live (2320265 to the owner). The owner's
 * stop (2318473) is answered with the live's seconds, its viewers and its diamonds (none: no priced gift is paid),
 * and the members are told it stopped (status 0). The live's status (2321033) and the host's live time (2321545:
 * approved, seconds left today, seconds lived in all and this month) are answered to whoever asks. A barrage sent in a
 * room (LiveModule's SendBarrageReq, 0x303089, answered on 0x303189) costs BARRAGE_DIAMONDS diamonds, taken from what
 * the Wallets area keeps (too few, as an unpaid account holds none: 201); paid, it is answered 200 with the line for
 * the room's messages, and each user in the room gets it with the sender's name (BarrageNotify, 0x303289).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sg.bigo.xhalolib.sdk.module.live.LiveModule;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.BarrageNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetLiveAuthInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetLiveAuthInfoRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetVideoLiveStatusReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetVideoLiveStatusRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.LiveEndMsgPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.LiveRemainTimePush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.PushVideoLiveStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.SendBarrageReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.SendBarrageRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartGameLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartGameLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveRes;
import standin.liveapply.LiveApplyServer;

public final class Lives implements LinkServer.Area {
    static final int START_VIDEO = 2317705, START_VIDEO_RES = 2317961;
    static final int START_GAME = 2327689, START_GAME_RES = 2327945;
    static final int STOP = 2318473, STOP_RES = 2318729;
    static final int AUTH_INFO = 2321545, AUTH_INFO_RES = 2321801;
    static final int STATUS = 2321033, STATUS_RES = 2321289;
    static final int STATUS_PUSH = 2319241, REMAIN_PUSH = 2320009, END_PUSH = 2320265;
    /** The live types, as the room's list flag carries them. */
    static final int VIDEO = 0x10, GAME = 0x30;
    static final int BARRAGE = LiveModule.SEND_BARRAGE, BARRAGE_RES = LiveModule.SEND_BARRAGE_RES, BARRAGE_PUSH = LiveModule.BARRAGE_NOTIFY;
    /** A barrage's price, as the chat box's barrage mode names it ("10钻石/条"), and the answer to a sender holding less. */
    static final int BARRAGE_DIAMONDS = 10, NOT_ENOUGH_DIAMONDS = 201;
    /** Seconds of live time a host has each day. */
    static final int LIVE_TIME = 2 * 3600;
    static final int NOT_APPROVED = 2, NO_TIME = 3, NOT_OWNER = 4;
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Lives-clock");
        t.setDaemon(true);
        return t;
    });

    /** A live running in a room. */
    static final class Live {
        final Rooms.Room room;
        final int type;
        final long startedAt = System.currentTimeMillis();
        final Set<Integer> viewers = new LinkedHashSet<>();
        ScheduledFuture<?> minutes;

        Live(Rooms.Room room, int type) {
            this.room = room;
            this.type = type;
        }

        int seconds() {
            return (int) ((System.currentTimeMillis() - startedAt) / 1000);
        }
    }

    private final LinkServer server;
    final Map<Long, Live> lives = new HashMap<>();
    /** Seconds each host lived: in all, by month ("uid yyyy-MM") and by day ("uid yyyy-MM-dd"). */
    private final Map<String, Integer> lived = new HashMap<>();
    private int nextSeq = 1;

    public Lives(LinkServer server) {
        this.server = server;
        server.on(START_VIDEO, (c, p) -> {
            StartVideoLiveReq req = SdkPackets.read(p, new StartVideoLiveReq());
            StartVideoLiveRes res = new StartVideoLiveRes();
            res.seqId = req.seqId;
            res.timestamp = req.timestamp;
            res.resCode = start(c.uid, req.timestamp, VIDEO);
            res.uid = res.resCode == 0 ? timeLeft(c.uid) - lives.get(req.timestamp).seconds() : 0;
            c.send(START_VIDEO_RES, SdkPackets.wire(res));
            started(req.timestamp, res.resCode);
        });
        server.on(START_GAME, (c, p) -> {
            StartGameLiveReq req = SdkPackets.read(p, new StartGameLiveReq());
            StartGameLiveRes res = new StartGameLiveRes();
            res.seqId = req.seqId;
            res.timestamp = req.timestamp;
            res.resCode = start(c.uid, req.timestamp, GAME);
            c.send(START_GAME_RES, SdkPackets.wire(res));
            started(req.timestamp, res.resCode);
        });
        server.on(STOP, (c, p) -> {
            StopVideoLiveReq req = SdkPackets.read(p, new StopVideoLiveReq());
            StopVideoLiveRes res = new StopVideoLiveRes();
            res.seqId = req.seqId;
            res.timestamp = req.timestamp;
            Live live = lives.get(req.timestamp);
            res.resCode = live == null ? 0 : live.room.info.ownerUid == c.uid ? 0 : NOT_OWNER;
            if (live != null && res.resCode == 0) {
                res.uid = live.seconds();
                res.count = live.viewers.size();
                end(live);
            }
            c.send(STOP_RES, SdkPackets.wire(res));
        });
        server.on(AUTH_INFO, (c, p) -> {
            GetLiveAuthInfoReq req = SdkPackets.read(p, new GetLiveAuthInfoReq());
            GetLiveAuthInfoRes res = new GetLiveAuthInfoRes();
            res.seqId = req.seqId;
            res.timestamp = req.timestamp;
            res.flag = (short) (LiveApplyServer.approved(c.uid) ? 1 : 0);
            res.value = timeLeft(c.uid);
            res.flag2 = (short) Math.min(Short.MAX_VALUE, lived.getOrDefault(String.valueOf(c.uid), 0));
            res.x = lived.getOrDefault(c.uid + " " + LocalDate.now().toString().substring(0, 7), 0);
            // written as marshall2 writes it: its size2 counts neither x nor y
            c.send(AUTH_INFO_RES, Wire.of(res::marshall2));
        });
        server.on(BARRAGE, (c, p) -> {
            SendBarrageReq req = SdkPackets.read(p, new SendBarrageReq());
            Rooms.Room room = server.area(Rooms.class).rooms.get(req.roomId);
            SendBarrageRes res = new SendBarrageRes();
            res.seqId = req.seqId;
            res.resCode = room == null || !room.members.contains(c.uid) ? 501
                    : server.area(Wallets.class).pay(c.uid, 0, BARRAGE_DIAMONDS) ? 200 : NOT_ENOUGH_DIAMONDS;
            Map<String, String> sender = server.area(Users.class).profile(c.uid);
            String name = sender != null && sender.get("nick_name") != null ? sender.get("nick_name") : "";
            res.topContents = res.resCode == 200 ? name + ": " + req.text : "";
            res.bottomContents = "";
            c.send(BARRAGE_RES, wire(res));
            if (res.resCode == 200) {
                BarrageNotify barrage = new BarrageNotify();
                barrage.roomId = req.roomId;
                barrage.msg = req.text;
                barrage.nickName = name;
                barrage.url = "";
                Wire.push(server, room.members, BARRAGE_PUSH, wire(barrage));
            }
        });
        server.on(STATUS, (c, p) -> {
            GetVideoLiveStatusReq req = SdkPackets.read(p, new GetVideoLiveStatusReq());
            GetVideoLiveStatusRes res = new GetVideoLiveStatusRes();
            res.seqId = req.seqId;
            res.timestamp = req.timestamp;
            Live live = lives.get(req.timestamp);
            res.status = live != null ? 1 : 0;
            res.uid = live != null ? live.type : 0;
            c.send(STATUS_RES, SdkPackets.wire(res));
        });
    }

    /** The live running in the room, or null. */
    Live live(long roomId) {
        return lives.get(roomId);
    }

    /** Starts (or, when it runs already, keeps) the owner's live in the room: 0, or why not. */
    private int start(int uid, long roomId, int type) {
        Rooms.Room room = server.area(Rooms.class).rooms.get(roomId);
        if (room == null || room.info.ownerUid != uid) {
            return NOT_OWNER;
        } else if (!LiveApplyServer.approved(uid)) {
            return NOT_APPROVED;
        } else if (timeLeft(uid) <= 0) {
            return NO_TIME;
        }
        if (!lives.containsKey(roomId)) {
            Live live = new Live(room, type);
            lives.put(roomId, live);
            room.info.room_flag |= type;
            live.viewers.addAll(room.members);
            live.viewers.remove(uid);
            live.minutes = CLOCK.scheduleAtFixedRate(() -> {
                synchronized (server) {
                    minute(live);
                }
            }, 60, 60, TimeUnit.SECONDS);
        }
        return 0;
    }

    /** After a start's answer: the members learn the live started, the owner the time left. */
    private void started(long roomId, int code) {
        Live live = lives.get(roomId);
        if (code == 0 && live != null) {
            tell(live, true);
            remain(live);
        }
    }

    private void minute(Live live) {
        if (lives.get(live.room.info.roomId) != live) {
            return;
        }
        if (remain(live) <= 0) {
            LiveEndMsgPush push = new LiveEndMsgPush();
            push.uid = nextSeq++;
            push.timestamp = live.room.info.roomId;
            push.reason = live.room.info.ownerUid;
            server.push(live.room.info.ownerUid, END_PUSH, wire(push));
            end(live);
        }
    }

    /** Tells the owner the live time left; returns it. */
    private int remain(Live live) {
        int owner = live.room.info.ownerUid;
        LiveRemainTimePush push = new LiveRemainTimePush();
        push.seqId = nextSeq++;
        push.timestamp = live.room.info.roomId;
        push.uid = owner;
        push.remainTime = Math.max(0, timeLeft(owner) - live.seconds());
        server.push(owner, REMAIN_PUSH, wire(push));
        return push.remainTime;
    }

    /** Ends the live: its time is counted and the members learn it stopped. */
    private void end(Live live) {
        lives.remove(live.room.info.roomId);
        live.minutes.cancel(false);
        live.room.info.room_flag &= ~live.type;
        String owner = String.valueOf(live.room.info.ownerUid);
        String day = LocalDate.now().toString();
        for (String key : new String[] {owner, owner + " " + day.substring(0, 7), owner + " " + day}) {
            lived.merge(key, live.seconds(), Integer::sum);
        }
        tell(live, false);
    }

    /** Pushes the live's status to the room's members but its owner. */
    private void tell(Live live, boolean on) {
        PushVideoLiveStatus push = new PushVideoLiveStatus();
        push.seqId = nextSeq++;
        push.timestamp = live.room.info.roomId;
        push.timestamp2 = live.type;
        push.status = (short) (on ? 1 : 0);
        for (int member : live.room.members) {
            if (member != live.room.info.ownerUid) {
                server.push(member, STATUS_PUSH, wire(push));
            }
        }
    }

    /** Seconds of live time the host has left today, lives that run aside. */
    private int timeLeft(int uid) {
        return LIVE_TIME - lived.getOrDefault(uid + " " + LocalDate.now(), 0);
    }

    private static sg.bigo.svcapi.proto.Marshallable wire(Marshallable packet) {
        return SdkPackets.wire(packet);
    }
}
