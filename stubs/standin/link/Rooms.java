/*
 * The stand-in server's voice rooms (standin.link.LinkServer area): the rooms made through it, with
 * their members, mic seats, topic and category, each carrying its owner's ID (the sign-in stand-in's) as
 * public_id. It answers the room categories, each category's room
 * list, a room's creation, search, login (and the call group and media channel that entering joins, and the call group's leave; a room its
 * owner locked with a password lets in only those who give it),
 * mic seats, chat, attribute (topic, name, category, lock) changes, kicks, member lists, the admins (the
 * owner makes and unmakes them; the admins may change the room's attributes and kick), the user's own
 * rooms, logout and the random room (and a member's voice activity in it), the room's dice (a face for
 * the owner and each seated user) and the call group's members, and pushes the seats, the chat, the
 * attribute changes (to all but the changer, who has the answer), the dice and the call group's members
 * to the room's connected members, and a room's invitation to the connected users invited (the friends'
 * invite) or to the inviter's connected fans (the fans' invite). It also answers a page of all the rooms,
 * the rooms of given ids, the ids of the rooms whose owners the user follows and the room each of given users is in. The
 * categories are the server's configuration; the live category (the app's video tab) lists the rooms
 * with a live running in them (Lives).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupNewFeatureHandler;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PCS_GetRoomCategoryRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.StringMapPacket;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.NotifyPlayDiceResult;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.PlayDiceRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PMediaUserInfo;
import standin.signin.SignInService;

public final class Rooms implements LinkServer.Area {
    /** Mic seats of a room, and their states: empty (4) and taken (1). */
    static final int SEATS = 8;
    static final byte SEAT_EMPTY = 4;
    static final byte SEAT_TAKEN = 1;
    /** The attributes a room keeps as fields: its name, topic and category. */
    static final short ATTR_NAME = 1;
    static final short ATTR_TOPIC = 4;
    static final short ATTR_CATEGORY = 7;
    /** The owner's lock (its value the password) and unlock (ChatRoomVoiceFragment.lockOrUnlockRoom). */
    static final short ATTR_LOCK = 2, ATTR_UNLOCK = 3;
    static final int PAGE = 20;
    static final long LIVE_CATEGORY = 4;
    /** The rooms given users are in (GeneralManager's request, answered as RoomInfoMapRes). */
    static final int USERS_ROOMS = 7305, USERS_ROOMS_RES = 7561;
    /** A random room's type. */
    static final int RANDOM = 4;

    /** One room. */
    static final class Room {
        final RoomInfo info = new RoomInfo();
        final Set<Integer> members = new LinkedHashSet<>();
        final Map<Short, MicUserStatus> seats = new TreeMap<>();
        final Set<Integer> admins = new LinkedHashSet<>();
        /** The media sid of the room's call group. */
        int sid;
        /** The most members the room held at once. */
        int peak;
        /** The members in the room's call group, and the number of its last member push. */
        final Set<Integer> callMembers = new LinkedHashSet<>();
        long callPushes;
        /** The password a locked room asks of those who enter it. */
        String password;

        Room(long id, int owner, String name) {
            info.roomId = id;
            info.ownerUid = owner;
            info.public_id = SignInService.idOf(owner);
            info.roomName = name;
            info.type = 0;
            for (short s = 1; s <= SEATS; s++) {
                MicUserStatus seat = new MicUserStatus();
                seat.status = SEAT_EMPTY;
                seats.put(s, seat);
            }
        }
    }

    private final LinkServer server;
    final List<RoomCategoryItem> categories = new ArrayList<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** Room ids are never given twice in one process, even by a server started anew (the app keeps what it knew of a room by its id). */
    private static long nextRoomId = 100001;
    /** The call group's answers are told apart by this sequence (their first field). */
    private int nextAnswerSeq = 1;
    private final java.util.Random dice = new java.util.Random();

    public Rooms(LinkServer server) {
        this.server = server;
        category(1, "Chat");
        category(2, "Music");
        category(3, "Games");
        category(LIVE_CATEGORY, "Video");
        server.on(StringMapPacket.uri, this::categories);
        server.on(ChatRoomHandler.CATEGORY_ROOM_LIST, this::categoryRooms);
        server.on(ChatRoomHandler.CREATE_ROOM, this::create);
        server.on(ChatRoomHandler.SEARCH_ROOM, this::search);
        server.on(ChatRoomHandler.MY_ROOMS, this::myRooms);
        server.on(ChatRoomHandler.LOGIN_ROOM, this::login);
        server.on(15491, this::joinCallGroup);
        server.on(16003, this::leaveCallGroup);
        server.on(5064, this::joinMediaChannel);
        server.on(ChatRoomHandler.LOGOUT_ROOM, this::logout);
        server.on(ChatRoomHandler.MIC_STATUS, this::micStatus);
        server.on(ChatRoomHandler.MIC_OPERATE, this::micOperate);
        server.on(ChatRoomHandler.ROOM_PAYLOAD, this::chat);
        server.on(ChatRoomHandler.MODIFY_ROOM_ATTR, this::modifyAttr);
        server.on(ChatRoomHandler.KICK_USER, this::kick);
        server.on(ChatRoomHandler.BATCH_INVITE_USER, this::inviteFriends);
        server.on(ChatRoomHandler.BATCH_INVITE_FANS, this::inviteFans);
        server.on(ChatRoomHandler.ROOM_USERS_PAGE, this::usersPage);
        server.on(ChatRoomHandler.ROOM_MEMBERS, this::members);
        server.on(ChatRoomHandler.UPDATE_ADMINS, this::updateAdmins);
        server.on(ChatRoomHandler.JOIN_RANDOM_ROOM, this::joinRandom);
        server.on(ChatRoomHandler.LEAVE_RANDOM_ROOM, this::leaveRandom);
        server.on(GroupNewFeatureHandler.ROOM_PEAK, this::peak);
        server.on(ChatRoomHandler.PULL_ROOM_LIST, this::roomList);
        server.on(ChatRoomHandler.PULL_ROOM_INFOS, this::roomsOfIds);
        server.on(ChatRoomHandler.FOLLOW_ROOM_IDS, this::followedRooms);
        server.on(ChatRoomHandler.RANDOM_ROOM_ACTIVE_DATA, this::activeData);
        server.on(USERS_ROOMS, this::usersRooms);
        server.on(PlayDiceRequest.uri, this::dice);
        server.on(18307, this::callMembers);
    }

    private void category(long id, String name) {
        RoomCategoryItem item = new RoomCategoryItem();
        item.categoryId = id;
        item.categoryName = name;
        categories.add(item);
    }

    private RoomCategoryItem categoryOf(long id) {
        for (RoomCategoryItem c : categories) {
            if (c.categoryId == id) {
                return c;
            }
        }
        return null;
    }

    // ---- reading and writing the packets' bodies

    /** A request's body, after its header. */
    static final class In {
        final ByteBuffer b;

        In(ByteBuffer packet) {
            b = Wire.body(packet);
        }

        int i() {
            return b.getInt();
        }

        long l() {
            return b.getLong();
        }

        short s() {
            return b.getShort();
        }

        byte y() {
            return b.get();
        }

        String str() {
            byte[] s = new byte[b.getShort() & 0xffff];
            b.get(s);
            return new String(s, StandardCharsets.UTF_8);
        }

        List<Integer> ints() {
            List<Integer> out = new ArrayList<>();
            for (int n = b.getInt(); n > 0; n--) {
                out.add(b.getInt());
            }
            return out;
        }

        Map<Short, String> shortStrings() {
            Map<Short, String> out = new LinkedHashMap<>();
            for (int n = b.getInt(); n > 0; n--) {
                short k = b.getShort();
                out.put(k, str());
            }
            return out;
        }
    }

    /** An answer's body, written field by field. */
    static final class Out implements Marshallable {
        private ByteBuffer b = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);

        Out i(int v) {
            b.putInt(v);
            return this;
        }

        Out l(long v) {
            b.putLong(v);
            return this;
        }

        Out s(int v) {
            b.putShort((short) v);
            return this;
        }

        Out y(int v) {
            b.put((byte) v);
            return this;
        }

        Out str(String v) {
            ProtoCodec.marshall(b, v == null ? "" : v);
            return this;
        }

        Out bytes(byte[] v) {
            ProtoCodec.marshall(b, v);
            return this;
        }

        Out ints(Iterable<Integer> v) {
            List<Integer> list = new ArrayList<>();
            v.forEach(list::add);
            b.putInt(list.size());
            list.forEach(b::putInt);
            return this;
        }

        Out map(Map<?, ?> v) {
            ProtoCodec.marshall(b, v, Object.class);
            return this;
        }

        Out packet(sg.bigo.xhalolib.sdk.proto.Marshallable p) {
            p.marshall2(b);
            return this;
        }

        Out seats(Map<Short, MicUserStatus> seats) {
            return map(seats);
        }

        /** A room as RoomInfo reads it. */
        Out room(RoomInfo r) {
            l(r.roomId).i(r.sid).i(r.ownerUid).str(r.roomName).i(r.userCount).i(r.timeStamp).y(r.isLocked)
                    .i(r.public_id).s(r.room_flag).str(r.topic).i(r.distance).str(r.tag);
            return map(r.attrs);
        }

        Out rooms(List<Room> list) {
            i(list.size());
            for (Room r : list) {
                r.info.userCount = r.members.size();
                room(r.info);
            }
            return this;
        }

        @Override
        public int size() {
            return b.position();
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            ByteBuffer body = b.duplicate();
            body.flip();
            out.put(body);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            throw new UnsupportedOperationException();
        }
    }

    private static int res(int uri) {
        return ChatRoomHandler.res(uri);
    }

    private Room room(long id) {
        return rooms.get(id);
    }

    /** The users in room id now: none when it stands nowhere. */
    Set<Integer> usersIn(long id) {
        Room r = room(id);
        return r != null ? new LinkedHashSet<>(r.members) : new LinkedHashSet<>();
    }

    // ---- lists

    private void categories(LinkServer.Client c, ByteBuffer p) {
        PCS_GetRoomCategoryRes res = new PCS_GetRoomCategoryRes();
        res.seqId = new In(p).i();
        res.resCode = 200;
        res.roomCategoryList.addAll(categories);
        res.categoryDesc = "Pick the tag that fits your room";
        c.send(PCS_GetRoomCategoryRes.uri, new Out().packet(res));
    }

    /** The rooms of the asked category after the asked room id, a page at a time; the page's last id comes back. */
    private void categoryRooms(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        int seqId = in.i();
        long after = in.l();
        in.l();
        Map<String, String> extras = new LinkedHashMap<>();
        for (int n = in.i(); n > 0; n--) {
            String k = in.str();
            extras.put(k, in.str());
        }
        String category = extras.get("category_id");
        List<Room> page = new ArrayList<>();
        long last = after;
        for (Room r : rooms.values()) {
            boolean listed = String.valueOf(LIVE_CATEGORY).equals(category) ? (r.info.room_flag & Lives.VIDEO) != 0
                    : category != null && category.equals(r.info.attrs.get("category_id"));
            if (r.info.roomId > after && page.size() < PAGE && listed) {
                page.add(r);
                last = r.info.roomId;
            }
        }
        c.send(ChatRoomHandler.CATEGORY_ROOM_LIST_RES, new Out().i(seqId).i(200).l(last).rooms(page).map(extras));
    }

    /** Rooms whose name holds the text, or whose id it is. */
    private void search(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        String key = in.str().trim();
        List<Room> found = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (!key.isEmpty() && (r.info.roomName.contains(key) || String.valueOf(r.info.roomId).equals(key))) {
                found.add(r);
            }
        }
        c.send(res(ChatRoomHandler.SEARCH_ROOM), new Out().i(uid).i(seqId).y(0).rooms(found));
    }

    /** A page of the rooms (the random rooms aside): count rooms after the skipped ones (a page when 0), and their total. */
    private void roomList(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        in.i(); // longitude
        in.i(); // latitude
        int skip = in.i();
        short fetch = in.s();
        int count = fetch > 0 ? fetch : PAGE;
        List<Room> open = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.info.type != RANDOM) {
                open.add(r);
            }
        }
        List<Room> page = open.subList(Math.min(skip, open.size()), Math.min(skip + count, open.size()));
        c.send(res(ChatRoomHandler.PULL_ROOM_LIST), new Out().i(uid).i(seqId).y(0).rooms(page).i(open.size()));
    }

    /** The rooms of the ids asked that stand. */
    private void roomsOfIds(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        List<Room> found = new ArrayList<>();
        for (int n = in.i(); n > 0; n--) {
            Room r = room(in.l());
            if (r != null) {
                found.add(r);
            }
        }
        c.send(res(ChatRoomHandler.PULL_ROOM_INFOS), new Out().i(uid).i(seqId).y(0).rooms(found));
    }

    /** The ids of the rooms whose owners the user follows (the Follows area's), from index start to end. */
    private void followedRooms(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int appId = in.i();
        int seqId = in.i();
        int start = in.i();
        int end = in.i();
        Set<Integer> followed = server.area(Follows.class).followsOf(c.uid).keySet();
        List<Long> ids = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.info.type != RANDOM && followed.contains(r.info.ownerUid)) {
                ids.add(r.info.roomId);
            }
        }
        List<Long> page = ids.subList(Math.min(start, ids.size()), Math.min(Math.max(start, end), ids.size()));
        Out out = new Out().i(appId).i(seqId).y(0).i(page.size());
        page.forEach(out::l);
        c.send(res(ChatRoomHandler.FOLLOW_ROOM_IDS), out);
    }

    /** A member's voice activity in its random room, which the server takes (14: not in such a room). */
    private void activeData(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        int result = r != null && r.members.contains(c.uid) ? 200 : 14;
        c.send(res(ChatRoomHandler.RANDOM_ROOM_ACTIVE_DATA), new Out().i(uid).i(seqId).i(result));
    }

    /** The room each of the given users is in, by user (those in none left out). */
    private void usersRooms(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Out out = new Out().i(uid).i(seqId).y(0);
        Map<Integer, Room> roomsOf = new LinkedHashMap<>();
        for (int user : in.ints()) {
            for (Room r : rooms.values()) {
                if (r.members.contains(user)) {
                    roomsOf.put(user, r);
                }
            }
        }
        out.i(roomsOf.size());
        for (Map.Entry<Integer, Room> e : roomsOf.entrySet()) {
            e.getValue().info.userCount = e.getValue().members.size();
            out.i(e.getKey()).room(e.getValue().info);
        }
        c.send(USERS_ROOMS_RES, out);
    }

    private void myRooms(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        List<Room> mine = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.info.ownerUid == uid) {
                mine.add(r);
            }
        }
        c.send(res(ChatRoomHandler.MY_ROOMS), new Out().i(uid).i(seqId).y(0).rooms(mine));
    }

    // ---- a room

    /** A new room named as asked, owned by the asker: its id comes back. */
    private void create(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        int seqId = in.i();
        String name = in.str();
        Room r = new Room(nextRoomId++, c.uid, name);
        rooms.put(r.info.roomId, r);
        c.send(res(ChatRoomHandler.CREATE_ROOM), new Out().l(r.info.roomId).i(seqId).y(0));
    }

    /** Enters the room (14: no such room); the answer tells whether the member owns it, and the live running in it (Lives). */
    private void login(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        String password = in.str();
        // a locked room lets in its owner and those who give its password: none given asks it (25), a wrong one is refused (2)
        int code = r == null ? 14 : r.info.isLocked == 0 || r.info.ownerUid == c.uid || password.equals(r.password) ? 0 : password.isEmpty() ? 25 : 2;
        if (code == 0) {
            r.members.add(c.uid);
            r.peak = Math.max(r.peak, r.members.size());
        }
        boolean owner = r != null && r.info.ownerUid == c.uid;
        Lives.Live live = r != null ? server.area(Lives.class).live(r.info.roomId) : null;
        if (live != null && !owner) {
            live.viewers.add(c.uid);
        }
        c.send(res(ChatRoomHandler.LOGIN_ROOM), new Out().i(uid).i(seqId).y(code).y(owner ? 1 : 0).y(0).y(0).y(0)
                .y(live != null ? 1 : 0).i(live != null ? live.type : 0));
    }

    /** The room's call group: the member joins it, and the room's media sid comes back (as role). */
    private void joinCallGroup(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        long gid = in.l();
        Room r = room(gid);
        if (r != null && r.sid == 0) {
            r.sid = (int) (gid & 0x7fffffff);
        }
        int code = r != null && r.members.contains(c.uid) ? 200 : 404;
        c.send(15747, new Out().i(nextAnswerSeq++).i(code).l(gid).i(r != null ? r.sid : 0).i(0).i(0));
        if (code == 200) {
            r.callMembers.add(c.uid);
            pushCallMembers(r);
        }
    }

    /** The call group's leave (UserStatusReq): the member is off the room's call, and the gid comes back (IdTimestampRes, 16259). */
    private void leaveCallGroup(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        long gid = in.l();
        Room r = room(gid);
        c.send(16259, new Out().i(nextAnswerSeq++).l(gid));
        if (r != null) {
            leaveCall(r, c.uid);
        }
    }

    /** The member is off the room's call; the others on it learn its members. */
    private void leaveCall(Room r, int uid) {
        if (r.callMembers.remove(uid)) {
            pushCallMembers(r);
        }
    }

    /** The call group's members, pushed to them (MediaUsersInfo, 20611) when one joins and when the seats change: those
     *  on the mic (the owner and the seated users) and the others, in the call (state 8); no volumes (speakers), as no
     *  media runs here. A member whose last push number is not the one before asks for the whole list (18307). */
    private void pushCallMembers(Room r) {
        Map<Integer, PMediaUserInfo> onMic = new LinkedHashMap<>();
        Map<Integer, PMediaUserInfo> others = new LinkedHashMap<>();
        for (int uid : r.callMembers) {
            (uid == r.info.ownerUid || seatOf(r, uid) != null ? onMic : others).put(uid, inCall());
        }
        Out push = new Out().l(r.info.roomId).map(onMic).map(others).map(new LinkedHashMap<Integer, Short>())
                .l(++r.callPushes).s(0);
        for (int uid : r.callMembers) {
            server.push(uid, 20611, push);
        }
    }

    /** The whole list of the call group's members (PGroupMediaInfo, 18563). */
    private void callMembers(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        long gid = in.l();
        Room r = room(gid);
        Map<Integer, PMediaUserInfo> all = new LinkedHashMap<>();
        for (int uid : r != null ? r.callMembers : new LinkedHashSet<Integer>()) {
            all.put(uid, inCall());
        }
        c.send(18563, new Out().i(nextAnswerSeq++).l(gid).str("").l(System.currentTimeMillis()).map(all));
    }

    private static PMediaUserInfo inCall() {
        PMediaUserInfo state = new PMediaUserInfo();
        state.userLevel = 8;
        return state;
    }

    private static MicUserStatus seatOf(Room r, int uid) {
        for (MicUserStatus seat : r.seats.values()) {
            if (seat.uid == uid) {
                return seat;
            }
        }
        return null;
    }

    /** The room's media channel: a cookie and one media proxy (this machine; no media runs here). */
    void joinMediaChannel(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int reqId = in.i();
        in.i();
        int sid = in.i();
        Out out = new Out().s(200).i(reqId).i(c.uid).i(sid).i(c.uid).bytes(new byte[] {1}).i(0).i(0);
        out.i(1).i(0x0100007f).i(0).i(0).i(0);
        c.send(1224, out);
    }

    /** Leaves the room: the member's seat empties, and the others learn the seats. */
    private void logout(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        if (r != null) {
            leave(r, c.uid);
        }
        c.send(res(ChatRoomHandler.LOGOUT_ROOM), new Out().i(uid).i(seqId).y(0));
    }

    private void leave(Room r, int uid) {
        r.members.remove(uid);
        leaveCall(r, uid);
        boolean seated = false;
        for (MicUserStatus seat : r.seats.values()) {
            if (seat.uid == uid) {
                seat.uid = 0;
                seat.status = SEAT_EMPTY;
                seated = true;
            }
        }
        if (seated) {
            pushSeats(r);
        }
    }

    private void micStatus(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        int seqId = in.i();
        long roomId = in.l();
        Room r = room(roomId);
        c.send(res(ChatRoomHandler.MIC_STATUS), new Out().l(roomId).i(seqId).i(0)
                .seats(r != null ? r.seats : new TreeMap<Short, MicUserStatus>()).y(r != null ? 0 : 14));
    }

    /** Seat operations: 1 takes an empty seat (seat 0: any), 2 leaves it (or takes its member off, for the owner or an admin), 8 (the
     *  owner's or an admin's invite) puts the invited member of the room on the empty seat (seat 0: any), 7 (theirs too)
     *  takes the seat's member off. The answer names the user the operation seats or frees: the invited member, the one
     *  taken off, else the asker. */
    private void micOperate(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        int seqId = in.i();
        Room r = room(in.l());
        short seatNum = in.s();
        short op = in.s();
        int target = op == 8 ? in.i() : 0; // only an invite (8) carries its target
        int code = 1;
        int named = op == 8 ? target : c.uid; // an invite seats its target
        if (r != null && seatNum == 0 && (op == 1 || op == 8)) {
            // seat 0: any empty seat (the random room's joiner asks so)
            for (Map.Entry<Short, MicUserStatus> e : r.seats.entrySet()) {
                if (seatNum == 0 && e.getValue().status == SEAT_EMPTY) {
                    seatNum = e.getKey();
                }
            }
        }
        MicUserStatus seat = r != null ? r.seats.get(seatNum) : null;
        if (seat != null && r.members.contains(c.uid)) {
            boolean invites = op == 8 && (r.info.ownerUid == c.uid || r.admins.contains(c.uid)) && r.members.contains(target);
            if ((op == 1 || invites) && seat.status == SEAT_EMPTY) {
                for (MicUserStatus s : r.seats.values()) {
                    if (s.uid == named) {
                        s.uid = 0;
                        s.status = SEAT_EMPTY;
                    }
                }
                seat.uid = named;
                seat.status = SEAT_TAKEN;
                code = 0;
            } else if (op == 2 && seat.uid == c.uid) {
                seat.uid = 0;
                seat.status = SEAT_EMPTY;
                code = 0;
            } else if ((op == 2 || op == 7) && seat.status == SEAT_TAKEN && (r.info.ownerUid == c.uid || r.admins.contains(c.uid))) {
                named = seat.uid;
                seat.uid = 0;
                seat.status = SEAT_EMPTY;
                code = 0;
            }
        }
        c.send(res(ChatRoomHandler.MIC_OPERATE), new Out().i(seqId).i(named).s(code).s(seat != null ? seat.status : 0));
        if (code == 0) {
            pushSeats(r);
        }
    }

    private void pushSeats(Room r) {
        Out push = new Out().l(r.info.roomId).seats(new TreeMap<Short, MicUserStatus>()).seats(r.seats)
                .l(System.currentTimeMillis()).s(0);
        for (int uid : r.members) {
            server.push(uid, ChatRoomHandler.MIC_SEATS_PUSH, push);
        }
        pushCallMembers(r); // those on the mic changed
    }

    /** A chat payload: the room's members get it (the sender too, when asked). */
    private void chat(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        boolean includeSelf = in.y() != 0;
        int oriUri = in.i();
        String payload = in.str();
        int code = r != null && r.members.contains(c.uid) ? 0 : 2;
        c.send(ChatRoomHandler.ROOM_PAYLOAD_RES, new Out().i(uid).i(seqId).s(code));
        if (code == 0) {
            Out push = new Out().i(c.uid).i(seqId).l(r.info.roomId).i(oriUri).bytes(payload.getBytes(StandardCharsets.UTF_8));
            for (int member : r.members) {
                if (member != c.uid || includeSelf) {
                    server.push(member, ChatRoomHandler.ROOM_BROADCAST_PUSH, push);
                }
            }
        }
    }

    /** The owner (or an admin) changes the room's name, topic, category or another attribute. */
    private void modifyAttr(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        long roomId = in.l();
        Map<Short, String> attrs = in.shortStrings();
        Room r = room(roomId);
        int code = r == null ? 14 : r.info.ownerUid == c.uid || r.admins.contains(c.uid) ? 0 : 1;
        if (code == 0) {
            for (Map.Entry<Short, String> e : attrs.entrySet()) {
                String v = e.getValue() == null ? "" : e.getValue();
                if (e.getKey() == ATTR_NAME) {
                    r.info.roomName = v;
                } else if (e.getKey() == ATTR_TOPIC) {
                    r.info.topic = v;
                } else if (e.getKey() == ATTR_LOCK || e.getKey() == ATTR_UNLOCK) {
                    r.info.isLocked = (byte) (e.getKey() == ATTR_LOCK ? 1 : 0);
                    r.password = v;
                } else if (e.getKey() == ATTR_CATEGORY) {
                    RoomCategoryItem category = categoryOf(Long.parseLong(v));
                    r.info.attrs.put("category_id", v);
                    r.info.tag = category != null ? category.categoryName : "";
                } else {
                    r.info.attrs.put(String.valueOf(e.getKey()), v);
                }
            }
        }
        c.send(res(ChatRoomHandler.MODIFY_ROOM_ATTR), new Out().i(uid).i(seqId).l(roomId).y(code).i(0));
        if (code == 0) {
            Out push = new Out().i(c.uid).l(roomId).map(attrs);
            for (int member : r.members) {
                if (member != c.uid) {
                    server.push(member, ChatRoomHandler.ROOM_ATTR_PUSH, push);
                }
            }
        }
    }

    /** The room's dice (PlayDiceRequest): option 0 draws a face, 1 to 6, for the owner and for each user on a seat;
     *  option 1 (the owner ends the round) draws none. Every member gets the result (NotifyPlayDiceResult). */
    private void dice(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int seqId = in.i();
        long roomId = in.l();
        byte option = in.y();
        Room r = room(roomId);
        Map<Integer, Short> faces = new LinkedHashMap<>();
        if (r == null || !r.members.contains(c.uid)) {
            c.send(NotifyPlayDiceResult.uri, new Out().i(seqId).l(roomId).s(404).map(faces).y(option));
            return;
        }
        if (option == 0) {
            faces.put(r.info.ownerUid, (short) (1 + dice.nextInt(6)));
            for (MicUserStatus seat : r.seats.values()) {
                if (seat.status == SEAT_TAKEN) {
                    faces.put(seat.uid, (short) (1 + dice.nextInt(6)));
                }
            }
        }
        Out push = new Out().i(seqId).l(roomId).s(200).map(faces).y(option);
        for (int member : r.members) {
            server.push(member, NotifyPlayDiceResult.uri, push);
        }
    }

    /** The owner (or an admin) sends members out of the room: the ones sent out come back. */
    private void kick(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        List<Integer> asked = in.ints();
        List<Integer> out = new ArrayList<>();
        int code = r == null ? 14 : r.info.ownerUid == c.uid || r.admins.contains(c.uid) ? 0 : 1;
        if (code == 0) {
            for (int kicked : asked) {
                if (kicked != r.info.ownerUid && r.members.contains(kicked)) {
                    leave(r, kicked);
                    out.add(kicked);
                }
            }
        }
        c.send(res(ChatRoomHandler.KICK_USER), new Out().i(uid).ints(out).i(seqId).y(code));
    }

    /** The friends' invite (ContactChooseActivity's): 200 where the room stands, 14 where it does not; each invited
     *  user who is connected gets the room's invitation (the build's only invitation push, the fans' notice). */
    private void inviteFriends(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        List<Integer> invited = in.ints();
        int seqId = in.i();
        Room r = room(in.l());
        in.s();
        String msg = in.str();
        c.send(res(ChatRoomHandler.BATCH_INVITE_USER), new Out().i(uid).i(seqId).s(r == null ? 14 : 200));
        if (r != null) {
            Map<String, String> me = server.area(Users.class).profile(c.uid);
            invite(c.uid, invited, seqId, me != null ? me.get("nick_name") : "", r, msg, 0);
        }
    }

    /** The owner's invite of his room's fans, answered as the friends' invite; each fan of his (one who follows him)
     *  who is connected gets the room's invitation. */
    private void inviteFans(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int seqId = in.i();
        String nickName = in.str();
        long roomId = in.l();
        in.str();
        String msg = in.str();
        int extra = in.i();
        Room r = room(roomId);
        c.send(res(ChatRoomHandler.BATCH_INVITE_FANS), new Out().i(r == null ? 14 : 200).i(seqId).l(roomId).i(extra));
        if (r != null) {
            invite(c.uid, server.area(Follows.class).listOf(c.uid, Follows.FANS), seqId, nickName, r, msg, extra);
        }
    }

    /** Pushes the room's invitation from the inviter (BatchNoticeFansForRoomRes, ROOM_INVITE_PUSH, its time in seconds)
     *  to those of the invited users who are connected. */
    private void invite(int inviter, List<Integer> invited, int seqId, String nickName, Room r, String msg, int extra) {
        Out push = new Out().i(seqId).i(inviter).str(nickName).l(r.info.roomId).str(r.info.roomName).str(msg).i(extra)
                .l(System.currentTimeMillis() / 1000);
        for (int uid : invited) {
            server.push(uid, ChatRoomHandler.ROOM_INVITE_PUSH, push);
        }
    }

    /** A page of the room's members after the asked uid; the answer's type is 1 on the last page. */
    private void usersPage(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i();
        int seqId = in.i();
        int after = in.i();
        short count = in.s();
        long roomId = in.l();
        Room r = room(roomId);
        List<Integer> page = new ArrayList<>();
        boolean started = after == 0;
        int left = 0;
        if (r != null) {
            for (int uid : r.members) {
                if (started && page.size() < count) {
                    page.add(uid);
                } else if (started) {
                    left++;
                }
                started |= uid == after;
            }
        }
        c.send(res(ChatRoomHandler.ROOM_USERS_PAGE), new Out().i(seqId).i(0).l(roomId).i(left == 0 ? 1 : 0).ints(page));
    }

    /** The room's admins (the app's PullChatRoomAdminReq; the owner is not among them). */
    private void members(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seqId = in.i();
        Room r = room(in.l());
        c.send(res(ChatRoomHandler.ROOM_MEMBERS), new Out().i(uid).ints(r != null ? r.admins : new ArrayList<Integer>()).i(seqId).y(r != null ? 0 : 14));
    }

    /** The owner makes members admins of the room and others no longer (RoomDefendListReq): the admins come back (RoomCrownInfoRes). */
    private void updateAdmins(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int appId = in.i();
        int seqId = in.i();
        long roomId = in.l();
        List<Integer> added = in.ints();
        List<Integer> removed = in.ints();
        Room r = room(roomId);
        int code = r == null ? 14 : r.info.ownerUid == c.uid ? 0 : 1;
        if (code == 0) {
            r.admins.addAll(added);
            r.admins.removeAll(removed);
        }
        c.send(res(ChatRoomHandler.UPDATE_ADMINS), new Out().i(appId).i(seqId).l(roomId).i(code)
                .ints(r != null ? r.admins : new ArrayList<Integer>()));
    }

    // ---- the random room

    /** Puts the asker in the open room with the fewest members (a new one when none is open). */
    private void joinRandom(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int seqId = in.i();
        Room pick = null;
        for (Room r : rooms.values()) {
            if (r.info.type == RANDOM && (pick == null || r.members.size() < pick.members.size())) {
                pick = r;
            }
        }
        if (pick == null) {
            pick = new Room(nextRoomId++, c.uid, "Random room");
            pick.info.type = RANDOM;
            rooms.put(pick.info.roomId, pick);
        }
        pick.members.add(c.uid);
        pick.peak = Math.max(pick.peak, pick.members.size());
        c.send(res(ChatRoomHandler.JOIN_RANDOM_ROOM), new Out().i(200).i(seqId).s(0).l(pick.info.roomId)
                .i(pick.info.ownerUid).str(pick.info.roomName).map(new LinkedHashMap<Integer, String>()));
    }

    private void leaveRandom(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        int uid = in.i();
        int seq = in.i();
        long roomId = in.l();
        Room r = room(roomId);
        if (r != null) {
            leave(r, c.uid);
        }
        c.send(res(ChatRoomHandler.LEAVE_RANDOM_ROOM), new Out().i(uid).i(seq).l(roomId).s(r != null ? 200 : 14));
    }

    // ---- the room's user peak

    /** The most members room roomId held at once (AppRoomUserPeakReq, answered as GetRoomUserPeakAck). */
    private void peak(LinkServer.Client c, ByteBuffer p) {
        In in = new In(p);
        in.i(); // appId
        int seqId = in.i();
        int uid = in.i();
        long roomId = in.l();
        Room r = room(roomId);
        c.send(GroupNewFeatureHandler.ROOM_PEAK_RES, new Out().i(seqId).i(uid).l(roomId).i(r != null ? r.peak : 0).s(r != null ? 0 : 14));
    }
}
