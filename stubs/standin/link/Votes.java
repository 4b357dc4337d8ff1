/*
 * Part of the stand-in link server (see LinkServer): the votes made in rooms. A vote made in a room is pushed to
 * the room's members (those the server has seen in it); a room holds one open vote at a time (another is refused
 * with code 1 until it closes); each user's one choice is counted; the room's votes are listed newest first, and
 * their creator's delete drops one from the list.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

final class Votes implements LinkServer.Area {
    static final int CREATE = 1049997, CREATE_RES = 1050253, NOTIFY = 1050509;
    static final int VOTE = 1051021, VOTE_RES = 1051277;
    static final int HISTORY = 1051533, HISTORY_RES = 1051789;
    static final int RESULT = 1052045, RESULT_RES = 1052301;
    static final int DELETE = 1052813, DELETE_RES = 1053069;
    /** How long a vote stays open, in seconds (what the notice tells the room). */
    static final int DURATION = 30;

    static final class Vote {
        long id;
        long roomId;
        int creator;
        int time;
        String title;
        List<String> options;
        int[] counts;
        final Set<Integer> voters = new LinkedHashSet<>();
        boolean deleted;
    }

    private final LinkServer server;
    private final List<Vote> votes = new ArrayList<>();

    Votes(LinkServer server) {
        this.server = server;
        server.on(CREATE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt(); // uid
            int appId = in.getInt();
            int seqId = in.getInt();
            Vote v = new Vote();
            v.roomId = in.getLong();
            v.title = Wire.string(in);
            v.options = Wire.strings(in);
            v.id = votes.size() + 1;
            v.creator = client.uid;
            v.time = (int) (System.currentTimeMillis() / 1000);
            v.counts = new int[v.options.size()];
            int code = v.options.size() < 2 ? 400 : open(v.roomId, v.time) ? 1 : 200;
            boolean ok = code == 200;
            if (ok) {
                votes.add(v);
            }
            client.send(CREATE_RES, Wire.of(out -> out.putInt(client.uid).putInt(seqId).putLong(ok ? v.id : 0).putInt(code)));
            if (ok) {
                Wire.push(server, in(v.roomId, client.uid), NOTIFY, Wire.of(out -> {
                    out.putInt(appId).putInt(seqId).putLong(v.id).putInt(DURATION);
                    ProtoCodec.marshallString(out, v.title);
                    ProtoCodec.marshallCollection(out, v.options, String.class);
                    out.putInt(2);
                }));
            }
        });
        server.on(VOTE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            long roomId = in.getLong();
            Vote v = find(roomId, in.getLong());
            int option = in.getInt();
            in(roomId, client.uid);
            int code;
            if (v == null || option < 0 || option >= v.counts.length) {
                code = 404;
            } else if (!v.voters.add(client.uid)) {
                code = 409;
            } else {
                v.counts[option]++;
                code = 200;
            }
            client.send(VOTE_RES, Wire.of(out -> out.putInt(seqId).putInt(code)));
        });
        server.on(HISTORY, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            long roomId = in.getLong();
            int offset = in.getInt();
            int pageSize = in.getInt();
            in(roomId, client.uid);
            List<VoteHistoryInfo> page = new ArrayList<>();
            int skipped = 0;
            for (int i = votes.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                Vote v = votes.get(i);
                if (v.roomId != roomId || v.deleted || skipped++ < offset) {
                    continue;
                }
                VoteHistoryInfo h = new VoteHistoryInfo();
                h.voteId = v.id;
                h.title = v.title;
                h.timestamp = v.time;
                page.add(h);
            }
            client.send(HISTORY_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(200);
                ProtoCodec.marshallCollection(out, page, VoteHistoryInfo.class);
            }));
        });
        server.on(RESULT, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            long roomId = in.getLong();
            long voteId = in.getLong();
            Vote v = find(roomId, voteId);
            List<VoteItem> items = new ArrayList<>();
            for (int i = 0; v != null && i < v.counts.length; i++) {
                VoteItem item = new VoteItem();
                item.optionName = v.options.get(i);
                item.vote = v.counts[i];
                items.add(item);
            }
            client.send(RESULT_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(v != null ? 200 : 404).putLong(voteId);
                ProtoCodec.marshallString(out, v != null ? v.title : "");
                out.putInt(v != null ? v.time : 0);
                ProtoCodec.marshallCollection(out, items, VoteItem.class);
            }));
        });
        server.on(DELETE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            in.getInt(); // uid
            long voteId = in.getLong();
            Vote v = find(in.getLong(), voteId);
            int code = v == null ? 404 : v.creator != client.uid ? 403 : 200;
            if (code == 200) {
                v.deleted = true;
            }
            client.send(DELETE_RES, Wire.of(out -> out.putInt(seqId).putLong(voteId).putInt(code)));
        });
    }

    /** Whether the room has a vote that is still open at this time. */
    private boolean open(long roomId, int now) {
        for (Vote v : votes) {
            if (v.roomId == roomId && !v.deleted && now - v.time < DURATION) {
                return true;
            }
        }
        return false;
    }

    private Vote find(long roomId, long voteId) {
        for (Vote v : votes) {
            if (v.id == voteId && v.roomId == roomId && !v.deleted) {
                return v;
            }
        }
        return null;
    }

    /** Notes uid in the room; returns the room's users. */
    private Set<Integer> in(long roomId, int uid) {
        return server.area(RoomVisitors.class).in(roomId, uid);
    }
}
