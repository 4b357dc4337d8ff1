package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.filemsg.GroupMessageTask;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupPushRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupSeqRequest;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * The group chats of the message module: the pulls of a group's messages (history, offline and
 * missed ones) sent on the link, each under its own tag, and the history callbacks waiting under
 * their tags until the answer or the timeout. A group message pushed on the link (518019) goes to
 * GroupMessageTask on the handler, which stores it and acks it (519299).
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

    public GroupChatModule(Context context, LinkdCallback link, NetworkLayer net, AppConfig config,
            GroupManager groupManager, MessageManager manager, NetworkClient sender) {
        this.context = context;
        this.link = link;
        this.manager = manager;
        this.config = config;
        this.groupModule = groupManager;
        link.registerPushListener(URI_GROUP_MSG, new PushListener() {
            @Override
            public void onData(int uri, ByteBuffer data, boolean strict) {
                data.order(ByteOrder.LITTLE_ENDIAN);
                if (strict) {
                    ProtoUtil.skipHeader(data);
                }
                GroupChatPush push = new GroupChatPush();
                try {
                    push.unmarshall(data);
                } catch (InvalidProtocolData e) {
                    Logger.e(TAG, "group message push parse failed");
                    return;
                }
                handler.post(new GroupMessageTask(GroupChatModule.this, push));
            }
        });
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
            sendHistoryRequest(gid, start, latest + 1, groupMsgStore.nextSeqId(), count, (short) 1, true, (byte) 1);
        }
    }
}
