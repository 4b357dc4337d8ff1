/*
 * Stands in for the account server's bound IDs: the bind request (BindAccountReq, 136989) with action 1 binds the
 * ID to the sender's account unless another account holds it (409), action 4 gives it up; each is answered with
 * UpdateUserBindInfoRes (137245). The IDs bound are kept here.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.protocol.userinfo.BindAccountReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateUserBindInfoRes;

public final class AccountIds implements LinkServer.Area {
    static final int BIND_REQ_URI = 136989;
    static final int BIND_RES_URI = 137245;

    /** Bound ID -> the uid that holds it. */
    public final Map<String, Integer> owners = new HashMap<>();

    public AccountIds(LinkServer server) {
        server.on(BIND_REQ_URI, (client, packet) -> {
            BindAccountReq req = new BindAccountReq();
            ByteBuffer in = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            ProtoEncoder.skipHeader(in);
            req.unmarshall(in);
            UpdateUserBindInfoRes res = new UpdateUserBindInfoRes();
            res.seqId = req.seqId;
            res.resCode = bind(client.uid, req);
            client.send(BIND_RES_URI, wire(res));
        });
    }

    int bind(int uid, BindAccountReq req) {
        if (req.action == 1) {
            Integer owner = owners.get(req.bindIdentity);
            if (owner != null && owner != uid) {
                return 409;
            }
            owners.values().remove(uid);
            owners.put(req.bindIdentity, uid);
            return 200;
        }
        if (req.action == 4 && Integer.valueOf(uid).equals(owners.get(req.unbindIdentity))) {
            owners.remove(req.unbindIdentity);
            return 200;
        }
        return 400;
    }

    /** The app's packet in the server's wire form. */
    static Marshallable wire(final sg.bigo.xhalolib.sdk.proto.Marshallable p) {
        return new Marshallable() {
            public int size() {
                return p.size();
            }

            public ByteBuffer marshall(ByteBuffer out) {
                return p.marshall(out);
            }

            public void unmarshall(ByteBuffer in) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
