/*
 * Part of the stand-in link server (see LinkServer): the share-to-gain rewards. Each user gains a channel's
 * coins (qq, weixin, sms ...) once: a reward request (the first commit's BindPhoneReq with flag 2, answered
 * BindPhoneRes) is granted the first time (result 0 and the coins) and refused after (result 2, already
 * gained); the pull of the rewards (InviteRewardReq, answered InviteRewardRes) lists the channels gained and the
 * coins they brought.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.dialback.InviteRewardReq;

public final class ShareRewards implements LinkServer.Area {
    static final int REWARD = 777416;
    static final int REWARD_RES = 777672;
    static final int PULL = 777928;
    static final int PULL_RES = 778184;
    /** The coins one channel's share brings. */
    static final int CHANNEL_COINS = 10;

    /** Each user's channels gained, in the order gained. */
    final Map<Integer, Set<String>> gained = new ConcurrentHashMap<>();

    public ShareRewards(LinkServer server) {
        server.on(REWARD, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            in.getInt();
            long telephone = in.getLong();
            int seqId = in.getInt();
            String channel = Wire.string(in);
            boolean first = gained.computeIfAbsent(client.uid, uid -> new LinkedHashSet<>()).add(channel);
            client.send(REWARD_RES, Wire.of(out -> {
                out.putInt(appId);
                out.putInt(client.uid);
                out.putLong(telephone);
                out.putInt(seqId);
                ProtoCodec.putString(out, channel);
                out.putInt(first ? CHANNEL_COINS : 0);
                out.putInt(first ? 0 : 2);
                out.put((byte) 0);
            }));
        });
        server.on(PULL, (client, packet) -> {
            InviteRewardReq req = SdkPackets.read(packet, new InviteRewardReq());
            Set<String> channels = gained.getOrDefault(client.uid, Set.of());
            client.send(PULL_RES, Wire.of(out -> {
                out.putInt(req.appId);
                out.putInt(client.uid);
                out.putLong(req.phoneNo);
                out.putInt(req.seqId);
                out.putInt(channels.size() * CHANNEL_COINS);
                out.putInt(0);
                ProtoCodec.marshall(out, new ArrayList<>(channels), String.class);
            }));
        });
    }
}
