/*
 * Exposes the message IPC interface and routes each call to one of the sub-modules built in the
 * constructor: seqAllocator for inserts, updates, sequence numbers and sending; historyReader for
 * group messages and history; offlineSync for offline data; officialMessages for official-account
 * messages; and sessionManager for buffered saves. Local media and expand messages follow a fixed
 * path: a row is created, a seq pair is allocated against the row id, and the row is updated. Only
 * the send path then hands the message to seqAllocator.send. currentChatId tracks the chat open in
 * the UI, and lock guards the map that flushTask turns into notifications.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.os.RemoteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYCommandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMediaMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVideoMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.network.OfflineDataListener;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * MessageManager包含消息相关的IPC和功能的Facade类
 */
public final class MessageManager extends IMessageManager.Stub {
    /**
     * ChatMessageSender负责消息插入、更新和序号分配
     */
    public ChatMessageSender seqAllocator;

    /**
     * OfflineSync负责离线消息
     */
    public OfflineSync offlineSync;

    /**
     * GroupChatModule负责群组消息与历史消息
     */
    public GroupChatModule historyReader;

    /**
     * MessageBuffer负责消息缓存
     */
    public MessageBuffer sessionManager;

    /**
     * OfficialMsgManager负责官方账户消息
     */
    public OfficialMsgManager officialMessages;

    /**
     * 离线消息数据监听
     */
    public OfflineDataListener offlineListener;

    /**
     * Set by enterChat and reset to 0 by leaveChat, so 0 means no chat is open.
     */
    public long currentChatId = 0L;

    Context context;

    AppConfig config;

    NetworkClient sender;

    /**
     * Read and cleared only inside flushTask, while lock is held.
     */
    Map<Long, YYMessage> pendingMessages = new HashMap<Long, YYMessage>();

    /**
     * Monitor for pendingMessages; any other code that touches the map should hold it too.
     */
    Object lock = new Object();

