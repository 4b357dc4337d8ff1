/*
 * Part of the stand-in link server (see LinkServer): the users each room has seen, that is those who sent the
 * room's votes, emotions and their queries; the room's pushes (a new vote, an emotion) go to them and to the users in
 * the room.
 */
package standin.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class RoomVisitors implements LinkServer.Area {
    private final Map<Long, Set<Integer>> rooms = new HashMap<>();
    private final LinkServer server;

    RoomVisitors(LinkServer server) {
        this.server = server;
    }

    /** Notes uid in the room; returns the room's users. */
    synchronized Set<Integer> in(long roomId, int uid) {
        Set<Integer> room = rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        room.add(uid);
        Set<Integer> users = new LinkedHashSet<>(room);
        users.addAll(server.area(Rooms.class).usersIn(roomId));
        return users;
    }
}
