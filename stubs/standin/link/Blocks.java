/*
 * Part of the stand-in link server (see LinkServer): the users each user blocked, as the user set them through
 * the app. The blacklist (the privacy settings' list: BuddyManager's blacklist op, flag 1 adds and 2 removes, and
 * its pull) and the call block list (the shield list: its op and pull) are kept apart. A call block op is
 * answered with the user's blacklist, which the app takes as the whole list to sync after a removal.
 */
package standin.link;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.xhalolib.sdk.protocol.friend.BlockedUidListRequest;
import sg.bigo.xhalolib.sdk.protocol.friend.CallBlockListResponse;
import sg.bigo.xhalolib.sdk.protocol.friend.TripleIntPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidListByteFlagsPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidListExtPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorNotify;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorOpPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorPacket;

final class Blocks implements LinkServer.Area {
    static final int BLACKLIST_OP = 515869, BLACKLIST_OP_RES = 516125;
    static final int BLACKLIST = 520989, BLACKLIST_RES = 521245;
    static final int CALL_BLOCK_OP = 586525, CALL_BLOCK_OP_RES = 586781;
    static final int CALL_BLOCKS = 587037, CALL_BLOCKS_RES = 587293;
    /** An op's flag that adds its uids; another removes them. */
    static final byte ADD = 1;

    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final Map<Integer, Set<Integer>> callBlocks = new HashMap<>();

    Blocks(LinkServer server) {
        server.on(BLACKLIST_OP, (client, packet) -> {
            UidVectorPacket req = SdkPackets.read(packet, new UidVectorPacket());
            change(of(blacklists, client.uid), req.uidList, req.flag);
            UidVectorOpPacket res = new UidVectorOpPacket();
            res.myUid = req.myUid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uidList = req.uidList;
            res.flag = req.flag;
            res.op = ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
            client.send(BLACKLIST_OP_RES, SdkPackets.wire(res));
        });
        server.on(BLACKLIST, (client, packet) -> {
            TripleIntPacket req = SdkPackets.read(packet, new TripleIntPacket());
            UidVectorNotify res = new UidVectorNotify();
            res.myUid = req.myUid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uidList.addAll(of(blacklists, client.uid));
            client.send(BLACKLIST_RES, SdkPackets.wire(res));
        });
        server.on(CALL_BLOCK_OP, (client, packet) -> {
            UidListExtPacket req = SdkPackets.read(packet, new UidListExtPacket());
            change(of(callBlocks, client.uid), req.uidList, req.flag);
            UidListByteFlagsPacket res = new UidListByteFlagsPacket();
            res.myUid = req.myUid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uidList = new ArrayList<>(of(blacklists, client.uid));
            res.flagA = req.flag;
            client.send(CALL_BLOCK_OP_RES, SdkPackets.wire(res));
        });
        server.on(CALL_BLOCKS, (client, packet) -> {
            BlockedUidListRequest req = SdkPackets.read(packet, new BlockedUidListRequest());
            CallBlockListResponse res = new CallBlockListResponse();
            res.seq = req.seq;
            res.uidList.addAll(of(callBlocks, client.uid));
            client.send(CALL_BLOCKS_RES, SdkPackets.wire(res));
        });
    }

    private static Set<Integer> of(Map<Integer, Set<Integer>> lists, int uid) {
        return lists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static void change(Set<Integer> list, Collection<Integer> uids, byte flag) {
        if (flag == ADD) {
            list.addAll(uids);
        } else {
            list.removeAll(uids);
        }
    }
}