    /**
     * MessageManager初始化方法
     * 
     * @param callback
     *            Linkd回调
     * @param net
     *            网络层
     * @param config
     *            配置
     * @param groupManager
     *            群组管理
     */
    public MessageManager(Context context, LinkdCallback callback, NetworkLayer net,
            AppConfig config, GroupManager groupManager, AppUserMgr userInfo,
            NetworkClient sender) {
        this.context = context;
        this.config = config;
        this.sender = sender;

        // The buffer is created before the sub-modules, each of which is handed this manager.
        sessionManager = MessageBuffer.init(this.context, this);

        offlineSync = new OfflineSync(context, callback, net, config, userInfo,
                this, sender);
        historyReader = new GroupChatModule(context, callback, net, config,
                groupManager, this, sender);
        seqAllocator = new ChatMessageSender(context, callback, config, this);
        officialMessages = new OfficialMsgManager(context, callback, config,
                this);

        // Callback for offline data; it does no message processing on the calling thread.
        offlineListener = new OfflineDataListener() {
            @Override
            public void onOfflineData(int uri,
                    List<OfflineMessage> messages) {
                // The uri is masked to an unsigned value for the log, so -1 prints as 4294967295,
                // and a null list logs size 0.
                Logger.v("talriria-message", "onOfflineData uri:" + (uri & 0xFFFFFFFFL)
                        + ", size:" + (messages == null ? 0 : messages.size()));
                // A null list is dropped, but an empty one is still posted.
                if (messages != null) {
                    // 离线消息交给OfflineSync的线程处理
                    final OfflineSync sync = offlineSync;
                    // Posting to the OfflineSync handler runs handleOfflineMessages on that
                    // handler's thread instead of the caller's, and batches run in the order they
                    // were posted.
                    sync.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sync.handleOfflineMessages(messages);
                        }
                    });
                }
            }
        };
    }

    /**
     * 用户在界面上进入对话.
     * 
     * @param chatId
     *            对话ID.
     */
    @Override
    public void enterChat(long chatId) {
        currentChatId = chatId;
        // Group chats take the group store path and clear the chat's notification, and never send
        // a read receipt.
        if (ChatUtils.isGroupId(chatId)) {
            GroupChatModule reader = historyReader;
            Logger.v("TAG", "");
            reader.groupMsgStore.enterGroup(chatId);
            NotifyUtil.cancelChatMessage(context, chatId);
            return;
        }

        // Single chats need a context, a non-zero id and a valid uid in the low 32 bits of the id,
        // since the id is cast to int.
        if (context != null && chatId != 0 && UidUtil.isValidUid((int) chatId)) {
            int[] seqs = ChatUtils.getReceiveAndTellSeq(context, chatId);
            // A receipt goes out when the second entry is 0 or lags the first, and it carries the
            // first: for {15, 12} it sends 15, and for {15, 15} it sends nothing.
            if (seqs != null && (seqs[1] == 0 || seqs[1] < seqs[0])) {
                notifyPeerHasRead(chatId, seqs[0]);
            }
        }
    }

    /**
     * 用户在界面上离开对话.
     * 
     * @param chatId
     *            对话ID.
     */
    @Override
    public void leaveChat(long chatId) {
        // The argument is not compared, so any call clears the current chat.
        currentChatId = 0L;
    }

    /**
     * 插入新文本消息.
     * 
     * @param msg
     *            消息.
     * @return 返回消息Id.
     */
    @Override
    public long insertMessage(YYMessage msg) {
        // Returns whatever id seqAllocator assigns.
        return seqAllocator.insertMessage(msg);
    }

    /**
     * 更新消息.
     * 
     * @param msg
     *            消息.
     */
    @Override
    public void updateMessage(YYMessage msg) {
        seqAllocator.updateMessage(msg);
    }

    /**
     * 接受图片消息.
     * 
     * @param pictureMsg
     *            消息.
     */
    @Override
    public void receivePictureMessage(YYPictureMessage pictureMsg) {
        // Received media is written as an update to an existing row through updateMessage, not
        // inserted; voice, video and other messages take the same route.
        updateMessage(pictureMsg);
    }

    /**
     * 接受普通语音消息.
     * 
     * @param voiceMsgp
     *            语音消息.
     */
    @Override
    public void receiveVoiceMessage(YYVoiceMessage voiceMsgp) {
        updateMessage(voiceMsgp);
    }

    /**
     * 接受视频消息.
     * 
     * @param videoMsg
     *            视频消息.
     */
    @Override
    public void receiveVideoMessage(YYVideoMessage videoMsg) {
        updateMessage(videoMsg);
    }

    /**
     * 收到其他类型的消息.
     * 
     * @param otherMsg
     *            其他类型消息.
     */
    @Override
    public void receiveOtherMessage(YYMessage otherMsg) {
        seqAllocator.updateMessage(otherMsg);
    }

    /**
     * 插入本地多媒体消息并分配序号.
     * 
     * @param msg
     *            YYMediaMessage实例
     * @return 返回本地插入Id, 失败返回-1.
     */
    @Override
    public long insertMediaMessage(YYMediaMessage msg) {
        // seq 0 and status 10 are stored with the new row before a real seq exists.
        msg.seq = 0;
        msg.status = 10;

        Pair<Integer, Integer> seqs;
        // Creates the row under msg.chatId; its id is the key that allocateSeq uses.
        long id = MessageUtils.createMessageInChat(context, msg,
                msg.chatId);
        // -1: the chat or the row could not be created.
        if (id < 0) {
            return -1L;
        }
        // The pair fills seq and prevSeq: a result of (7, 6) gives seq 7 and prevSeq 6, which the
        // second write stores on the same row.
        seqs = seqAllocator.allocateSeq(msg.chatId, id);
        msg.seq = seqs.first;
        msg.prevSeq = seqs.second;
        MessageUtils.updateMessage(context, msg);
        return id;
    }

    /**
     * 插入本地扩展消息并分配序号.
     * 
     * @param msg
     *            YYExpandMessage实例
     * @return 返回本地插入Id, 失败返回-1.
     */
    @Override
    public long insertExpandMessage(YYExpandMessage msg) {
        // Same path as insertMediaMessage, with the same -1 return when the row cannot be created.
        msg.seq = 0;
        msg.status = 10;

        Pair<Integer, Integer> seqs;
        long id = MessageUtils.createMessageInChat(context, msg,
                msg.chatId);
        if (id < 0) {
            return -1L;
        }
        seqs = seqAllocator.allocateSeq(msg.chatId, id);

        msg.seq = seqs.first;
        msg.prevSeq = seqs.second;

        MessageUtils.updateMessage(context, msg);
        return id;
    }

    @Override
    public long insertPictureMessage(YYPictureMessage msg) {
        // Picture, voice and video inserts all go through insertMediaMessage via the cast.
        return insertMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public long insertVoiceMessage(YYVoiceMessage msg) {
        return insertMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public long insertVideoMessage(YYVideoMessage msg) {
        return insertMediaMessage((YYMediaMessage) msg);
    }

    /**
     * 发送多媒体消息.
     * 
     * @param msg
     *            YYMediaMessage实例.
     */
    @Override
    public void sendMediaMessage(YYMediaMessage msg) {
        // Sending takes a fresh seq pair for the existing row id, even if insertMediaMessage
        // already set one.
        Pair<Integer, Integer> seqs = seqAllocator.allocateSeq(msg.chatId, msg.id);
        msg.seq = seqs.first;
        msg.prevSeq = seqs.second;
        // The row is updated before send, so the stored copy carries the seq that the sent one
        // uses.
        MessageUtils.updateMessage(context, msg);
        seqAllocator.send(msg);
    }

    /**
     * 发送图片消息.
     * 
     * @param msg
     *            YYPictureMessage实例.
     */
    /** 发送扩展消息 (its upload done): a fresh seq, as sendMediaMessage, then out to the link. */
    @Override
    public void sendExpandMessage(YYExpandMessage msg) {
        Pair<Integer, Integer> seqs = seqAllocator.allocateSeq(msg.chatId, msg.id);
        msg.seq = seqs.first;
        msg.prevSeq = seqs.second;
        MessageUtils.updateMessage(context, msg);
        seqAllocator.send(msg);
    }

    @Override
    public void sendPictureMessage(YYPictureMessage msg) {
        // Each of the three typed sends goes through sendMediaMessage.
        sendMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public void sendVoiceMessage(YYVoiceMessage msg) {
        sendMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public void sendVideoMessage(YYVideoMessage msg) {
        sendMediaMessage((YYMediaMessage) msg);
    }

    /**
     * 设置APP官方账户uid.
     * 
     * @param uids
     *            APP官方账户uid.
     * @param isFirstResign
     *            为true时先通知OfficialMsgManager首次注册.
     * @param isFirstRegist
     *            是否为第一次注册.
     */
    @Override
    public void setOfficialUids(int uids[], boolean isFirstResign, boolean isFirstRegist) {
        // Null or empty input returns without touching officialMessages, so neither flag is
        // applied.
        if (null == uids || 0 == uids.length) {
            return;
        }

        // syncOfficialMsg2 receives the ids boxed as a List<Integer>.
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < uids.length; ++i) {
            list.add(uids[i]);
        }

        // The first-register flag is set before startWelcomeTimer and the uid sync, so both see the
        // new value.
        officialMessages.setFirstRegist(isFirstRegist);
        if (isFirstResign) {
            // Only isFirstResign starts the welcome timer; isFirstRegist is only stored.
            officialMessages.startWelcomeTimer();
        }
        officialMessages.syncOfficialMsg2(list);
    }

    @Override
    public void flushCache() {
        // Lowers the buffer limits to 10 messages and 2000 ms before an async flush.
        sessionManager.maxCacheCount = 10;
        sessionManager.maxCacheInterval = 2 * 1000;
        sessionManager.flushAsync();

        MessageBuffer buffer = sessionManager;
        // This local list, not the pendingMessages field, holds the snapshot.
        ArrayList<YYMessage> pendingMessages = new ArrayList<YYMessage>();
        // Copies the cached messages under the list's lock so batching and dispatch run without
        // holding it.
        synchronized (buffer.cachedMessages) {
            pendingMessages.addAll(buffer.cachedMessages);
        }

        // 分批分发缓存的消息, 直到最后一批
        boolean isLast;
        // Runs at least once, so even an empty cache dispatches one batch. The loop ends only when
        // splitBatch reports isLast.
        do {
            // splitBatch is handed the whole snapshot on each turn and decides through isLast when
            // to stop.
            MessageBatch batch = buffer.splitBatch(pendingMessages);
            isLast = batch.isLast;
            // Each batch goes to the buffer's dispatcher with code 1.
            buffer.dispatcher.send(1, batch);
        } while (!isLast);
    }

    /**
     * 设置此次启动是否为第一次注册.
     * 
     * @param isFirstRegist
     *            是否为第一次注册.
     */
    public void setFirstRegist(boolean isFirstRegist) {
        // Stores the flag only; unlike setOfficialUids, it starts no timer and syncs no uids.
        officialMessages.setFirstRegist(isFirstRegist);
    }

    /**
     * 根据用户uid发送意见反馈邀请卡片.
     * 
     * @param myuid
     *            要发送的uid值.
     */
    @Override
    public void suggestFeedbackMsg(int myuid) {
        OfficialMsgManager oMgr = officialMessages;

        SimpleLogger.i("OfficalMsgManager",
                " sugguestFeedbackMsg() uid=" + myuid);
        // A uid of 0 returns before any message is built.
        if (myuid == 0) {
            return;
        }

        // Widens the uid as unsigned for the chat id, so -2 becomes 4294967294, while msg.uid
        // keeps the signed int.
        long myuidl = myuid & 0xFFFFFFFFL;
        String sugguestName = oMgr.context.getString(
                R.string.talriria_offical_feedback_suggest);
        YYMessage msg = YYMessage.createFromText(sugguestName);
        if (null != msg) {
            msg.uid = myuid;
            msg.chatId = myuidl;
            // The seq is the current time in ms cast to int, so only its low 32 bits remain.
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = 1;
            msg.status = 8;
            msg.content = sugguestName;
            msg.time = System.currentTimeMillis();
            // Saved through a MessageBuffer from init with the official manager's context and
            // callback, not through sessionManager, and with the flag false.
            MessageBuffer.init(oMgr.context, oMgr.callback).saveMessage(msg,
                    false);
        }
    }

    /**
     * 请求离线消息.
     */
    public void pullGroupOfflineMessages(HashSet<Long> groupIds) {
        // Both pulls pass the group id set straight to historyReader.
        historyReader.pullOfflineMessages(groupIds);
    }

    /**
     * 获取所有拉取成功的群组的历史信息.
     */
    public void pullGroupHistoryMessages(HashSet<Long> groupIds) {
        Logger.v("TAG", "");
        historyReader.pullHistoryMessages(groupIds);
    }

    /**
     * 主动插入过时的单条群组消息.
     * 
     * @param msg
     *            群组消息.
     */
    public void insertGroupMessage(YYMessage msg) {
        GroupChatModule reader = historyReader;
        Logger.v("TAG", "");
        // Bypasses the seq allocator; the group store inserts the message with msg.chatId as the
        // group.
        reader.groupMsgStore.insertMessage(msg, msg.chatId);
    }

    /**
     * 请求离线消息.
     */
    public void requestOfflineMessages(HashMap<Long, Long> chatStates,
            HashMap<Long, Long> msgStates) {
        historyReader.requestOfflineMessages(chatStates, msgStates);
    }

    /**
     * 主动插入过时的单条提示信息.
     * 
     * @param msg
     *            提示信息.
     */
    public void insertTipMessage(YYMessage msg) {
        // Tips are saved through the buffer with the flag false, like the feedback card.
        sessionManager.saveMessage(msg, false);
    }

    public void requestServerHistoryMessage(long sid, long start, long end, int time, boolean desc,
            HistoryCallback callback) {
        GroupChatModule m = historyReader;
        // time is narrowed to a short for the max count: 40 stays 40, but 40000 becomes -25536.
        final short maxMsgCnt = (short) time;
        final boolean isReverse = desc;
        Logger.v("talriria-message",
                "GroupMsgReader requestServerHistoryMessage gid(" + sid
                        + ") time1(" + start + ") time2(" + end
                        + ") maxCount(" + maxMsgCnt + ")");

        // The tag links the callback, the request and the timeout below.
        int tag = m.groupMsgStore.nextSeqId();
        m.historyCallbacks.put(tag, callback);

        // If the group already has a request in flight, no new one is sent, but the callback and
        // timeout are still registered under the new tag.
        if (!m.groupMsgStore.requestingGroups.containsKey(sid)) {
            // desc is sent as 1 and ascending as 0; the last two arguments are fixed at true and
            // 0.
            m.sendHistoryRequest(sid, start, end, tag, maxMsgCnt, (short) (isReverse ? 1 : 0),
                    true, (byte) 0);
        }

        // 超时后处理仍未返回的请求
        m.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after Timeouts.REQUEST_TIMEOUT on historyReader's handler and passes only
                // the tag, the key the callback was stored under above.
                m.onHistoryRequestTimeout(tag);
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void reportStat(int eventType, int value, int typeF, int typeS) {
        // The four ints go to sender unchanged inside one StatEvent.
        StatEvent stat = new StatEvent(eventType, value, typeF, typeS);
        sender.sendStat(stat);
    }

    /**
     * 为缓存中的消息发出通知, 然后清空缓存.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // The whole pass, both notifying and clearing, runs while lock is held.
            synchronized (lock) {
                if (pendingMessages != null
                        && pendingMessages.size() > 0) {
                    for (Iterator<Map.Entry<Long, YYMessage>> i = pendingMessages
                            .entrySet().iterator(); i.hasNext();) {
                        Map.Entry<Long, YYMessage> entry = i.next();

                        YYMessage msg = entry.getValue();
                        // Null values are skipped, but the clear below still removes them.
                        if (msg != null) {
                            // Each notification carries the current uid from config.
                            NotifyUtil.notifyNewMessage(
                                    context, msg, config.getUid());
                        }
                    }
                }

                if (pendingMessages == null)
                    return;
                pendingMessages.clear();
            }
        }
    };

    int retryCount = 0;

    public void notifyPeerHasRead(long chatId, int mLastSeq) {
        // With no uid in config, no receipt is built or recorded.
        if (config.getUid() == 0)
            return;
        YYCommandMessage msg = new YYCommandMessage();
        msg.chatId = chatId;
        msg.uid = config.getUid();
        msg.command = 2;
        msg.mLastSeq = mLastSeq;
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        // Builds the content after command 2, mLastSeq and the other fields are set, so it is
        // derived from them.
        msg.buildContent();
        // Stored and sent through insertMessage, the same path as text messages.
        insertMessage(msg);
        
        if(context != null){
            // Records the sent seq as the chat's tell seq, the value enterChat reads back; this is
            // skipped when there is no context.
            ChatUtils.setTellSeq(context, chatId, mLastSeq);
        }
    }


    /** A message I sent from another device was read up to seq: the chat is read up to it. */
    public void markChatRead(long chatId, int seq) {
        // Delegates to MessageUtils with the seq unchanged.
        MessageUtils.markChatReadSeq(context, chatId, seq);
    }
}
