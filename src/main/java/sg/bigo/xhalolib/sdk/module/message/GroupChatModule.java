package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.a.ReportInfo;
import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.filemsg.GroupMessageTask;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.filemsg.MissedMessageResTask;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.UidSeqTracker;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMembersRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupPushRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupSeqRequest;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * The group chats of the message module: the pulls of a group's messages (history, offline and
 * missed ones) sent on the link, each under its own tag, and the history callbacks waiting under
 * their tags until the answer or the timeout. A group message pushed on the link (518019) goes to
 * GroupMessageTask on the handler, which stores it and acks it (519299); a pull's answer (519811,
 * GroupMembersRes) goes to MissedMessageResTask, which hands its lines to the store by the pull's kind.
 */
public final class GroupChatModule {
    private static final String TAG = "talriria-message";
    /** Pull request, answered on 519811. */
    static final int URI_PULL = 519555;
    static final int URI_PULL_RES = 519811;
    static final int URI_GROUP_MSG = 518019;
    static final int URI_GROUP_MSG_ACK = 519299;

    final Context context;
    final LinkdCallback link;
    final MessageManager manager;
    public final AppConfig config;
    public final GroupManager groupModule;
    public MsgStatListener statistics;
    public final Handler handler = HandlerHolder.getHandler();
    public final Map<Integer, HistoryCallback> historyCallbacks = new ConcurrentHashMap<Integer, HistoryCallback>();
    public final GroupMsgStore groupMsgStore = new GroupMsgStore();
    /** The pulls waiting for their answer, by tag. */
    public final Map<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();
    /** The pulls' answers seen (under 519811, by tag): one that comes again is dropped. */
    public final UidSeqTracker dupFilter = new UidSeqTracker();
    /** The offline pulls in flight: each tag's group, and the time each group's pull starts at. */
    public final HashMap<Integer, Long> seqToChatId = new HashMap<Integer, Long>();
    public final HashMap<Long, Long> chatIdToTime = new HashMap<Long, Long>();
    /** Where an answer that matches no pull, and a message request that timed out, are told: the log. */
    public final SessionCallback reporter = new SessionCallback() {
        public void onConnected() { }
        public void onStatus(int name, int params, int result) { }
        public void onReport(ReportInfo info) { }
        public void onRequest(RequestPacket request) {
            Logger.w(TAG, "request timed out or unmatched " + request.seqNum + " " + request.params);
        }
    };

    /** A pull on the link: when it went (elapsed ms) and its kind (0 history, 1 missed or offline). */
    public static final class PendingRequest {
        public long sentTime;
        public byte requestType;
    }

    public GroupChatModule(Context context, LinkdCallback link, NetworkLayer net, AppConfig config,
            GroupManager groupManager, MessageManager manager, NetworkClient sender) {
        this.context = context;
        this.link = link;
        this.manager = manager;
        this.config = config;
        this.groupModule = groupManager;
        dupFilter.setWindowSize(URI_PULL_RES, 100);
        PushListener reader = new PushListener() {
            @Override
            public void onData(int uri, ByteBuffer data, boolean strict) {
                data.order(ByteOrder.LITTLE_ENDIAN);
                if (strict) {
                    ProtoUtil.skipHeader(data);
                }
                try {
                    if (uri == URI_GROUP_MSG) {
                        GroupChatPush push = new GroupChatPush();
                        push.unmarshall(data);
                        handler.post(new GroupMessageTask(GroupChatModule.this, push));
                    } else {
                        GroupMembersRes res = new GroupMembersRes();
                        res.unmarshall(data);
                        handler.post(new MissedMessageResTask(GroupChatModule.this, res));
                    }
                } catch (InvalidProtocolData e) {
                    Logger.e(TAG, "group message " + uri + " parse failed");
                }
            }
        };
        link.registerPushListener(URI_GROUP_MSG, reader);
        link.registerPushListener(URI_PULL_RES, reader);
    }

    public void sendGroupChatMessageAck(GroupSeqRequest ack) {
        link.send(ProtoUtil.toByteBuffer(URI_GROUP_MSG_ACK, ack), 0);
    }

    /** The group messages as kept here: the groups with a pull in flight, keyed by group id. */
    public final class GroupMsgStore {
        public final Map<Long, Integer> requestingGroups = new ConcurrentHashMap<Long, Integer>();

        public int nextSeqId() {
            return link.nextSeqId();
        }

        /** The chat the user has open (0: none). */
        public long getChatId() {
            return manager.currentChatId;
        }

        /** The group is opened: what it got since its last stored message is pulled. */
        public void enterGroup(long chatId) {
            if (!requestingGroups.containsKey(chatId)) {
                sendHistoryRequest(chatId, lastTime(chatId), System.currentTimeMillis(), nextSeqId(),
                        (short) 20, (short) 1, true, (byte) 1);
            }
        }

        public void insertMessage(YYMessage msg, long chatId) {
            msg.chatId = chatId;
            manager.sessionManager.saveMessage(msg, false);
        }

        /** A missed pull's answer: its lines after the group's newest stored one are stored. */
        public void handleMissedMessages(GroupMembersRes res) {
            scheduleHistoryFetch(res, lastTime(ChatIdUtil.toChatId(res.uid, res.gid)));
        }

