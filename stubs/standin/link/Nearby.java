/*
 * Part of the stand-in link server (see LinkServer): where users are. Each user's device reports its place (its
 * last location fix, in millionths of a degree); a neighbour search answers the other users whose place the
 * server holds, reported within the search's time window, nearest first, with their distance in metres and the
 * name of their profile (the Users area). A profile's ask for users' coordinates and last ping (NearbyUsersReq 819741,
 * carrying the asker's place) is answered (819997, in NearbyUsersRes's layout) with each asked user whose place is
 * known: the place, its distance in metres from the asker's and, as the last ping, when it was reported (seconds);
 * a user whose place is not known is left out of the answer.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNameAck;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNeighborList;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRequestInfo;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ResCodeInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLocationReq;

public final class Nearby implements LinkServer.Area {
    /** A user's last reported place. */
    static final class Place {
        int longitude;
        int latitude;
        long at;
    }

    final Map<Integer, Place> places = new HashMap<>();
    private final LinkServer server;

    public Nearby(LinkServer server) {
        this.server = server;
        server.on(819229, (client, packet) -> {
            UserLocationReq req = SdkPackets.read(packet, new UserLocationReq());
            Place p = new Place();
            p.longitude = req.longitude;
            p.latitude = req.latitude;
            p.at = System.currentTimeMillis();
            places.put(client.uid, p);
            ResCodeInfo res = new ResCodeInfo();
            res.seqId = req.seqId;
            res.uid = client.uid;
            client.send(819485, SdkPackets.wire(res));
        });
        // the search carries the searcher's name, the time window (s) and the gender asked for (profiles hold none)
        server.on(25826, (client, packet) -> {
            FriendRequestInfo req = SdkPackets.read(packet, new FriendRequestInfo());
            FriendNameAck ack = new FriendNameAck();
            ack.appId = req.appId;
            ack.uid = req.uid;
            ack.seq = req.seq;
            ack.name = req.name;
            client.send(26082, SdkPackets.wire(ack));
            FriendNeighborList res = new FriendNeighborList();
            res.appId = req.appId;
            res.uid = req.uid;
            res.seq = req.seq;
            res.name = req.name;
            res.neighbors.addAll(near(client.uid, req.extraOne));
            client.send(26338, SdkPackets.wire(res));
        });
        server.on(819741, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // seqId, uid, the asker's longitude and latitude, the uids asked
            int seqId = in.getInt();
            in.getInt();
            Place asker = new Place();
            asker.longitude = in.getInt();
            asker.latitude = in.getInt();
            List<Integer> asked = new ArrayList<>();
            ProtoCodec.unMarshall(in, asked, Integer.class);
            asked.removeIf(uid -> !places.containsKey(uid));
            client.send(819997, Wire.of(b -> {
                b.putInt(seqId).putInt(client.uid).putInt(0).putInt(asked.size());
                for (int uid : asked) { // UserCoordinateAndLastPing: uid, longitude, latitude, areaCode, distance, lastPingTime, extras
                    Place p = places.get(uid);
                    b.putInt(uid).putInt(p.longitude).putInt(p.latitude).putInt(0).putInt(distance(asker, p))
                            .putInt((int) (p.at / 1000)).putInt(0);
                }
            }));
        });
    }

    /** The users other than uid whose place is known and reported within the window, nearest first. */
    List<NeighborInfo> near(int uid, int windowSeconds) {
        List<NeighborInfo> found = new ArrayList<>();
        Place here = places.get(uid);
        if (here == null) {
            return found;
        }
        long since = System.currentTimeMillis() - windowSeconds * 1000L;
        for (Map.Entry<Integer, Place> e : places.entrySet()) {
            if (e.getKey() == uid || e.getValue().at < since) {
                continue;
            }
            NeighborInfo n = new NeighborInfo();
            n.uid = e.getKey();
            Map<String, String> profile = server.area(Users.class).profile(n.uid);
            n.name = profile != null && profile.get("nick_name") != null ? profile.get("nick_name") : "";
            n.distance = distance(here, e.getValue());
            found.add(n);
        }
        found.sort((a, b) -> Integer.compare(a.distance, b.distance));
        return found;
    }

    /** Metres between two places on the earth's surface. */
    static int distance(Place a, Place b) {
        double lat1 = Math.toRadians(a.latitude / 1e6);
        double lat2 = Math.toRadians(b.latitude / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.longitude - a.longitude) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
