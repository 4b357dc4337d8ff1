/*
 * Part of the stand-in link server (see LinkServer): the receptionists who greet new users. The server appoints
 * them (appoint); each asks for its own state (hello message, no-disturb flag, the users greeted today and in
 * all) and sets its hello message and no-disturb flag; a user who has just signed up asks for the receptionists
 * who greet it: each receptionist with a hello message and not in no-disturb, whose count of greeted users grows.
 * The reception packets carry no seqId field: the request's field after the uid (the third after the uid and
 * nation for the new user's pull) is echoed as the answer's, as the general module reads them.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class Reception implements LinkServer.Area {
    static final int FLAG_MESSAGE_SET = 1, FLAG_NO_DISTURB = 2;

    /** A receptionist's state. */
    public static final class Receptionist {
        public long since;
        public String message = "";
        public int flags;
        public int today;
        public int total;
    }

    private final Map<Integer, Receptionist> receptionists = new LinkedHashMap<>();
    private final LinkServer server;

    public Reception(LinkServer server) {
        this.server = server;
        // a receptionist's own state (IntListReq: uid, seqId, the uids asked)
        server.on(734595, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            Receptionist r = receptionists.get(client.uid);
            client.send(734851, Wire.of(out -> {
                out.putInt(seqId);
                out.putInt(r != null ? 1 : 0);
                if (r != null) {
                    out.putInt(client.uid);
                    out.putInt(client.uid);
                    out.putLong(r.since);
                    out.putInt(0);
                    out.putInt(r.today);
                    out.putInt(r.total);
                    out.putInt(0);
                    out.putInt(r.flags);
                    ProtoCodec.marshall(out, r.message);
                }
            }));
        });
        // its setting (ReceptionNoticeReq: uid, seqId, what changed (1 the message, 2 the flag), message, no-disturb)
        server.on(735107, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            int changed = in.getInt();
            String message = Wire.string(in);
            boolean noDisturb = in.get() != 0;
            Receptionist r = receptionists.get(client.uid);
            if (r != null && (changed & 1) != 0) {
                r.message = message;
                r.flags |= FLAG_MESSAGE_SET;
            }
            if (r != null && (changed & 2) != 0) {
                r.flags = noDisturb ? r.flags | FLAG_NO_DISTURB : r.flags & ~FLAG_NO_DISTURB;
            }
            client.send(735363, Wire.of(out -> out.putInt(client.uid).putInt(seqId).putInt(r != null ? 1 : 0)));
        });
        // a new user's receptionists (ReceptionIdsReq: uid, nation code, seqId)
        server.on(732803, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            in.getInt();
            int seqId = in.getInt();
            Map<Integer, Receptionist> greeting = new LinkedHashMap<>();
            for (Map.Entry<Integer, Receptionist> e : receptionists.entrySet()) {
                Receptionist r = e.getValue();
                if (e.getKey() != client.uid && (r.flags & FLAG_MESSAGE_SET) != 0 && (r.flags & FLAG_NO_DISTURB) == 0) {
                    r.today++;
                    r.total++;
                    greeting.put(e.getKey(), r);
                }
            }
            client.send(733059, Wire.of(out -> {
                out.putInt(seqId);
                out.putInt(greeting.size());
                for (Map.Entry<Integer, Receptionist> e : greeting.entrySet()) {
                    out.putInt(e.getKey());
                    out.putLong(e.getValue().since);
                    ProtoCodec.marshall(out, e.getValue().message);
                }
            }));
        });
    }

    /** Makes a user a receptionist from now on; its state. */
    public Receptionist appoint(int uid) {
        synchronized (server) {
            Receptionist r = new Receptionist();
            r.since = System.currentTimeMillis() / 1000;
            receptionists.put(uid, r);
            return r;
        }
    }
}
