/*
 * Part of the stand-in link server (see LinkServer): the users the server froze. It holds each freeze (its
 * type, 1: no rooms, and its end) and tells the frozen user at once when connected, and again on each login
 * while the freeze lasts, with the first commit's FrozenInfoRes (type, end, the server's now, the length). It answers
 * the frozen status of given users (AppUserMgr's 706185, the call log's): those of them frozen, with their freezes.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;

public final class Freezes implements LinkServer.Area {
    static final int STATUS = 706185, STATUS_RES = 706441;
    private final LinkServer server;
    /** Each frozen user's freeze: type, end (server seconds), length (seconds). */
    private final Map<Integer, int[]> frozen = new ConcurrentHashMap<>();

    public Freezes(LinkServer server) {
        this.server = server;
        server.onLogin(client -> tell(client.uid));
        server.on(STATUS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int reqId = in.getInt();
            List<int[]> found = new ArrayList<>();
            for (int n = in.getInt(); n > 0; n--) {
                int uid = in.getInt();
                int[] f = frozen.get(uid);
                if (f != null && f[1] > now()) {
                    found.add(new int[] {uid, f[0], f[1], f[2]});
                }
            }
            int now = now();
            client.send(STATUS_RES, Wire.of(out -> {
                out.putInt(reqId).putInt(found.size());
                for (int[] f : found) {
                    out.putInt(f[0]).putShort((short) f[1]).putInt(now).putInt(f[2]).putInt(f[3]);
                }
            }));
        });
    }

    /** Freezes a user for this many seconds (type 1: kept out of the rooms). */
    public void freeze(int uid, short type, int seconds) {
        frozen.put(uid, new int[] {type, now() + seconds, seconds});
        tell(uid);
    }

    private void tell(int uid) {
        int[] f = frozen.get(uid);
        if (f == null || f[1] <= now()) {
            return;
        }
        int now = now();
        server.push(uid, AppUserMgr.FROZEN_INFO_URI, Wire.of(out -> {
            out.putInt(0).putShort((short) f[0]).putInt(f[1]).putInt(now).putInt(f[2]);
        }));
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
