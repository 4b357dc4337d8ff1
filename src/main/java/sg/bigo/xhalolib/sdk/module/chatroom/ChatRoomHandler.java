/*
 * Runs the chat-room requests of the service and turns the link's answers and room pushes into
 * callbacks. Each sending method fills a request packet with a fresh seqId from the link and files
 * something to match the answer by: the caller's listener in requestCallbacks, the request itself
 * in pendingRequests, or an entry keyed by room id or by uri for the subscriptions. It then
 * encodes and sends the packet and posts a timeout task on the worker handler. The constructor
 * registers this object for every answer and push uri, so all of them enter through onData, which
 * fixes the byte order, skips the header and lets handle pick a branch by uri. Answer branches
 * remove the waiting entry under its map's lock and call back only when one was found. Pushes need
 * no entry and go to roomCallback, notifyGroups, the hidden-room dice map or, for invitations, an
 * app broadcast.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.iheima.outlets.OutletConstants;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomRes2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchNoticeFansForRoomRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.ChatMessageReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetGroupExtension;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetGroupExtensionRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomCrownValueReq2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomCrownValueRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomStatusReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomStatusRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomUserPeakAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicStatusMapRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicStatusNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PCS_GetRoomCategoryRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullChatRoomAdminReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullRoomListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullRoomListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullRoomStatusReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullRoomUidListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullShowRoomReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PullShowRoomRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomCodeResponse;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomAttrPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomCrownInfoRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomDefendListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomDetailRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtrasReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomFlagNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdOpRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdsReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoList;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomJoinReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomKeyReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomLeaveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomMemberListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomNameReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomOpRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomPayloadPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomPingReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomQueryReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResCodeRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResultAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResultPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomSeqReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomSeqReq2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomStateMsg;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomStateRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomStatusRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SubscribeRoomListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextMsg;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUidLongRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUidRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUserListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUserPeakReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.StringMapPacket;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateGroupExtension;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateGroupExtensionRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.IntLongIntRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.IntegerMapResponse;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.IntegerSetRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.MixedMapResponse;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoListResponse;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntPairReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntShortReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntShortRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntTextReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntTripleReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntTripleRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomLongShortReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomLongShortRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomLongTextReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomStrListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomTextReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomUidLongRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.ShortMapRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.NotifyPlayDiceResult;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service side of the chat-room requests: sends each request on the link, keeps its listener
 * under the request's seqId in requestCallbacks (or the request itself in pendingRequests, where
 * the outcome goes to roomCallback) until the answer or the timeout task (ChatRoomHandler$N and the
 * *Timeout classes) takes it out, and reports the outcome.
 *
 * Uris: a request's uri is (n << 8 | 0x89) and its answer's ((n + 1) << 8 | 0x89). The first commit
 * names the numbers of the room categories (189577), the category room list (RoomExtrasReq 190089 /
 * RoomInfoList 190345), the room creation (256393), the room search (258441, as GeneralManager sends
 * it), the login (259465), the invites (261513, 265609), the room-list subscription (262281, 262793),
 * the room chat payload (4489 / 4745), the random room join (699273), its frozen info (706185) and
 * the fans' invite (821277); the other requests of the same service take free numbers of those blocks.
 */
public final class ChatRoomHandler implements PushListener {
    static final String TAG = "ChatRoomHandler";

    /**
     * Builds a request uri from its number n: shift it left one byte and set the low byte to 0x89.
     * For n = 1003 this is 1003 * 256 + 137 = 256905, the LOGOUT_ROOM request.
     */
    private static int uri(int n) {
        return n << 8 | 0x89;
    }

    /** The answer's uri of a request's uri. */
    public static int res(int reqUri) {
        // Adding 256 raises the number part by one and keeps the low byte, which is the same as
        // ((n + 1) << 8 | 0x89): LOGOUT_ROOM 256905 gives 257161. The constructor listens for this
        // value for every request in its list, and send passes it to the link as the awaited
        // answer.
        return reqUri + 256;
    }

    /**
     * The category pair takes its uris from the packet classes; the answer's uri is registered as
     * it is among the constructor's answers rather than through res.
     */
    public static final int CATEGORY_ROOM_LIST = RoomExtrasReq.uri;
    public static final int CATEGORY_ROOM_LIST_RES = RoomInfoList.uri;
    /**
     * The plain numbers have the same form as uri(n): 256393 is 1001 << 8 | 0x89, so
     * res(CREATE_ROOM) is 256649, the uri that handle's create branch matches.
     */
    public static final int CREATE_ROOM = 256393;
    public static final int LOGOUT_ROOM = uri(1003);
    public static final int MIC_OPERATE = uri(1005);
    public static final int MIC_STATUS = uri(1007);
    public static final int SEARCH_ROOM = 258441;
    public static final int KICK_USER = uri(1011);
    public static final int LOGIN_ROOM = 259465;
    public static final int UPDATE_TOPIC = uri(1015);
    public static final int GET_TOPIC = uri(1017);
    public static final int MODIFY_ROOM_ATTR = uri(1019);
    public static final int INVITE_USER = 261513;
    public static final int SUBSCRIBE_ROOM_LIST = 262281;
    public static final int CANCEL_SUBSCRIBE_ROOM_LIST = 262793;
    /**
     * These four requests (1028, 1030, 1032, 1034) take even numbers, so their answers take the
     * odd numbers after them, e.g. 1028's answer is 1029; a new constant must avoid both the
     * number of a request and the number after it.
     */
    public static final int SUBSCRIBE_MIC_STATUS = uri(1028);
    public static final int CANCEL_SUBSCRIBE_MIC_STATUS = uri(1030);
    public static final int SPECIAL_ROOMS = uri(1032);
    public static final int BROWSE_ROOM_LOGIN = uri(1034);
    public static final int BATCH_INVITE_USER = 265609;
    public static final int PULL_ROOM_LIST = uri(1039);
    public static final int PULL_ROOM_INFOS = uri(1041);
    public static final int MY_ROOMS = uri(1043);
    public static final int FOLLOW_ROOM_IDS = uri(1045);
    public static final int ROOM_USERS_PAGE = uri(1047);
    public static final int ROOM_MEMBERS = uri(1049);
    public static final int UPDATE_ADMINS = uri(1051);
    public static final int CROWN_VALUE = uri(1053);
    public static final int USER_BAN_INFO = uri(1055);
    public static final int BAN_USER_POST = uri(1057);
    public static final int SHOW_ROOMS = uri(1059);
    public static final int ROOM_STATUS = uri(1061);
    public static final int FRIEND_ROOM_NUM = uri(1063);
    public static final int RECALL_TIME = uri(1065);
    /** The room chat payload (RoomPayloadPush) and its answer. */
    public static final int ROOM_PAYLOAD = 4489;
    /**
     * 4745 equals res(ROOM_PAYLOAD), since 4489 is 17 << 8 | 0x89; sendChatRoomMsg names it
     * directly as the awaited answer and the constructor registers it among the answers.
     */
    public static final int ROOM_PAYLOAD_RES = 4745;
    public static final int BATCH_INVITE_FANS = 821277;

    /**
     * JOIN_RANDOM_ROOM 699273 is 2731 << 8 | 0x89 and RANDOM_ROOM_FROZEN 706185 is 2758 << 8 |
     * 0x89; the requests between them use numbers of the same block, odd up to 2741 and even from
     * 2746.
     */
    public static final int JOIN_RANDOM_ROOM = 699273;
    public static final int LEAVE_RANDOM_ROOM = uri(2733);
    public static final int RENAME_RANDOM_ROOM = uri(2735);
    public static final int KICK_RANDOM_ROOM_USER = uri(2737);
    public static final int RANDOM_ROOM_OWNER = uri(2739);
    public static final int RANDOM_ROOM_USER_INFO = uri(2741);
    public static final int RANDOM_ROOM_TOPICS = uri(2746);
    public static final int RANDOM_ROOM_ACTIVE_DATA = uri(2748);
    public static final int RANDOM_ALBUM = uri(2750);
    public static final int ADD_RANDOM_ALBUM = uri(2752);
    public static final int REMOVE_RANDOM_ALBUM = uri(2754);
    public static final int UPDATE_RANDOM_ALBUM = uri(2756);
    public static final int RANDOM_ROOM_FROZEN = 706185;

