/*
 * Part of the stand-in link server (see LinkServer): the users the server froze. It holds each freeze (its
 * type, 1: no rooms, and its end) and tells the frozen user at once when connected, and again on each login
 * while the freeze lasts, with the first commit's FrozenInfoRes (type, end, the server's now, the length).
 */
package standin.link;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;

public final class Freezes implements LinkServer.Area {
    private final LinkServer server;
    /** Each frozen user's freeze: type, end (server seconds), length (seconds). */
    private final Map<Integer, int[]> frozen = new ConcurrentHashMap<>();

    public Freezes(LinkServer server) {
        this.server = server;
        server.onLogin(client -> tell(client.uid));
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