        /**
         * An offline pull's answer: its lines after lastTime are stored, oldest first, each as a pushed line
         * is (GroupMessageTask; a pulled line is not acked; the store keeps a line once), and the group may
         * be pulled again.
         */
        public void scheduleHistoryFetch(GroupMembersRes res, long lastTime) {
            long chatId = ChatIdUtil.toChatId(res.uid, res.gid);
            requestingGroups.remove(chatId);
            List<GroupMemberInfo> lines = new ArrayList<GroupMemberInfo>(res.infos);
            lines.sort(Comparator.comparingLong(line -> line.sendTime));
            for (GroupMemberInfo line : lines) {
                if (line.sendTime > lastTime) {
                    GroupChatPush push = new GroupChatPush();
                    push.uid = line.uid;
                    push.sid = res.uid;
                    push.timestamp = res.gid;
                    push.msgType = line.msgType;
                    push.sendTime = line.sendTime;
                    push.content = line.content;
                    new GroupMessageTask(GroupChatModule.this, push).run();
                }
            }
        }

        /** A history pull's answer: its lines are stored, and the callback hears their span, count and how many remain. */
        public void handleHistoryRes(GroupMembersRes res, HistoryCallback callback) {
            scheduleHistoryFetch(res, 0L);
            long from = 0;
            long to = 0;
            for (GroupMemberInfo line : res.infos) {
                from = from == 0 ? line.sendTime : Math.min(from, line.sendTime);
                to = Math.max(to, line.sendTime);
            }
            try {
                callback.onPullHistory(from, to, res.infos.size(), Math.max(0, res.resCode - res.infos.size()));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    long lastTime(long chatId) {
        return GroupInfoUtil.getLastMessageTime(context, ChatUtils.getLowInt(chatId));
    }

    /**
     * Sends one pull of group chatId between start and end (at most maxCount, newest first when
     * reverse is 1). requestType 0 is a history pull, 1 a missed or offline one.
     */
    public void sendHistoryRequest(long chatId, long start, long end, int tag, short maxCount,
            short reverse, boolean hasResponse, byte requestType) {
        GroupPushRequest req = new GroupPushRequest();
        req.appId = ChatUtils.getLowInt(chatId);
        req.uid = (int) (chatId >>> 32);
        req.seqId = tag;
        req.gid = start;
        req.timestamp = end;
        req.type = maxCount;
        req.flags = reverse;
        Logger.v(TAG, "group pull gid(" + chatId + ") time1(" + start + ") time2(" + end + ") type(" + requestType + ")");
        requestingGroups().put(chatId, tag);
        PendingRequest r = new PendingRequest();
        r.sentTime = SystemClock.elapsedRealtime();
        r.requestType = requestType;
        synchronized (pendingRequests) {
            pendingRequests.put(tag, r);
        }
        link.send(ProtoUtil.toByteBuffer(URI_PULL, req), hasResponse ? URI_PULL_RES : 0);
    }

    private Map<Long, Integer> requestingGroups() {
        return groupMsgStore.requestingGroups;
    }

    /** No answer came for tag: its group may be pulled again, and its history callback fails (13). */
    public void onHistoryRequestTimeout(int tag) {
        requestingGroups().values().remove(tag);
        HistoryCallback callback = historyCallbacks.remove(tag);
        if (callback != null) {
            try {
                callback.onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Pulls what each group got since its last stored message (at most 20 each). */
    public void pullOfflineMessages(HashSet<Long> groupIds) {
        long now = System.currentTimeMillis();
        for (long gid : groupIds) {
            sendHistoryRequest(gid, lastTime(gid), now, groupMsgStore.nextSeqId(), (short) 20, (short) 1, true, (byte) 1);
        }
    }

    /** Pulls the latest page of each group's history (at most 20 each). */
    public void pullHistoryMessages(HashSet<Long> groupIds) {
        long now = System.currentTimeMillis();
        for (long gid : groupIds) {
            sendHistoryRequest(gid, 0, now, groupMsgStore.nextSeqId(), (short) 20, (short) 1, true, (byte) 0);
        }
    }

    /**
     * Pulls each group's offline messages: latestTimes holds its newest message time on the
     * server, fromTimes where the pull starts. A group with both equal and nothing stored is pulled
     * from the start (10 at most), else from its from time (20 at most).
     */
    public void requestOfflineMessages(HashMap<Long, Long> latestTimes, HashMap<Long, Long> fromTimes) {
        for (Map.Entry<Long, Long> e : latestTimes.entrySet()) {
            long gid = e.getKey();
            long latest = e.getValue();
            Long from = fromTimes.get(gid);
            long start = from == null ? latest : from;
            short count = 20;
            if (start == latest && lastTime(gid) == 0) {
                start = 0;
                count = 10;
            }
            int tag = groupMsgStore.nextSeqId();
            seqToChatId.put(tag, gid);
            chatIdToTime.put(gid, start);
            sendHistoryRequest(gid, start, latest + 1, tag, count, (short) 1, true, (byte) 1);
        }
    }
}