    /** Pushed to the room's members: its mic seats changed. */
    public static final int MIC_SEATS_PUSH = uri(1067);
    /** Pushed to the room's members: its attributes changed (RoomAttrPush). */
    public static final int ROOM_ATTR_PUSH = uri(1069);
    /** Pushed to the room's members: a member's payload (RoomBroadcastPush), e.g. a chat line (its uri ROOM_CHAT_URI), or
     *  another module's packet under its own uri (the coin game's status, 908). */
    public static final int ROOM_BROADCAST_PUSH = 5001;
    /**
     * The oriUri that marks a room payload as a chat line: sendChatRoomMsg stamps it on outgoing
     * payloads, and handle sends broadcasts carrying it to roomCallback.onBytesUpdated and all
     * others to notifyGroups.
     */
    public static final int ROOM_CHAT_URI = 79753;
    /** Pushed to the room's members: a face given in the room (GiveFaceNotification). The first commit names no uri for it:
     *  the free number after the face packets' block (734089 to 734857, the service's GiftManager). */
    public static final int FACE_GIVEN_PUSH = 735113;
    /** Pushed to a gift's receiver (the gift module's too): the gift given (GiveGiftNotification), in the room it names. */
    public static final int GIFT_GIVEN_PUSH = 720777;
    /** Pushed to an invited user: a room invitation (BatchNoticeFansForRoomRes: the fans' invite's fields, its inviter
     *  and time). The first commit names no uri for it:
     *  the free number after the fans' invite (821277) and its answer (821533). */
    public static final int ROOM_INVITE_PUSH = 821789;

    /** A request waiting for its answer: the listener the answer goes to. */
    static final class PendingRequest {
        /**
         * The stored callback: an app listener, null when updateChatRoomAdmins is given none, or,
         * for pullRoomUsers and pullRoomMembers, the request packet itself. handle checks its type
         * with instanceof, or casts it for the admin list, before calling.
         */
        Object listener;
        Object data;
    }

    /**
     * Listener entries by seqId. expect and take change it only while holding its monitor, so a
     * put from a sending call and a remove from onData never run on the HashMap together.
     */
    final Map<Integer, PendingRequest> requestCallbacks = new HashMap<>();
    /** Requests whose outcome goes to roomCallback: the request itself, by seqId. */
    final Map<Integer, Object> pendingRequests = new HashMap<>();
    /** Mic-status (un)subscriptions waiting, by room id (one per room). */
    final Map<Long, Object> pendingSubscribes = new HashMap<>();
    /** Room-list (un)subscriptions waiting, by the request's uri (one of each at a time). */
    final Map<Integer, Object> pendingRoomListRequests = new HashMap<>();
    /** Where the room answers go: the group module's event listener (generic names, see GroupCallbackAdapter). */
    public volatile IGroupEventListener roomCallback;
    /** Where a room push of another module's packet goes: the group module's chat-room listeners. */
    public volatile sg.bigo.xhalolib.sdk.module.group.GroupManager notifyGroups;
    /** Where a room invitation goes to the app, as a broadcast (BgCallReceiver takes it). */
    public volatile Context context;
    /** The room whose screen is hidden (GroupServiceModule.setFlag; 0: none), and the dice results that came for it since. */
    public volatile long hiddenRoom;
    /**
     * handle's dice branch merges into it or clears it, and only for pushes about hiddenRoom.
     * Being a ConcurrentHashMap, it may be read while those updates run.
     */
    public final Map<Integer, Short> hiddenRoomDice = new java.util.concurrent.ConcurrentHashMap<>();
    final NetworkClient statReporter;
    private final ProtocolSender link;
    /**
     * The worker handler that runs every timeout task, each posted Timeouts.REQUEST_TIMEOUT after
     * its request is sent.
     */
    private final Handler handler = MainHandler.getWorker();

    /**
     * Registration happens only here: an answer uri that is not registered never reaches onData,
     * so a new request constant must be added to requests, or its answer to answers when that
     * answer's uri is not res of the request.
     */
    public ChatRoomHandler(ProtocolSender link, NetworkClient statReporter) {
        this.link = link;
        this.statReporter = statReporter;
        // Uris listened for as they are: the push uris, and answers whose uri is not derived by
        // res from a request, such as the category answers.
        int[] answers = {PCS_GetRoomCategoryRes.uri, CATEGORY_ROOM_LIST_RES, ROOM_PAYLOAD_RES, MIC_SEATS_PUSH, ROOM_BROADCAST_PUSH,
                ROOM_ATTR_PUSH, NotifyPlayDiceResult.uri, FACE_GIVEN_PUSH, GIFT_GIVEN_PUSH, ROOM_INVITE_PUSH};
        // Request uris, each registered as res(uri): LOGIN_ROOM 259465 is heard as 259721,
        // CREATE_ROOM 256393 as 256649.
        int[] requests = {CREATE_ROOM, LOGOUT_ROOM, MIC_OPERATE, MIC_STATUS, SEARCH_ROOM, KICK_USER, LOGIN_ROOM, UPDATE_TOPIC,
                GET_TOPIC, MODIFY_ROOM_ATTR, INVITE_USER, SUBSCRIBE_ROOM_LIST, CANCEL_SUBSCRIBE_ROOM_LIST, SUBSCRIBE_MIC_STATUS,
                CANCEL_SUBSCRIBE_MIC_STATUS, SPECIAL_ROOMS, BROWSE_ROOM_LOGIN, BATCH_INVITE_USER, PULL_ROOM_LIST, PULL_ROOM_INFOS,
                MY_ROOMS, FOLLOW_ROOM_IDS, ROOM_USERS_PAGE, ROOM_MEMBERS, UPDATE_ADMINS, CROWN_VALUE, USER_BAN_INFO, BAN_USER_POST,
                SHOW_ROOMS, ROOM_STATUS, FRIEND_ROOM_NUM, RECALL_TIME, BATCH_INVITE_FANS, JOIN_RANDOM_ROOM, LEAVE_RANDOM_ROOM,
                RENAME_RANDOM_ROOM, KICK_RANDOM_ROOM_USER, RANDOM_ROOM_OWNER, RANDOM_ROOM_USER_INFO, RANDOM_ROOM_TOPICS,
                RANDOM_ROOM_ACTIVE_DATA, RANDOM_ALBUM, ADD_RANDOM_ALBUM, REMOVE_RANDOM_ALBUM, UPDATE_RANDOM_ALBUM, RANDOM_ROOM_FROZEN};
        for (int uri : answers) {
            link.registerPushListener(uri, this);
        }
        for (int uri : requests) {
            link.registerPushListener(res(uri), this);
        }
    }

    // ---- sending

    private int seq() {
        // Each request takes a new seqId from the link; the answer echoes it back and handle uses
        // it to find the waiting entry.
        return link.nextSeqId();
    }

    /** Keeps listener under seqId until the answer or timeout comes. */
    private void expect(int seqId, Object listener) {
        PendingRequest pending = new PendingRequest();
        pending.listener = listener;
        // The put runs under the same lock that take uses. A null listener still makes an entry,
        // so the answer can be matched and, for the admins update, still reach roomCallback.
        synchronized (requestCallbacks) {
            requestCallbacks.put(seqId, pending);
        }
    }

