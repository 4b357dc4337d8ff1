/*
 * Part of the stand-in link server (see LinkServer): one-to-one calls. A channel request (PRequestChannel2, 4552)
 * opens a channel: a new session id and, for each member it names, a media server on this machine (no media runs
 * here) with the member's token, in the answer (PRequestChannel2Res, 4808). A member's join of a channel
 * (PJoinChannel, 5064) gets its media server (PJoinChannelRes, 1224), a leave (PLeaveChannel, 1480) its answer
 * (PLeaveChannelRes, 1736); a room's media channel goes through the same uris in the group call's own packets
 * (Rooms answers its join; its leave, CallRequest, is answered here with a CallResponseHeader). Each forwarded
 * packet (ForwardPacket, 2340) goes on to its target, when connected, with the sender's uid and a sequence of the
 * sender's in its header; a packet sent again as it was (the call code resends an unanswered signal) keeps its
 * sequence, so the target drops the copy. One to a user who is not connected goes nowhere: the caller hears
 * nothing back, as from one who is offline, and its wait ends the call.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import sg.bigo.sdk.call.proto.PJoinChannel;
import sg.bigo.sdk.call.proto.PJoinChannelRes;
import sg.bigo.sdk.call.proto.PLeaveChannel;
import sg.bigo.sdk.call.proto.PLeaveChannelRes;
import sg.bigo.sdk.call.proto.PRequestChannel2;
import sg.bigo.sdk.call.proto.PRequestChannel2Res;
import sg.bigo.sdk.call.proto.PUidInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.forward.ForwardPacket;

public final class Calls implements LinkServer.Area {
    static final int REQUEST_CHANNEL = 4552, REQUEST_CHANNEL_RES = 4808;
    static final int JOIN_CHANNEL = 5064, JOIN_CHANNEL_RES = 1224;
    static final int LEAVE_CHANNEL = 1480, LEAVE_CHANNEL_RES = 1736;
    static final int FORWARD = 2340;
    /** 127.0.0.1 as the packets carry an address. */
    static final int LOOPBACK = 0x0100007f;
    /** The p2p join's body; the room's (CallHeader) is shorter. */
    static final int P2P_JOIN_SIZE = new PJoinChannel().size();

    /** The channels opened: each member's token for its media server, by session id. */
    final Map<Integer, Map<Integer, byte[]>> channels = new HashMap<>();
    private final Random random = new Random();
    private int nextSid = 1;
    /** Each sender's last sequence, and the sequence of each packet forwarded lately. */
    private final Map<Integer, Integer> seqs = new HashMap<>();
    private final Map<ByteBuffer, Integer> forwarded = new LinkedHashMap<ByteBuffer, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ByteBuffer, Integer> eldest) {
            return size() > 256;
        }
    };

    public Calls(final LinkServer server) {
        server.on(REQUEST_CHANNEL, (client, packet) -> {
            PRequestChannel2 req = LinkServer.read(packet, new PRequestChannel2());
            PRequestChannel2Res res = new PRequestChannel2Res();
            res.seqId = req.seqId;
            res.sid = nextSid++;
            res.timestamp = res.serverTime = (int) (System.currentTimeMillis() / 1000);
            res.channelInfo.flags = req.flags;
            res.channelInfo.callerUid = client.uid;
            Map<Integer, byte[]> members = new LinkedHashMap<>();
            for (PUidInfo member : req.uidInfos) {
                members.put(member.uid, token());
                res.mediaServers.add(mediaServer(member.uid, members.get(member.uid)));
                if (member.uid != client.uid) {
                    res.channelInfo.calleeUid = member.uid;
                }
            }
            channels.put(res.sid, members);
            client.send(REQUEST_CHANNEL_RES, res);
        });
        final Rooms rooms = server.area(Rooms.class);
        server.on(JOIN_CHANNEL, (client, packet) -> {
            if (Wire.body(packet).remaining() != P2P_JOIN_SIZE) {
                rooms.joinMediaChannel(client, packet);
                return;
            }
            PJoinChannel req = LinkServer.read(packet, new PJoinChannel());
            PJoinChannelRes res = new PJoinChannelRes();
            res.seqId = req.seqId;
            res.uid = client.uid;
            Map<Integer, byte[]> members = channels.get(req.sid);
            if (members != null) {
                res.sid = req.sid;
                res.serverIp = LOOPBACK;
                res.timestamp = (int) (System.currentTimeMillis() / 1000);
                res.token = members.computeIfAbsent(client.uid, u -> token());
            }
            client.send(JOIN_CHANNEL_RES, res);
        });
        server.on(LEAVE_CHANNEL, (client, packet) -> {
            PLeaveChannel req = LinkServer.read(packet, new PLeaveChannel());
            Map<Integer, byte[]> members = channels.get(req.sid);
            if (members != null) {
                members.remove(client.uid);
                PLeaveChannelRes res = new PLeaveChannelRes();
                res.seqId = req.seqId;
                res.sid = req.sid;
                client.send(LEAVE_CHANNEL_RES, res);
                return;
            }
            // the room's form, CallRequest (reqId, srcId, uid, sid), answered as CallResponseHeader reads it: resCode, the same four
            ByteBuffer room = Wire.body(packet);
            client.send(LEAVE_CHANNEL_RES, Wire.of(out -> out.putShort((short) 200).put(room)));
        });
        server.on(FORWARD, (client, packet) -> {
            ByteBuffer body = Wire.body(packet);
            ByteBuffer copy = ByteBuffer.allocate(body.remaining()).put(body.duplicate());
            copy.flip();
            ForwardPacket forward = LinkServer.read(packet, new ForwardPacket());
            Integer seq = forwarded.get(copy);
            if (seq == null) {
                seq = seqs.merge(client.uid, 1, Integer::sum);
                forwarded.put(copy, seq);
            }
            forward.header.uid = client.uid;
            forward.header.seq = seq;
            server.push(forward.header.toUid, FORWARD, forward);
        });
    }

    private byte[] token() {
        byte[] token = new byte[8];
        random.nextBytes(token);
        return token;
    }

    private static PYYMediaServerInfo mediaServer(int uid, byte[] token) {
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.uid = uid;
        ms.serverIp = LOOPBACK;
        ms.timestamp = (int) (System.currentTimeMillis() / 1000);
        ms.token = token;
        IpInfo proxy = new IpInfo();
        proxy.ip = LOOPBACK;
        ms.ips.add(proxy);
        return ms;
    }
}