    /** Keeps the request under seqId; its outcome goes to roomCallback. */
    private void expectRoom(int seqId, Object req) {
        // The whole request is kept because several answers need its fields, such as the room id,
        // seat, operation or attribute map, to build their callback.
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, req);
        }
    }

    /**
     * Sends first, then arms the timeout. Callers must file their entry with expect, expectRoom or
     * a subscription map before calling this, since an answer that arrives before its entry exists
     * finds nothing and is dropped.
     */
    private void send(int uri, Marshallable req, Runnable timeout) {
        link.send(ProtoCodec.encode(uri, req), res(uri));
        // The timeout task is posted whether or not an answer comes in time; nothing here removes
        // it from the handler when the answer arrives.
        handler.postDelayed(timeout, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Removes and returns the entry for seqId, or null when none is kept, because it was already
     * taken or never filed; every caller in handle then skips its callback.
     */
    private PendingRequest take(int seqId) {
        synchronized (requestCallbacks) {
            return requestCallbacks.remove(seqId);
        }
    }

    /**
     * Same as take for the requests kept for roomCallback: the first remove for a seqId wins and
     * any later one gets null.
     */
    private Object takeRoom(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    // ---- room lists and categories

    /** Asks for the room categories (the request below their answer's uri); the listener hears them or the code. */
    public void getRoomCategory(IGetRoomCategoryListener listener) {
        StringMapPacket req = new StringMapPacket();
        req.seqId = seq();
        expect(req.seqId, listener);
        // Sent under StringMapPacket's own uri and awaited on PCS_GetRoomCategoryRes.uri, which
        // the constructor registers directly; the timeout is posted by hand rather than through
        // send.
        link.send(ProtoCodec.encode(StringMapPacket.uri, req), PCS_GetRoomCategoryRes.uri);
        handler.postDelayed(new ChatRoomHandler$3(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /** A page of one category's rooms from startId on (0: from the start); the listener hears them with the id the next page starts from. */
    public void pullCategoryRoomList(int sortType, long startId, long categoryId, GetCategoryRoomListListener listener) {
        RoomExtrasReq req = new RoomExtrasReq();
        // sortType is carried in the packet's appId field and the starting id in roomId.
        req.appId = sortType;
        req.seqId = seq();
        req.roomId = startId;
        // The uid is widened to long with the sign bits masked off, so a uid whose int value is
        // negative, e.g. -2, is sent as 4294967294.
        req.uid = link.uid() & 0xffffffffL;
        // The category id travels as a decimal string in the extras map under the key category_id.
        req.extras.put("category_id", String.valueOf(categoryId));
        expect(req.seqId, listener);
        link.send(ProtoCodec.encode(CATEGORY_ROOM_LIST, req), CATEGORY_ROOM_LIST_RES);
        handler.postDelayed(new ChatRoomHandler$2(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /** A page of the room list: fetchCount rooms after skipNum of the rooms of roomType. */
    public void pullRoomList(int skipNum, int fetchCount, int roomFlag, byte roomType, IGetRoomListListener listener) {
        PullRoomListReq req = new PullRoomListReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.skipNum = skipNum;
        // The count and the flag are narrowed to short: a value above 32767 wraps, e.g. 40000
        // becomes -25536.
        req.fetchCount = (short) fetchCount;
        req.roomFlag = (short) roomFlag;
        req.roomType = roomType;
        expect(req.seqId, listener);
        send(PULL_ROOM_LIST, req, new PullRoomListTimeout(this, req.seqId));
    }

    /** The rooms of these ids. */
    public void pullRoomInfos(long[] roomIds, IGetRoomListListener listener) {
        RoomIdsReq req = new RoomIdsReq();
        req.uid = link.uid();
        req.seqId = seq();
        // Each id is copied into the packet's list in order; an empty array sends an empty list.
        for (long id : roomIds) {
            req.roomIds.add(id);
        }
        expect(req.seqId, listener);
        // The timeout task keeps the asked ids as well as the seqId.
        send(PULL_ROOM_INFOS, req, new PullRoomInfosTimeout(this, req.seqId, roomIds));
    }

    /** The rooms that the user owns. */
    public void pullMyRoomInfo(GetMyRoomListener listener) {
        RoomPingReq req = new RoomPingReq();
        req.uid = link.uid();
        req.seqId = seq();
        expect(req.seqId, listener);
        send(MY_ROOMS, req, new PullMyRoomInfoTimeout(this, req.seqId));
    }

    /** The ids of the rooms the user follows, from index start to end. */
    public void pullFollowRoomIds(int start, int end, GetFollowRoomIdsListener listener) {
        PullRoomStatusReq req = new PullRoomStatusReq();
        // The uid goes in appId, start in roomId and end in type.
        req.appId = link.uid();
        req.seqId = seq();
        req.roomId = start;
        req.type = end;
        expect(req.seqId, listener);
        send(FOLLOW_ROOM_IDS, req, new ChatRoomHandler$4(this, req.seqId));
    }

    /** Rooms whose name or id holds key; the answer goes to roomCallback.onRoomListUpdate. */
    public void searchRoom(String key, short kind) {
        RoomTextMsg req = new RoomTextMsg();
        req.uid = link.uid();
        req.seqId = seq();
        req.text = key;
        req.kind = kind;
        // The request itself is kept, though the search answer only checks that something is kept
        // under its seqId.
        expectRoom(req.seqId, req);
        send(SEARCH_ROOM, req, new ChatRoomHandler$13(this, req.seqId, key));
    }

    /** The special rooms of roomType; the answer goes to roomCallback.onByteListUpdate. */
    public void pullSpecialRooms(byte roomType) {
        RoomQueryReq req = new RoomQueryReq();
        req.uid = link.uid();
        req.seqId = seq();
        // The room type is kept in flag so the answer's branch can hand it back, narrowed to byte,
        // together with the list.
        req.flag = roomType;
        expectRoom(req.seqId, req);
        send(SPECIAL_ROOMS, req, new ChatRoomHandler$17(this, req.seqId, roomType));
    }

    /** The rooms shown on the show page; only a failure has a listener call. */
    public void pullShowRoom(PullShowRoomListener listener) {
        PullShowRoomReq req = new PullShowRoomReq();
        req.seqId = seq();
        req.uid = link.uid();
        expect(req.seqId, listener);
        send(SHOW_ROOMS, req, new ChatRoomHandler$26(this, req.seqId));
    }

    /** Pushes of the room list from now on; the answer goes to roomCallback.onGroupDismissed. */
    public void subscribeRoomList() {
        RoomIdReq req = new RoomIdReq();
        req.seqId = seq();
        req.uid = link.uid();
        // Keyed by the request's uri, not its seqId: a second subscribe before the first answer
        // replaces the entry, the first answer takes it and the second answer then finds nothing,
        // so roomCallback hears only once.
        synchronized (pendingRoomListRequests) {
            pendingRoomListRequests.put(SUBSCRIBE_ROOM_LIST, req);
        }
        send(SUBSCRIBE_ROOM_LIST, req, new ChatRoomHandler$15(this));
    }

    /** Ends the room-list pushes; the answer goes to roomCallback.onGroupRevoked. */
    public void cancelSubscribeRoomList() {
        RoomUidRequest req = new RoomUidRequest();
        req.uid = link.uid();
        req.seqId = seq();
        // Shares the map with subscribeRoomList under its own key, so a pending subscribe and a
        // pending cancel can wait side by side.
        synchronized (pendingRoomListRequests) {
            pendingRoomListRequests.put(CANCEL_SUBSCRIBE_ROOM_LIST, req);
        }
        send(CANCEL_SUBSCRIBE_ROOM_LIST, req, new ChatRoomHandler$16(this));
    }

    /** How many of the user's friends are in rooms. */
    public void getFriendRoomNum(IntResultListener listener) {
        RoomPingReq req = new RoomPingReq();
        req.uid = link.uid();
        req.seqId = seq();
        expect(req.seqId, listener);
        send(FRIEND_ROOM_NUM, req, new GetFriendRoomNumTimeout(this, req.seqId));
    }

    // ---- a room: create, enter, leave

    /** Creates a room named roomName (roomId 0: a new one); the answer goes to roomCallback.onByteIntUpdate. */
    public void createChatRoom(String roomName, long roomId) {
        RoomTextReq req = new RoomTextReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.strText = roomName;
        req.roomId = roomId;
        // The kept request only lets the answer be matched by seqId; the room id reported comes
        // from the answer's own fields.
        expectRoom(req.seqId, req);
        Logger.info(TAG, "createChatRoom " + roomName);
        send(CREATE_ROOM, req, new ChatRoomHandler$45(this, req.seqId, roomName));
    }

    /** Logs uid into room roomId (token: the room's password); the answer goes to roomCallback.onSettingsChanged. */
    public void loginRoom(int uid, long roomId, String token, byte flag, int extra) {
        RoomInfoReq req = new RoomInfoReq();
        // The uid comes from the caller rather than from the link.
        req.uid = uid;
        req.seqId = seq();
        req.roomId = roomId;
        req.strText = token;
        req.flag = flag;
        // extra is carried in the packet's count field.
        req.count = extra;
        expectRoom(req.seqId, req);
        Logger.info(TAG, "loginRoom roomId=" + roomId);
        send(LOGIN_ROOM, req, new ChatRoomHandler$48(this, req.seqId, roomId));
    }

    /** Enters room roomId to look at it (flag, inviteTimestamp: how it was reached); the answer goes to roomCallback.onTripleRemoved. */
    public void loginCustomerServiceRoom(long roomId, byte flag, int inviteTimestamp) {
        RoomNameReq req = new RoomNameReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        req.strText = "";
        req.flag = flag;
        // The invite time is carried in count; flag and time are also handed to the timeout task.
        req.count = inviteTimestamp;
        expectRoom(req.seqId, req);
        send(BROWSE_ROOM_LOGIN, req, new ChatRoomHandler$18(this, req.seqId, flag, inviteTimestamp));
    }

    /** Leaves room roomId; the answer goes to roomCallback.onByteRemoved. */
    public void logoutChatRoom(long roomId) {
        RoomJoinReq req = new RoomJoinReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        // The answer's branch takes the room id it reports from this kept request.
        expectRoom(req.seqId, req);
        Logger.info(TAG, "logoutChatRoom roomId=" + roomId);
        send(LOGOUT_ROOM, req, new LogoutChatRoomTimeout(this, req.seqId, roomId));
    }

    // ---- in a room

    /** Operation op on mic seat seatNum (param: its target, e.g. an invited uid); the answer goes to roomCallback.onTripleUpdated. */
    public void userMicOperate(long roomId, short seatNum, short op, int param) {
        RoomVersionedReq req = new RoomVersionedReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        // Seat number and operation ride in appId and pcaId; the answer's branch reads them back
        // from this kept request to report which seat and operation were answered.
        req.appId = seatNum;
        req.pcaId = op;
        req.extraInt = param;
        expectRoom(req.seqId, req);
        send(MIC_OPERATE, req, new ChatRoomHandler$1(this, req.seqId, roomId, seatNum, op));
    }

    /** The room's mic seats; the answer goes to roomCallback.onMapUpdated. */
    public void pullChatRoomMicStatus(long roomId) {
        RoomUidLongRequest req = new RoomUidLongRequest();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        expectRoom(req.seqId, req);
        send(MIC_STATUS, req, new ChatRoomHandler$12(this, req.seqId, roomId));
    }

    /** Pushes of the room's mic seats from now on; the answer goes to roomCallback.onByteChanged. */
    public void subscribeMicStatus(long roomId) {
        RoomKeyReq req = new RoomKeyReq();
        req.seqId = seq();
        req.roomId = roomId;
        req.uid = link.uid();
        // One entry per room: a later subscribe or cancel for the same room replaces this one, and
        // takeSubscribe accepts an answer only while the entry is still of that answer's kind.
        synchronized (pendingSubscribes) {
            pendingSubscribes.put(roomId, req);
        }
        send(SUBSCRIBE_MIC_STATUS, req, new ChatRoomHandler$23(this, roomId, req.seqId));
    }

    /** Ends the mic-seat pushes; the answer goes to roomCallback.onByteExpired. */
    public void cancelSubscribeMicStatus(long roomId) {
        RoomIdOpRequest req = new RoomIdOpRequest();
        req.roomId = roomId;
        // This packet names its sequence field mSeqId; its answer is matched by the room id, not
        // by the seqId.
        req.mSeqId = seq();
        synchronized (pendingSubscribes) {
            pendingSubscribes.put(roomId, req);
        }
        send(CANCEL_SUBSCRIBE_MIC_STATUS, req, new ChatRoomHandler$34(this, roomId, req.mSeqId));
    }

    /** Sends the room's chat payload to its members (and back to the sender); the answer goes to roomCallback.onDualStringUpdated. */
    public void sendChatRoomMsg(String payload, long roomId) {
        RoomPayloadPush req = new RoomPayloadPush();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        req.includeSelf = true;
        // oriUri marks the payload as chat, so when it comes back as a broadcast the receiving
        // branch passes it to onBytesUpdated instead of notifyGroups.
        req.oriUri = ROOM_CHAT_URI;
        req.payload = payload;
        expectRoom(req.seqId, req);
        // Sent with link.send and the timeout posted by hand; the awaited uri is the same as
        // res(ROOM_PAYLOAD).
        link.send(ProtoCodec.encode(ROOM_PAYLOAD, req), ROOM_PAYLOAD_RES);
        handler.postDelayed(new ChatRoomHandler$25(this, req.seqId, roomId), Timeouts.REQUEST_TIMEOUT);
    }

    /** Sets the room's attribute type (1 name, 2 password, 4 topic, 6 logo ...) to value; the answer goes to roomCallback.onMapLongUpdated. */
    public void modifyChatRoomAttr(long roomId, int type, String value) {
        UpdateRoomAttrReq req = new UpdateRoomAttrReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        // Exactly one attribute per request, its type narrowed to short as the map key; the
        // answer's branch hands this map back so the listener sees which attribute was asked for.
        req.attrs.put((short) type, value);
        expectRoom(req.seqId, req);
        send(MODIFY_ROOM_ATTR, req, new ModifyChatRoomAttrTimeout(this, req.seqId, roomId, type, value));
    }

    /** Stores the room's topic (its extension); the answer goes to roomCallback.onLongIntFlagged. */
    public void updateChatRoomTopic(long gid, String topic) {
        UpdateGroupExtension req = new UpdateGroupExtension();
        req.gid = gid;
        req.seqId = seq();
        req.extension = topic;
        expectRoom(req.seqId, req);
        // The timeout task also keeps the room id and the topic.
        send(UPDATE_TOPIC, req, new ChatRoomHandler$10(this, req.seqId, gid, topic));
    }

    /** The room's topic; the answer goes to roomCallback.onStringUpdated. */
    public void getChatRoomTopic(long gid) {
        GetGroupExtension req = new GetGroupExtension();
        req.gid = gid;
        req.seqId = seq();
        expectRoom(req.seqId, req);
        send(GET_TOPIC, req, new ChatRoomHandler$11(this, req.seqId, gid));
    }

    /** Sends these users out of the room; the answer goes to roomCallback.onIntArrayUpdated. */
    public void kickUser(long roomId, List<Integer> kickUids) {
        RoomUserListReq req = new RoomUserListReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        // The uids are copied in; the kept request later gives the answer its room id.
        req.userIds.addAll(kickUids);
        expectRoom(req.seqId, req);
        send(KICK_USER, req, new ChatRoomHandler$14(this, req.seqId, roomId, kickUids));
    }

    /** A page of the room's users after uid lastUid; the answer goes to roomCallback.onMembersUpdated. */
    public void pullRoomUsers(long roomId, int lastUid, int count) {
        RoomQueryReq req = new RoomQueryReq();
        req.uid = link.uid();
        req.seqId = seq();
        // lastUid is carried in flag and count is narrowed to short, so a count above 32767 wraps
        // negative.
        req.flag = lastUid;
        req.count = (short) count;
        req.roomId = roomId;
        // The request itself, not a listener, is stored with expect; the answer's branch only
        // needs an entry under the seqId and reports to roomCallback.
        expect(req.seqId, req);
        send(ROOM_USERS_PAGE, req, new ChatRoomHandler$28(this, req.seqId));
    }

    /** The room's admins; the answer goes to roomCallback.onListUpdated. */
    public void pullRoomMembers(long roomId) {
        PullChatRoomAdminReq req = new PullChatRoomAdminReq();
        req.uid = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        // Again the request is stored as the entry's listener; the admins answer casts it back to
        // PullChatRoomAdminReq to read the room id, so this must stay the stored object.
        expect(req.seqId, req);
        send(ROOM_MEMBERS, req, new ChatRoomHandler$29(this, req.seqId));
    }

    /** Makes added admins of the room and removed no longer; the answer goes to roomCallback.onListRemoved (and listener, if any). */
    public void updateChatRoomAdmins(long roomId, int[] added, int[] removed, IntResultListener listener) {
        RoomDefendListReq req = new RoomDefendListReq();
        req.appId = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        req.listA = new ArrayList<>(); // the packet leaves its lists unmade
        req.listB = new ArrayList<>();
        for (int uid : added) {
            req.listA.add(uid);
        }
        for (int uid : removed) {
            req.listB.add(uid);
        }
        // The entry is made even when listener is null, so the answer still reaches
        // roomCallback.onListRemoved; only the IntResultListener call is skipped then.
        expect(req.seqId, listener);
        // The timeout task differs by whether a listener was given.
        send(UPDATE_ADMINS, req, listener != null ? new ChatRoomHandler$31(this, req.seqId) : new ChatRoomHandler$30(this, req.seqId));
    }

    /** The room's crown value; the answer goes to roomCallback.onDualStringUpdated. */
    public void getRoomCrownValue(long roomId, int uid) {
        GetRoomCrownValueReq2 req = new GetRoomCrownValueReq2();
        // The uid comes from the caller, not from the link.
        req.uid = uid;
        req.roomId = roomId;
        req.seqId = seq();
        expectRoom(req.seqId, req);
        send(CROWN_VALUE, req, new ChatRoomHandler$21(this, req.seqId, roomId));
    }

    /** Whether uid may post in the room; the answer goes to roomCallback.onCodeUpdated. */
    public void pullUserBanInfo(int uid, long roomId) {
        RoomSeqReq req = new RoomSeqReq();
        req.seqId = seq();
        req.uid = uid;
        req.roomId = roomId;
        expectRoom(req.seqId, req);
        send(USER_BAN_INFO, req, new ChatRoomHandler$22(this, req.seqId, uid, roomId));
    }

    /** Bans (op 1) or frees (op 0) uid's posts in the room; the answer goes to roomCallback.onIntTripleUpdated. */
    public void banUserPostOper(int uid, long roomId, short op) {
        RoomStateMsg req = new RoomStateMsg();
        req.seqId = seq();
        // The uid goes in roomId and the room id in timestamp; the answer's branch passes
        // req.roomId, the uid here, and req.status, the op, to onIntTripleUpdated.
        req.roomId = uid;
        req.timestamp = roomId;
        req.status = op;
        expectRoom(req.seqId, req);
        send(BAN_USER_POST, req, new ChatRoomHandler$24(this, req.seqId, uid, roomId, op));
    }

    /** The room's status (policy: what is asked); the listener hears it or the code. */
    public void getRoomStatus(int policy, long roomId, int op, IGetRoomStatusListener listener) {
        GetRoomStatusReq req = new GetRoomStatusReq();
        req.seqId = seq();
        // policy is carried in the owner field and op in op.
        req.owner = policy;
        req.roomId = roomId;
        req.op = op;
        expect(req.seqId, listener);
        send(ROOM_STATUS, req, new ChatRoomHandler$47(this, req.seqId));
    }

    /** When the room can be recalled; the listener hears the time or the code. */
    public void getRoomRecallTimeReq(long roomId, IntResultListener listener) {
        // Recall time uses the user-peak packets: on 200 the answer's userPeak field is what the
        // listener receives.
        RoomUserPeakReq req = new RoomUserPeakReq();
        req.uid = link.uid();
        req.roomId = roomId;
        req.seqId = seq();
        expect(req.seqId, listener);
        send(RECALL_TIME, req, new ChatRoomHandler$19(this, req.seqId));
    }

    // ---- invites

    /** Invites toUid to the room with msg; the listener hears the answer's code. */
    public void inviteUserToRoom(int toUid, long roomId, String msg, IntResultListener listener) {
        ChatMessageReq req = new ChatMessageReq();
        req.fromUid = link.uid();
        // A single invitee is sent as a one-element list in the same packet type as the batch
        // invite, under a different uri.
        req.toUids.add(toUid);
        req.seqId = seq();
        req.roomId = roomId;
        req.strText = msg;
        expect(req.seqId, listener);
        // The timeout task keeps every argument of the request.
        send(INVITE_USER, req, new InviteUserTimeout(this, req.seqId, toUid, roomId, msg));
    }

    /** Invites these users to the room with msg; the listener hears success (answer 200) or the code. */
    public void batchInviteUserForRoomReq(int[] toUids, long roomId, String msg, ResultListener listener) {
        ChatMessageReq req = new ChatMessageReq();
        req.fromUid = link.uid();
        for (int uid : toUids) {
            // Each uid is copied in order; an empty array sends an invite with no receivers.
            req.toUids.add(uid);
        }
        req.seqId = seq();
        req.roomId = roomId;
        req.strText = msg;
        expect(req.seqId, listener);
        send(BATCH_INVITE_USER, req, new BatchInviteUserTimeout(this, req.seqId, toUids, roomId, msg));
    }

    /** Invites the fans of room roomId to it; the listener hears success (answer 200) or the code. */
    public void batchInviteFansForRoomReq(String nickName, long roomId, String roomName, String msg, int extraInt, ResultListener listener) {
        BatchInviteFansForRoomReq req = new BatchInviteFansForRoomReq();
        req.seqId = seq();
        req.nickName = nickName;
        req.roomId = roomId;
        req.roomName = roomName;
        req.msg = msg;
        req.extraInt = extraInt;
        expect(req.seqId, listener);
        Logger.info(TAG, "batchInviteFansForRoomReq " + req);
        send(BATCH_INVITE_FANS, req, new ChatRoomHandler$20(this, req.seqId));
    }

    // ---- the random room

    /** Asks for a random room with these attributes; the listener hears the ack, roomCallback.onMemberDetailUpdated the room. */
    public void joinRandomRoom(Map<Short, String> attrs, ResultListener listener) {
        ShortMapRequest req = new ShortMapRequest();
        req.seqId = seq();
        req.uid = link.uid();
        // With null attrs the packet's own ext map is sent untouched.
        if (attrs != null) {
            req.ext.putAll(attrs);
        }
        expect(req.seqId, listener);
        send(JOIN_RANDOM_ROOM, req, new ChatRoomHandler$32(this, req.seqId));
    }

    public void leaveRandomRoom(long roomId, ResultListener listener) {
        RandomRoomLongShortReq req = new RandomRoomLongShortReq();
        req.uid = link.uid();
        req.seq = seq();
        req.roomId = roomId;
        // The random-room packets name their sequence field seq; it is filled from the same link
        // seqId and matched the same way.
        expect(req.seq, listener);
        send(LEAVE_RANDOM_ROOM, req, new ChatRoomHandler$35(this, req.seq));
    }

    public void updateRandomRoomName(long roomId, String name, ResultListener listener) {
        RandomRoomLongTextReq req = new RandomRoomLongTextReq();
        req.uid = link.uid();
        req.seq = seq();
        req.roomId = roomId;
        req.text = name;
        expect(req.seq, listener);
        send(RENAME_RANDOM_ROOM, req, new ChatRoomHandler$36(this, req.seq));
    }

    public void kickRandomRoomUser(long roomId, int uid, ResultListener listener) {
        IntLongIntRequest req = new IntLongIntRequest();
        req.seqId = seq();
        // The kicked uid goes in uid and the room id in timestamp.
        req.uid = uid;
        req.timestamp = roomId;
        expect(req.seqId, listener);
        send(KICK_RANDOM_ROOM_USER, req, new ChatRoomHandler$37(this, req.seqId));
    }

    /** The random room's owner; the listener hears the owner's uid or the code. */
    public void getRandomRoomOwner(long roomId, IntResultListener listener) {
        RandomRoomLongShortReq req = new RandomRoomLongShortReq();
        req.uid = link.uid();
        req.seq = seq();
        req.roomId = roomId;
        // Sets flag to 1, which leaveRandomRoom leaves as the packet made it; apart from that and
        // the uri the two requests are alike.
        req.flag = 1;
        expect(req.seq, listener);
        send(RANDOM_ROOM_OWNER, req, new ChatRoomHandler$38(this, req.seq));
    }

    /** The profiles of these users of random room roomId. */
    public void getRandomRoomUserInfo(long roomId, List<Integer> uids, IGetRdRoomUInfoListener listener) {
        IntegerSetRequest req = new IntegerSetRequest();
        req.seqId = seq();
        // The caller's own uid goes in roomId and the room id in timestamp; null uids leave the
        // packet's own set, and duplicates in the list collapse in the HashSet.
        req.roomId = link.uid();
        req.timestamp = roomId;
        if (uids != null) {
            req.uids = new HashSet<>(uids);
        }
        expect(req.seqId, listener);
        send(RANDOM_ROOM_USER_INFO, req, new ChatRoomHandler$33(this, req.seqId));
    }

    /** The topics recommended for random rooms. */
    public void pullRandomRoomRecmTopic(short flag, IPullRdRoomTopicListener listener) {
        RandomRoomIntShortReq req = new RandomRoomIntShortReq();
        req.uid = link.uid();
        req.seq = seq();
        req.flag = flag;
        expect(req.seq, listener);
        // The timeout task is given the request as well as the seq.
        send(RANDOM_ROOM_TOPICS, req, new ChatRoomHandler$39(this, req, req.seq));
    }

    /** The user's voice activity in random room roomId (continuous and silent counts). */
    public void sendRandomRoomActiveData(long roomId, int[] continuous, int[] silence, IntResultListener listener) {
        RoomDefendListReq req = new RoomDefendListReq();
        // Reuses the admins packet: continuous counts go in listA and silent ones in listB, each
        // list made here as in updateChatRoomAdmins.
        req.appId = link.uid();
        req.seqId = seq();
        req.roomId = roomId;
        req.listA = new ArrayList<>();
        req.listB = new ArrayList<>();
        for (int c : continuous) {
            req.listA.add(c);
        }
        for (int s : silence) {
            req.listB.add(s);
        }
        expect(req.seqId, listener);
        send(RANDOM_ROOM_ACTIVE_DATA, req, new ChatRoomHandler$41(this, req.seqId));
    }

    /** Whether the user is barred from random rooms, by whom and for how long. */
    public void getRandomRoomFrozenInfo(IGetRdRoomFrozenInfoListener listener) {
        RandomRoomIntPairReq req = new RandomRoomIntPairReq();
        req.uid = link.uid();
        req.seq = seq();
        expect(req.seq, listener);
        // The answer arrives as res(RANDOM_ROOM_FROZEN) and is read as a room-status answer; the
        // listener's type sends it to the frozen-info branch.
        send(RANDOM_ROOM_FROZEN, req, new ChatRoomHandler$40(this, req.seq));
    }

    /** The album that the user shows in random rooms. */
    public void getRandomRoomUserAlbum(int tag, IGetRdUserAlbumListener listener) {
        RandomRoomIntTripleReq req = new RandomRoomIntTripleReq();
        req.uid = link.uid();
        req.seq = seq();
        req.reqId = tag;
        expect(req.seq, listener);
        send(RANDOM_ALBUM, req, new ChatRoomHandler$42(this, req.seq));
    }

    public void addRandomRoomUserAlbum(String photo, IntResultListener listener) {
        RandomRoomTextReq req = new RandomRoomTextReq();
        req.uid = link.uid();
        req.seq = seq();
        req.content = photo;
        expect(req.seq, listener);
        send(ADD_RANDOM_ALBUM, req, new ChatRoomHandler$43(this, req.seq));
    }

    public void removeRandomRoomUserAlbum(int createTime, ResultListener listener) {
        RandomRoomIntTripleReq req = new RandomRoomIntTripleReq();
        req.uid = link.uid();
        req.seq = seq();
        // The photo to remove is named by its createTime, carried in reqId.
        req.reqId = createTime;
        expect(req.seq, listener);
        send(REMOVE_RANDOM_ALBUM, req, new ChatRoomHandler$44(this, req.seq));
    }

    public void updateRandomRoomUserAlbum(int createTime, String photo, ResultListener listener) {
        RandomRoomIntTextReq req = new RandomRoomIntTextReq();
        req.uid = link.uid();
        req.seq = seq();
        req.reqId = createTime;
        req.text = photo;
        expect(req.seq, listener);
        send(UPDATE_RANDOM_ALBUM, req, new ChatRoomHandler$46(this, req.seq));
    }

    // ---- answers

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        // Answers are little-endian, so the order is set on the buffer before any read; withHeader
        // says whether the header is still in front of the body and must be skipped.
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        // Decode and callback failures end only this packet: they are logged here and not thrown
        // to the link. The entry was already removed before the callback ran, so a throwing
        // callback is not tried again.
        try {
            handle(uri, in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "answer " + uri + " unmarshall failed", e);
        } catch (RemoteException e) {
            Logger.error(TAG, "answer " + uri + " callback throws exception", e);
        }
    }

    /**
     * Fills the given packet from the buffer and returns it typed, so each branch decodes in one
     * expression.
     */
    private static <T extends Marshallable> T read(ByteBuffer in, T packet) throws InvalidProtocolData {
        packet.unmarshall(in);
        return packet;
    }

    private void handle(int uri, ByteBuffer in) throws InvalidProtocolData, RemoteException {
        // roomCallback is volatile and read once, so every check and call for one answer uses the
        // same listener even if the field is changed meanwhile.
        IGroupEventListener room = roomCallback;
        if (uri == PCS_GetRoomCategoryRes.uri) {
            PCS_GetRoomCategoryRes res = read(in, new PCS_GetRoomCategoryRes());
            PendingRequest p = take(res.seqId);
            // Code 200 gives the category list and its descriptions, any other code goes to
            // onResult; an entry of another listener type is removed and ignored.
            if (p != null && p.listener instanceof IGetRoomCategoryListener) {
                IGetRoomCategoryListener l = (IGetRoomCategoryListener) p.listener;
                if (res.resCode == 200) {
                    l.onCategory(res.roomCategoryList, res.categoryDesc);
                } else {
                    l.onResult(res.resCode);
                }
            }
        } else if (uri == CATEGORY_ROOM_LIST_RES) {
            RoomInfoList res = read(in, new RoomInfoList());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof GetCategoryRoomListListener) {
                GetCategoryRoomListListener l = (GetCategoryRoomListListener) p.listener;
                if (res.resCode == 200) {
                    // res.roomId is where the next page starts, to be passed back as startId; a
                    // code other than 200 goes to onError.
                    l.onCategoryRoomList(res.roomInfoList, res.roomId);
                } else {
                    l.onError(res.resCode);
                }
            }
        } else if (uri == res(PULL_ROOM_LIST)) {
            PullRoomListRes res = read(in, new PullRoomListRes());
            // isEnd holds when this page has at least total rooms: with total 25, a page of 25
            // rooms ends the list and a page of 20 does not.
            roomList(take(res.seqId), res.resCode, res.roomInfos, res.roomInfos.size() >= res.total);
        } else if (uri == res(PULL_ROOM_INFOS)) {
            RoomInfoListRes res = read(in, new RoomInfoListRes());
            // A lookup by ids is one complete answer, so isEnd is always true here.
            roomList(take(res.seqId), res.resCode, res.rooms, true);
        } else if (uri == res(MY_ROOMS)) {
            RoomListRes res = read(in, new RoomListRes());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof GetMyRoomListener) {
                // This answer's success code is 0, not 200; any other code goes to onError.
                if (res.resCode == 0) {
                    ((GetMyRoomListener) p.listener).onMyRoomList(res.roomInfos);
                } else {
                    ((GetMyRoomListener) p.listener).onError(res.resCode);
                }
            }
        } else if (uri == res(FOLLOW_ROOM_IDS)) {
            PullRoomUidListRes res = read(in, new PullRoomUidListRes());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof GetFollowRoomIdsListener) {
                // flag 0 is success: the Integer ids are widened one by one into a long array. Any
                // other flag goes to onError as the code.
                if (res.flag == 0) {
                    long[] ids = new long[res.uidList.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = res.uidList.get(i);
                    }
                    ((GetFollowRoomIdsListener) p.listener).onFollowRoomIds(ids);
                } else {
                    ((GetFollowRoomIdsListener) p.listener).onError(res.flag);
                }
            }
        } else if (uri == res(SEARCH_ROOM)) {
            RoomInfoListRes res = read(in, new RoomInfoListRes());
            // Only the presence of the kept request matters; the list goes out with its code
            // whatever the code is.
            if (takeRoom(res.seqId) != null && room != null) {
                room.onRoomListUpdate(res.resCode, res.rooms);
            }
        } else if (uri == res(SPECIAL_ROOMS)) {
            SpecialRoomListRes res = read(in, new SpecialRoomListRes());
            // The kept RoomQueryReq supplies the room type, narrowed back to byte; the branch
            // needs both it and roomCallback.
            RoomQueryReq req = NetworkUtil.cast(takeRoom(res.seqId), RoomQueryReq.class);
            if (req != null && room != null) {
                room.onByteListUpdate(res.resCode, (byte) req.flag, res.specialRoomInfos);
            }
        } else if (uri == res(SHOW_ROOMS)) {
            PullShowRoomRes res = read(in, new PullShowRoomRes());
            PendingRequest p = take(res.seqId);
            // The entry is removed in every case, but only a code other than 200 calls the
            // listener.
            if (p != null && p.listener instanceof PullShowRoomListener && res.resCode != 200) {
                ((PullShowRoomListener) p.listener).onError(res.resCode);
            }
        } else if (uri == res(SUBSCRIBE_ROOM_LIST)) {
            SubscribeRoomListRes res = read(in, new SubscribeRoomListRes());
            // Takes the entry by uri key; an answer with nothing waiting, such as the second
            // answer after a replaced subscribe, is dropped.
            if (takeListRequest(SUBSCRIBE_ROOM_LIST) != null && room != null) {
                room.onGroupDismissed(res.resCode);
            }
        } else if (uri == res(CANCEL_SUBSCRIBE_ROOM_LIST)) {
            RoomResultAck res = read(in, new RoomResultAck());
            if (takeListRequest(CANCEL_SUBSCRIBE_ROOM_LIST) != null && room != null) {
                room.onGroupRevoked(res.resultCode);
            }
        } else if (uri == res(FRIEND_ROOM_NUM)) {
            RoomStateRes res = read(in, new RoomStateRes());
            // 200 gives the friends' count to onResult, any other code goes to onError.
            intResult(take(res.seqId), res.resCode, res.total);
        } else if (uri == res(CREATE_ROOM)) {
            RoomResultPush res = read(in, new RoomResultPush());
            if (takeRoom(res.seqId) != null && room != null) {
                // The seqId of the answer is passed along as the last argument, with the new
                // room's id and the code.
                room.onByteIntUpdate(res.roomId, res.resCode, res.seqId);
            }
        } else if (uri == res(LOGIN_ROOM)) {
            // The answer's fields go to the listener in their order: code, owner in room, room type, in group, sing mode, sub mode, room flag.
            RoomExtendedRes res = read(in, new RoomExtendedRes());
            if (takeRoom(res.seqId) != null && room != null) {
                // roomType and roomFlag are passed as booleans, true for any nonzero value.
                room.onSettingsChanged(res.resCode, res.roomType != 0, res.clientVer, res.roomFlag != 0, res.fetchCount, res.skipNum, res.total);
            }
        } else if (uri == res(BROWSE_ROOM_LOGIN)) {
            RoomDetailRes res = read(in, new RoomDetailRes());
            if (takeRoom(res.seqId) != null && room != null) {
                room.onTripleRemoved(res.roomId, res.resCode, res.uid, res.skipNum, res.total);
            }
        } else if (uri == res(LOGOUT_ROOM)) {
            RoomLeaveRes res = read(in, new RoomLeaveRes());
            RoomJoinReq req = NetworkUtil.cast(takeRoom(res.seqId), RoomJoinReq.class);
            if (req != null && room != null) {
                // The room id reported comes from the kept request, the code from the answer.
                room.onByteRemoved(req.roomId, res.resCode);
            }
        } else if (uri == res(MIC_OPERATE)) {
            RoomOpRes res = read(in, new RoomOpRes());
            RoomVersionedReq req = NetworkUtil.cast(takeRoom(res.seqId), RoomVersionedReq.class);
            if (req != null && room != null) {
                // The code is narrowed to byte; seat and operation come back from the request's
                // appId and pcaId, and the acting uid from the answer.
                room.onTripleUpdated(req.roomId, (byte) res.resCode, req.appId, req.pcaId, res.uid);
            }
        } else if (uri == res(MIC_STATUS)) {
            MicStatusMapRes res = read(in, new MicStatusMapRes());
            if (takeRoom(res.seqId) != null && room != null) {
                room.onMapUpdated(res.roomId, res.flag, res.micStatusMap);
            }
        } else if (uri == res(SUBSCRIBE_MIC_STATUS)) {
            RoomStatusRes res = read(in, new RoomStatusRes());
            // The answer carries the room id, not a seqId, so it is matched to the room's waiting
            // entry and its kind.
            if (takeSubscribe(res.roomId, RoomKeyReq.class) && room != null) {
                room.onByteChanged(res.roomId, res.flag);
            }
        } else if (uri == res(CANCEL_SUBSCRIBE_MIC_STATUS)) {
            RoomFlagNotify res = read(in, new RoomFlagNotify());
            // A cancel answer consumes only a waiting cancel; if a later subscribe replaced it,
            // the answer is dropped.
            if (takeSubscribe(res.roomId, RoomIdOpRequest.class) && room != null) {
                room.onByteExpired(res.roomId, res.flag);
            }
        } else if (uri == ROOM_PAYLOAD_RES) {
            RoomResCodeRes res = read(in, new RoomResCodeRes());
            RoomPayloadPush req = NetworkUtil.cast(takeRoom(res.seqId), RoomPayloadPush.class);
            if (req != null && room != null) {
                // Only the room and the code carry meaning for a chat send; the value and the
                // strings are passed as 0 and null.
                room.onDualStringUpdated(req.roomId, 0, null, res.resCode, null);
            }
        } else if (uri == res(MODIFY_ROOM_ATTR)) {
            UpdateRoomAttrRes res = read(in, new UpdateRoomAttrRes());
            UpdateRoomAttrReq req = NetworkUtil.cast(takeRoom(res.seqId), UpdateRoomAttrReq.class);
            if (req != null && room != null) {
                // The attribute map of the request returns with the answer's next allowed modify
                // time.
                room.onMapLongUpdated(res.roomId, res.resCode, req.attrs, res.nextModifyTime);
            }
        } else if (uri == res(UPDATE_TOPIC)) {
            UpdateGroupExtensionRes res = read(in, new UpdateGroupExtensionRes());
            if (takeRoom(res.seqId) != null && room != null) {
                room.onLongIntFlagged(res.gid, res.resCode);
            }
        } else if (uri == res(GET_TOPIC)) {
            GetGroupExtensionRes res = read(in, new GetGroupExtensionRes());
            if (takeRoom(res.seqId) != null && room != null) {
                room.onStringUpdated(res.gid, res.resCode, res.extension);
            }
        } else if (uri == res(KICK_USER)) {
            RoomIdListRes res = read(in, new RoomIdListRes());
            RoomUserListReq req = NetworkUtil.cast(takeRoom(res.seqId), RoomUserListReq.class);
            if (req != null && room != null) {
                // The answer's uid list is turned into an int array; the room id comes from the
                // request.
                room.onIntArrayUpdated(req.roomId, res.resCode, toInts(res.uids));
            }
        } else if (uri == res(ROOM_USERS_PAGE)) {
            RoomMemberListReq res = read(in, new RoomMemberListReq());
            PendingRequest p = take(res.seqId);
            // The kept request is not read; the page is reported with code 0, empty added and
            // removed lists and a sixth argument that is always true.
            if (p != null && room != null) {
                // type: whether this page is the last
                room.onMembersUpdated(0, res.roomId, new ArrayList<Integer>(), new ArrayList<Integer>(), res.uidList, true, res.type != 0);
            }
        } else if (uri == res(ROOM_MEMBERS)) {
            RoomIdListRes res = read(in, new RoomIdListRes());
            PendingRequest p = take(res.seqId);
            if (p != null && room != null) {
                // The entry's listener is the PullChatRoomAdminReq that pullRoomMembers stored;
                // its room id is reported with the answer's admin uids and code.
                room.onListUpdated(res.resCode, ((PullChatRoomAdminReq) p.listener).roomId, res.seqId, res.uids);
            }
        } else if (uri == res(UPDATE_ADMINS)) {
            RoomCrownInfoRes res = new RoomCrownInfoRes();
            // The list is made before decoding, as the request's lists are in
            // updateChatRoomAdmins.
            res.uidList = new ArrayList<>();
            read(in, res);
            PendingRequest p = take(res.seqId);
            // With an entry found, roomCallback hears the answer whether or not a listener was
            // given, and the listener then hears the flag as its result; a missing entry means
            // neither is called.
            if (p != null) {
                if (room != null) {
                    room.onListRemoved(res.flag, res.roomId, res.seqId, res.uidList);
                }
                if (p.listener instanceof IntResultListener) {
                    ((IntResultListener) p.listener).onResult(res.flag);
                }
            }
        } else if (uri == res(CROWN_VALUE)) {
            GetRoomCrownValueRes res = read(in, new GetRoomCrownValueRes());
            if (takeRoom(res.seqId) != null && room != null) {
                // Every value comes from the answer; the kept request only proves it was asked.
                room.onDualStringUpdated(res.roomId, res.roomCrownValue, res.imgUrl, res.resCode, res.information);
            }
        } else if (uri == res(USER_BAN_INFO)) {
            RoomOpRes res = read(in, new RoomOpRes());
            RoomSeqReq req = NetworkUtil.cast(takeRoom(res.seqId), RoomSeqReq.class);
            if (req != null && room != null) {
                // The uid reported is the one asked about, from the kept request, together with
                // the answer's code and status.
                room.onCodeUpdated(req.uid, res.resCode, res.status);
            }
        } else if (uri == res(BAN_USER_POST)) {
            RoomOpRes res = read(in, new RoomOpRes());
            RoomStateMsg req = NetworkUtil.cast(takeRoom(res.seqId), RoomStateMsg.class);
            if (req != null && room != null) {
                // req.roomId holds the uid and req.status the op, as banUserPostOper filled them.
                room.onIntTripleUpdated(req.roomId, res.resCode, req.status);
            }
        } else if (uri == res(ROOM_STATUS) || uri == res(RANDOM_ROOM_FROZEN)) {
            // Both answers share one packet; the stored listener's type picks the branch: an
            // IGetRoomStatusListener gets five fields, an IGetRdRoomFrozenInfoListener four,
            // without timeSlotLong.
            GetRoomStatusRes res = read(in, new GetRoomStatusRes());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof IGetRoomStatusListener) {
                IGetRoomStatusListener l = (IGetRoomStatusListener) p.listener;
                if (res.resCode == 200) {
                    l.onStatus(res.status, res.timeSlotLong, res.owner, res.howLong, res.timeRemaining);
                } else {
                    l.onResult(res.resCode);
                }
            } else if (p != null && p.listener instanceof IGetRdRoomFrozenInfoListener) {
                IGetRdRoomFrozenInfoListener l = (IGetRdRoomFrozenInfoListener) p.listener;
                if (res.resCode == 200) {
                    l.onFrozenInfo(res.status, res.owner, res.howLong, res.timeRemaining);
                } else {
                    l.onResult(res.resCode);
                }
            }
        } else if (uri == res(RECALL_TIME)) {
            GetRoomUserPeakAck res = read(in, new GetRoomUserPeakAck());
            // On 200, userPeak is handed to the listener as the recall time.
            intResult(take(res.seqId), res.resCode, res.userPeak);
        } else if (uri == res(INVITE_USER)) {
            RoomCodeResponse res = read(in, new RoomCodeResponse());
            // The code doubles as the value, so success reaches the listener as onResult(200) and
            // any other code as onError.
            intResult(take(res.seqId), res.resCode, res.resCode);
        } else if (uri == res(BATCH_INVITE_USER)) {
            RoomCodeResponse res = read(in, new RoomCodeResponse());
            result(take(res.seqId), res.resCode);
        } else if (uri == res(BATCH_INVITE_FANS)) {
            BatchInviteFansForRoomRes2 res = read(in, new BatchInviteFansForRoomRes2());
            // The fans' answer names its sequence field mSeqId.
            result(take(res.mSeqId), res.resCode);
        } else if (uri == res(JOIN_RANDOM_ROOM)) {
            MixedMapResponse res = read(in, new MixedMapResponse());
            PendingRequest p = take(res.seqId);
            // result runs first, so the listener hears the ack before roomCallback hears the room;
            // with no entry neither is called.
            result(p, res.resCode);
            if (p != null) {
                // the ack, then the room the server chose (timestamp: its id, flag: its owner, text: its name)
                if (room != null) {
                    room.onMemberDetailUpdated(res.resCode, res.timestamp, res.flag, res.text, res.extras);
                }
            }
        } else if (uri == res(LEAVE_RANDOM_ROOM)) {
            RandomRoomLongShortRes res = read(in, new RandomRoomLongShortRes());
            // Here the answer's flag is the code, with 200 as success.
            result(take(res.seq), res.flag);
        } else if (uri == res(RENAME_RANDOM_ROOM) || uri == res(KICK_RANDOM_ROOM_USER)
                || uri == res(REMOVE_RANDOM_ALBUM) || uri == res(UPDATE_RANDOM_ALBUM)) {
            RandomRoomIntShortRes res = read(in, new RandomRoomIntShortRes());
            // Four requests share this answer packet; its result field is the code handed to
            // result.
            result(take(res.seq), res.result);
        } else if (uri == res(RANDOM_ROOM_OWNER)) {
            RandomRoomUidLongRes res = read(in, new RandomRoomUidLongRes());
            // No code is read from this answer: 200 is passed in, so the owner's uid always goes
            // to onResult.
            intResult(take(res.seq), 200, res.uid);
        } else if (uri == res(RANDOM_ROOM_USER_INFO)) {
            IntegerMapResponse res = read(in, new IntegerMapResponse());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof IGetRdRoomUInfoListener) {
                // 200 gives the profile map with the answer's timestamp; any other code goes to
                // onResult.
                if (res.resCode == 200) {
                    ((IGetRdRoomUInfoListener) p.listener).onUInfo(res.timestamp, res.extras);
                } else {
                    ((IGetRdRoomUInfoListener) p.listener).onResult(res.resCode);
                }
            }
        } else if (uri == res(RANDOM_ROOM_TOPICS)) {
            RandomRoomStrListRes res = read(in, new RandomRoomStrListRes());
            PendingRequest p = take(res.seq);
            if (p != null && p.listener instanceof IPullRdRoomTopicListener) {
                // status 200 gives the topic names; any other status goes to onResult as the code.
                if (res.status == 200) {
                    ((IPullRdRoomTopicListener) p.listener).onTopics(res.nameList);
                } else {
                    ((IPullRdRoomTopicListener) p.listener).onResult(res.status);
                }
            }
        } else if (uri == res(RANDOM_ROOM_ACTIVE_DATA) || uri == res(ADD_RANDOM_ALBUM)) {
            RandomRoomIntTripleRes res = read(in, new RandomRoomIntTripleRes());
            // result serves as both code and value, so success reaches the listener as
            // onResult(200).
            intResult(take(res.seq), res.result, res.result);
        } else if (uri == res(RANDOM_ALBUM)) {
            PhotoListResponse res = read(in, new PhotoListResponse());
            PendingRequest p = take(res.seqId);
            if (p != null && p.listener instanceof IGetRdUserAlbumListener) {
                // 200 gives the photo list; any other code goes to onResult.
                if (res.resCode == 200) {
                    ((IGetRdUserAlbumListener) p.listener).onAlbum(res.photos);
                } else {
                    ((IGetRdUserAlbumListener) p.listener).onResult(res.resCode);
                }
            }
        } else if (uri == ROOM_BROADCAST_PUSH) {
            RoomBroadcastPush push = read(in, new RoomBroadcastPush());
            // Chat lines need roomCallback; any other oriUri goes with its payload to
            // notifyGroups, which hands it to the group module's chat-room listeners.
            if (push.oriUri == ROOM_CHAT_URI && room != null) {
                room.onBytesUpdated(push.roomId, push.fromUid, push.payload);
            } else if (push.oriUri != ROOM_CHAT_URI && notifyGroups != null) {
                notifyGroups.dispatchChatRoomNotify(push.oriUri, push.payload);
            }
        } else if (uri == FACE_GIVEN_PUSH && room != null) {
            // With roomCallback null the condition above fails, no later branch matches this uri,
            // and the push is left unread.
            room.onFaceGiven(read(in, new GiveFaceNotification()));
        } else if (uri == MIC_SEATS_PUSH) {
            MicStatusNotify push = read(in, new MicStatusNotify());
            if (room != null) {
                // Seated and waiting mic users, with the push's timestamp and count, go unchanged
                // to the listener.
                room.onMapsUpdated(push.roomId, push.micUsers, push.pendingMicUsers, push.timestamp, push.count);
            }
        } else if (uri == ROOM_ATTR_PUSH) {
            // the app's GroupController takes it as handleUserRoomInfo
            RoomAttrPush push = read(in, new RoomAttrPush());
            if (room != null) {
                room.onMapReceived(push.roomId, push.attrs);
            }
        } else if (uri == NotifyPlayDiceResult.uri) {
            // option 0: the faces rolled; 1: the round is over (the app's call takes it as onMicUserStatus)
            NotifyPlayDiceResult push = read(in, new NotifyPlayDiceResult());
            // Only dice for the hidden room are kept: with hiddenRoom 42, a push for gid 42 with
            // option 0 merges its faces into hiddenRoomDice, one with another option clears it,
            // and a push for gid 43 leaves it alone; every push still goes to roomCallback below.
            if (push.gid == hiddenRoom) {
                if (push.option == 0) {
                    hiddenRoomDice.putAll(push.dice);
                } else {
                    hiddenRoomDice.clear();
                }
            }
            if (room != null) {
                room.onMapByteUpdated(push.gid, push.resCode, push.dice, push.option);
            }
        } else if (uri == GIFT_GIVEN_PUSH) {
            GiveGiftNotification push = read(in, new GiveGiftNotification());
            // A gift whose room id is 0 is not in a room and is not reported here.
            if (push.roomId != 0 && room != null) {
                room.onGiftGiven(push);
            }
        } else if (uri == ROOM_INVITE_PUSH && context != null) {
            // Read only when a context is set; without one the branch is skipped and the push is
            // left unread.
            BatchNoticeFansForRoomRes push = read(in, new BatchNoticeFansForRoomRes());
            Intent intent = new Intent(OutletConstants.INCOMING_INVITE_ROOM_ACTION);
            intent.putExtra(OutletConstants.CHATROOM_ID_KEY, push.roomId);
            intent.putExtra(OutletConstants.CHATROOM_INVITER_UID_KEY, push.uid);
            // The invite time is narrowed to int for the extra.
            intent.putExtra(OutletConstants.CHATROOM_INVITE_TIMESTAMP_KEY, (int) push.time);
            // setPackage limits the broadcast to receivers in the app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Removes the subscription waiting under this uri key, or returns null when none waits.
     */
    private Object takeListRequest(int key) {
        synchronized (pendingRoomListRequests) {
            return pendingRoomListRequests.remove(key);
        }
    }

    /** Takes roomId's waiting subscription if it is of this kind. */
    private boolean takeSubscribe(long roomId, Class<?> kind) {
        // Example: subscribeMicStatus(5) then cancelSubscribeMicStatus(5) leaves a RoomIdOpRequest
        // under 5; the subscribe answer asks for RoomKeyReq, finds the wrong kind and returns
        // false without removing, and the cancel answer then takes it. An absent entry fails
        // isInstance too.
        synchronized (pendingSubscribes) {
            if (kind.isInstance(pendingSubscribes.get(roomId))) {
                pendingSubscribes.remove(roomId);
                return true;
            }
            return false;
        }
    }

    private static int[] toInts(List<Integer> values) {
        // Unboxes the list into a new array of the same length; an empty list gives an empty
        // array.
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    private static void roomList(PendingRequest p, byte resCode, List<RoomInfo> rooms, boolean isEnd) throws RemoteException {
        if (p != null && p.listener instanceof IGetRoomListListener) {
            // Room lists use code 0 for success; isEnd becomes the byte 1 or 0 and the third
            // argument is always 0. Any other code goes to onResult.
            if (resCode == 0) {
                ((IGetRoomListListener) p.listener).onRoomList(rooms, (byte) (isEnd ? 1 : 0), 0);
            } else {
                ((IGetRoomListListener) p.listener).onResult(resCode);
            }
        }
    }

    /** 200: the listener's onSuccess; another code: onFailure(code). */
    private static void result(PendingRequest p, int resCode) throws RemoteException {
        // Entries whose listener is not a ResultListener, a null one included, are dropped without
        // a call.
        if (p != null && p.listener instanceof ResultListener) {
            if (resCode == 200) {
                ((ResultListener) p.listener).onSuccess();
            } else {
                ((ResultListener) p.listener).onFailure(resCode);
            }
        }
    }

    /** 200: the listener's onResult(value); another code: onError(code). */
    private static void intResult(PendingRequest p, int resCode, int value) throws RemoteException {
        // instanceof is false for a null listener, so an entry filed with null gets no call.
        if (p != null && p.listener instanceof IntResultListener) {
            if (resCode == 200) {
                ((IntResultListener) p.listener).onResult(value);
            } else {
                ((IntResultListener) p.listener).onError(resCode);
            }
        }
    }
}
