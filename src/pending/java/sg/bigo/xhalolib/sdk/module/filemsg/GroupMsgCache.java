/*
 * Holds live group chat messages until they arrive in order, then hands them on for delivery. Each
 * chat has a last-text time in lastTextTs, and a message is released only when its groupPreTime
 * matches that time (or is 0). A message that does not match is kept in messageCache, sorted by
 * time, and a missed-message request covers the gap. Repeated handleResendMessages passes resend
 * or give up on those requests and then release what is held. Responses to missed-message
 * requests, server history pages and signal payloads are parsed here into YYMessage objects. State
 * lives in plain HashMaps, and several public methods post their work to the worker Handler from
 * HandlerHolder.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupDBHandler;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.UidSeqTracker;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupEventMsg;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupEventNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberEventNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMembersRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateLastTimeReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeMsg;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStructMsg;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class GroupMsgCache {
    Handler handler;
    GroupMsgReader protocolClient;
    Context context;
    AppConfig configManager;
    private GroupMsgStore session;

    /**
     * Evaluates to 150. It is passed as the timeout argument of every requestMissedMessages call
     * and also serves as RESEND_LIMIT.
     */
    private static final short SEND_TIMEOUT = 30 * 5;
    /**
     * Delay before resendRunnable runs after scheduleResend posts it.
     */
    private static final int CHECK_INTERVAL_MS = 100;
    /**
     * handleResendMessages resends an unanswered request when its retryCount equals this value
     * exactly. A new request starts at 3 and gains 1 per pass, so the first resend comes on the
     * 28th pass.
     */
    private static final int RESEND_FIRST_MARK = 30;
    /**
     * Second resend point: a request reaches 80 on the 78th pass after it was created.
     */
    private static final int RESEND_SECOND_MARK = 80;
    /**
     * Once an unanswered request's retryCount reaches 150 after its increment, the request is
     * dropped and its held message is released anyway. Starting from 3, that is 147 passes.
     */
    private static final int RESEND_LIMIT = SEND_TIMEOUT;
    /**
     * Delay used to repost offlineFetchRunnable in waitFetchOfflineMsg.
     */
    private static final int WAIT_FETCH_DELAY_MS = 1000;
    private static final int BATCH_SIZE = 20;
    /**
     * Chat id to the most recent task posted through postTask. cancelTask uses it to remove that
     * task from the handler.
     */
    HashMap<Long, Runnable> pendingTasks = new HashMap<Long, Runnable>();
    /**
     * Messages held per chat because their groupPreTime did not chain on from lastTextTs.
     * insertIntoCache keeps each vector in ascending time order with no repeated times.
     */
    Map<Long, Vector<YYMessage>> messageCache;// gid -> Vector<YYMessage>
    /**
     * Backing counter for nextSeq. A value of 0 makes nextSeq seed it from the clock.
     */
    public int requestSeq = 0;
    /**
     * Outstanding missed-message requests keyed by their seq. handleResendMessages replaces the
     * whole map on every pass.
     */
    private Map<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();// seq -> PendingRequest
    /**
     * Messages that addMessage receives while their chat is in fetchingChats. They are buffered
     * here instead of being checked against lastTextTs.
     */
    Map<Long, Vector<YYMessage>> pendingMessages;// gid -> Vector<YYMessage>
    /**
     * Set by scheduleResend so that only one resendRunnable post is queued at a time. reset clears
     * it.
     */
    boolean resendScheduled = false;
    private Runnable resendRunnable = new ResendTask(this);
    /**
     * Per chat, the time of the last message released in order. It starts from GroupInfoUtil's
     * stored value, and isMessageValid treats 0 or -1 as unknown.
     */
    Map<Long, Long> lastTextTs;// gid -> ts
    /**
     * While a chat id is a key here, addMessage buffers and both response handlers return early.
     * Only the keys are read in this class.
     */
    Map<Long, Integer> fetchingChats = new HashMap<Long, Integer>();
    /**
     * Chats that already have a GroupFetchTask posted. scheduleGroupFetch checks this list so it
     * never posts a second task for the same chat.
     */
    List<Long> scheduledChats;// chats which have scheduled for update.
    Runnable offlineFetchRunnable = new OfflineFetchTask(this);
    /**
     * Per-chat count of messages passed through cacheMessage, used by maybeRefreshTs.
     */
    private Map<Long, Integer> updateCounters;
    ProgressHost messageSender;
    /**
     * Sequence tracker from the protocol client. parseServerSignal uses it to drop live signal
     * events whose seqId was already seen for the same operator.
     */
    private UidSeqTracker requestTimer;
    /**
     * Optional. Every use is null-checked.
     */
    MsgStatListener statListener;

    public GroupMsgCache(GroupMsgReader protoClient, Context context, AppConfig cfgManager,
            GroupMsgStore session) {
        this.protocolClient = protoClient;
        this.configManager = cfgManager;
        this.context = context;
        this.session = session;
        this.messageCache = new HashMap<Long, Vector<YYMessage>>();
        this.pendingMessages = new HashMap<Long, Vector<YYMessage>>();
        this.lastTextTs = new HashMap<Long, Long>();
        this.scheduledChats = new ArrayList<Long>();
        this.updateCounters = new HashMap<Long, Integer>();
        // ProgressHost does the actual delivery. deliverMessage takes one message and
        // deliverMessages takes a batch.
        this.messageSender = ProgressHost.getInstance(context, session);
        this.handler = HandlerHolder.getWorkerHandler();
        this.requestTimer = protocolClient.getSeqTracker();
        // Registers the tracker window that isDuplicate checks. reset removes it and registers it
        // again with these same arguments.
        this.requestTimer.setWindowSize(519811, 100);

    }

    public void setStatListener(MsgStatListener statListener) {
        this.statListener = statListener;
    }

    /**
     * Cancels the queued resend and offline fetch runnables and empties the per-chat caches,
     * counters and fetching marks. pendingRequests, scheduledChats and pendingTasks are left as
     * they are.
     */
    public void reset() {
        LogUtil.info("talriria-message", "GroupMsgCache reset.");
        // The flag is cleared together with removing the callback, so the next scheduleResend can
        // post again.
        this.resendScheduled = false;
        handler.removeCallbacks(resendRunnable);
        handler.removeCallbacks(offlineFetchRunnable);
        messageCache.clear();
        pendingMessages.clear();
        lastTextTs.clear();
        updateCounters.clear();
        fetchingChats.clear();
        // Dropping the window and setting it again gives the tracker a fresh window of the same
        // size.
        requestTimer.removeWindow(519811);
        requestTimer.setWindowSize(519811, 100);
    }

    /**
     * Entry point for a live group message. The message is either buffered or run through
     * validation and ordering straight away.
     */
    public void addMessage(YYMessage msg, long chatId) {
        LogUtil.verbose("talriria-message", "addGroupMessage time:" + msg.time
                + ", preTime:" + msg.groupPreTime + ", sid:"
                + (ChatIdUtil.getSid(chatId) & 0xFFFFFFFFL) + ", text:"
                + msg.content);

        // Buffering here means the message skips isMessageValid and checkMessageCache for now.
        if (fetchingChats.containsKey(chatId)) {
            // buffer message while fetching for this chat.
            Vector<YYMessage> bufferedMsgs = pendingMessages.get(chatId);
            if (bufferedMsgs == null) {
                bufferedMsgs = new Vector<YYMessage>();
                pendingMessages.put(chatId, bufferedMsgs);
            }
            bufferedMsgs.add(msg);

        } else {
            cacheMessage(msg, chatId);
        }
    }

    /**
     * Even a message rejected as stale still schedules a group fetch and advances the refresh
     * counter.
     */
    private void cacheMessage(YYMessage message, long chatId) {
        if (isMessageValid(message, chatId)) {
            checkMessageCache(message, chatId);
        }
        // Waits 30 * 1000 = 30000 ms. It is ignored if a fetch for this chat is already pending.
        scheduleGroupFetch(chatId, 30 * 1000);
        maybeRefreshTs(chatId);
    }

    public void scheduleFetch(long chatId) {
        handler.post(new ScheduleFetchTask(this, chatId));
    }



    /**
     * Handles the answer to requestMissedMessage. It decodes the returned entries, skips anything
     * at or before the chat's last text time, moves that time forward and delivers the rest as one
     * batch. It does nothing while the chat is being fetched.
     */
    public void handleMissedMessages(GroupMembersRes packet) {
        long chatId = ChatIdUtil.makeChatId(packet.sid, packet.timestamp);
        if (fetchingChats.containsKey(chatId)) {
            return;
        }
        long originLastTextTs = 0;
        // On first use the stored last-text time is cached, even when it is 0.
        if (!lastTextTs.containsKey(chatId)) {
            lastTextTs.put(chatId, originLastTextTs = GroupInfoUtil.getLastTextMsgTs(this.context, packet.sid));
        } else
            originLastTextTs = lastTextTs.get(chatId);

        long voiceMaxUpdateTime = 0;
        Vector<YYMessage> messages = new Vector<YYMessage>();
        Vector<Long> sendTimeSet = new Vector<Long>();
        // Only a response whose seqId matches an outstanding request is processed. Marking it
        // responded lets the next handleResendMessages pass drop the request and release its held
        // message.
        PendingRequest pendingRequest = pendingRequests.get(packet.seqId);
        if (pendingRequest != null) {
            pendingRequest.responded = true;
            if (packet.total - packet.msgs.size() > 0)
                if ((packet.total > 0) && (pendingRequest.lastTime != 0)
                        && (pendingRequest.lastTime != -1)) {
                }

            for (GroupMemberInfo groupMemberInfo : packet.msgs) {
                // Assigned before any skip check, so it ends as the sendTime of the last entry in
                // the list. For entries sent at 100, 200 and 150 it ends at 150, not 200.
                voiceMaxUpdateTime = groupMemberInfo.sendTime;
                if (groupMemberInfo.content == null)
                    continue;

                // Entries with a sendTime already seen in this response are dropped.
                // Vector.contains makes this a linear scan per entry.
                if (sendTimeSet.contains(groupMemberInfo.sendTime)) {
                    LogUtil.verbose("talriria-message", "GroupMsgCache ignore sid:" + (packet.sid & 0xFFFFFFFFL)
                            + ", sendTime:" + groupMemberInfo.sendTime);
                    continue; // ignore duplicate message
                } else
                    sendTimeSet.add(groupMemberInfo.sendTime);

                // Types above 5 are rejected. Type 5 is a signal whose content is taken as a raw
                // string. Every other type is unmarshalled as little-endian ImChatContent, and its
                // text is used.
                if (groupMemberInfo.msgType > 5) {
                    LogUtil.e("talriria-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype("
                            + (int) groupMemberInfo.msgType + ") unknown.");
                    continue;
                }
                
                boolean isSignel = (groupMemberInfo.msgType == 5);

                String message = null;
                if (isSignel) {
                    message = new String(groupMemberInfo.content);
                } else {
                    ImChatContent imChatContent = new ImChatContent();
                    try {
                        ByteBuffer buf = ByteBuffer.wrap(groupMemberInfo.content);
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        imChatContent.unmarshall(buf);
                        message = imChatContent.text;
                    } catch (InvalidProtocolData e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                // An entry at or before the chat's last text time was already released, so it is
                // skipped to avoid showing it twice.
                if ((originLastTextTs >= groupMemberInfo.sendTime)
                        || (pendingRequest != null && pendingRequest.seq != packet.seqId)) {
                    LogUtil.verbose("talriria-message", "GroupMsgCache GetMissedRes ignore sid:" + (packet.sid & 0xFFFFFFFFL)
                            + ", message:" + message + ", lastTextMsgTs:" + originLastTextTs
                            + ", sendTime:" + groupMemberInfo.sendTime);
                    continue;
                }

                try {
                    // parseContent returning null, or throwing (caught below), drops only this
                    // entry.
                    YYMessage fmsgPacket = YYMessage.parseContent(message);
                    if (fmsgPacket == null) {
                        LogUtil.e("talriria-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:"
                                + message);
                        continue;
                    }

                    if (groupMemberInfo.msgType == 5) {
                        fmsgPacket.setSignal(true);
                    }
                    fmsgPacket.uid = groupMemberInfo.uid;
                    fmsgPacket.chatId = chatId;
                    // Defaults are inbound direction 1 and status 17. Further down, the direction
                    // becomes 0 when the sender is the current user.
                    fmsgPacket.direction = (byte) 1;
                    fmsgPacket.status = (byte) 17;
                    fmsgPacket.content = message;
                    fmsgPacket.signalData = groupMemberInfo.content;
                    fmsgPacket.time = groupMemberInfo.sendTime;
                    // The current time in milliseconds, truncated to int, serves as a local seq.
                    fmsgPacket.seq = (int) System.currentTimeMillis();

                    LogUtil.verbose("talriria-message", "handleGetMissedGroupChatMessageRes msg time:" + fmsgPacket.time + ", sid:"
                            + (ChatIdUtil.getSid(chatId) & 0xFFFFFFFFL) + ", sender:" 
                            + (groupMemberInfo.uid & 0xFFFFFFFFL) + ", myUid:" + (configManager.getUid() & 0xFFFFFFFFL));
                    if (fmsgPacket.isSignal()) {
                        // With insertDB false, the signal goes through the live duplicate checks
                        // and may yield null, in which case nothing is added.
                        YYMessage signalMessage = parseServerSignal(fmsgPacket.signalData, false);
                        if (signalMessage != null) {
                        	messages.add(signalMessage);
                        }
                    } else {
                        if (groupMemberInfo.uid == configManager.getUid())
                            fmsgPacket.direction = (byte) 0;
                        messages.add(fmsgPacket);
                    }

                    // Signal entries keep direction 1 on fmsgPacket, so they are reported here as
                    // well.
                    if (statListener != null && fmsgPacket.direction == 1) {
                        statListener.reportGroupMsg(chatId, 1);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }

            // The cached last-text time only moves forward. If it is 500 and the last entry was
            // sent at 450, it stays 500.
            if ((voiceMaxUpdateTime != 0) && (originLastTextTs < voiceMaxUpdateTime)) {
                lastTextTs.put(chatId, voiceMaxUpdateTime);
            }

            messageSender.deliverMessages((Collection<YYMessage>) messages);
        }
    }

    /**
     * Returns true when every entry's uid is the current user's uid, and also when the response
     * has no entries.
     */
    private boolean allSentByMe(GroupMembersRes packet) {
        for (GroupMemberInfo member : packet.msgs) {
            if (member.uid != configManager.getUid())
                return false;
        }
        return true;
    }

    /**
     * Only the last task per chat is remembered, so a task posted earlier for the same chat can no
     * longer be cancelled through cancelTask.
     */
    public void postTask(Runnable task, long chatId) {
        pendingTasks.put(chatId, task);
        handler.post(task);
    }

    public void cancelTask(long chatId) {
        Runnable task = pendingTasks.remove(chatId);
        if (task != null)
            handler.removeCallbacks(task);
    }

    /**
     * Schedules a task handling the given response for its chat,
     * replacing any task still pending for that chat.
     */
    public void scheduleHistoryFetch(GroupMembersRes packet, long chatId) {
        long internalChatId = ChatIdUtil.makeChatId(packet.sid, packet.timestamp);
        Runnable task = new HandleMembersTask(this, internalChatId, packet, chatId);

        // The earlier task is cancelled before the new one is posted, so at most one
        // HandleMembersTask per chat is tracked.
        cancelTask(internalChatId);
        postTask(task, internalChatId);
    }

    /**
     * Writes one page of server history into ServerHistoryUtils and reports its time range and
     * remaining count to the callback. While the chat is being fetched, it fails with code 9
     * instead.
     */
    public void handleHistoryRes(GroupMembersRes packet, HistoryCallback callback) {
        long chatId = ChatIdUtil.makeChatId(packet.sid, packet.timestamp);
        if (fetchingChats.containsKey(chatId)) {
            if (callback != null) {
                try {
                    callback.onFailure(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        long maxTime = 0;
        long minTime = 0;
        Vector<YYMessage> messages = new Vector<YYMessage>();
        Vector<Long> sendTimeSet = new Vector<Long>();
        // Duplicate sendTimes are skipped first. minTime and maxTime are then updated before the
        // null-content and type checks, so skipped entries still count toward the range. For times
        // 300, 100 and 200 the result is min 100 and max 300, with 0 meaning unset.
        for (GroupMemberInfo groupMemberInfo : packet.msgs) {
            if (sendTimeSet.contains(groupMemberInfo.sendTime))
                continue; // ignore duplicate message
            else
                sendTimeSet.add(groupMemberInfo.sendTime);
            if (minTime == 0 || minTime > groupMemberInfo.sendTime)
                minTime = groupMemberInfo.sendTime;
            if (maxTime == 0 || maxTime < groupMemberInfo.sendTime)
                maxTime = groupMemberInfo.sendTime;

            if (groupMemberInfo.content == null)
                continue;

            if (groupMemberInfo.msgType > 5) {
                LogUtil.e("talriria-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype("
                        + (int) groupMemberInfo.msgType + ") unknown.");
                continue;
            }



            if (groupMemberInfo.msgType > 5) {
                LogUtil.e("talriria-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype("
                        + (int) groupMemberInfo.msgType + ") unknown.");
                continue;
            }
            // Type 5 content is a raw signal string. Other types carry ImChatContent, whose text
            // is the message.
            boolean isSignel = (groupMemberInfo.msgType == 5);

            String message = null;
            if (isSignel) {
                message = new String(groupMemberInfo.content);
            } else {
                ImChatContent imChatContent = new ImChatContent();
                try {
                    ByteBuffer buf = ByteBuffer.wrap(groupMemberInfo.content);
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    imChatContent.unmarshall(buf);
                    message = imChatContent.text;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    continue;
                }
            }

            try {
                YYMessage fmsgPacket = YYMessage.parseContent(message);
                if (fmsgPacket == null) {
                    LogUtil.e("talriria-message", "GroupMsgCache.handleGetServerHistoryMessageRes parse fail:" + message);
                    continue;
                }
                if (groupMemberInfo.msgType == 5) {
                    fmsgPacket.setSignal(true);
                }
                fmsgPacket.uid = groupMemberInfo.uid;
                fmsgPacket.chatId = chatId;
                fmsgPacket.direction = (byte) 1;
                // History entries get status 16, where missed entries get 17.
                fmsgPacket.status = (byte) 16;
                fmsgPacket.content = message;
                fmsgPacket.signalData = groupMemberInfo.content;
                fmsgPacket.time = groupMemberInfo.sendTime;
                fmsgPacket.seq = (int) System.currentTimeMillis();
                if (fmsgPacket.isSignal()) {
                    // The text messages gathered so far are written before the signal is handled.
                    // This keeps the insert order in line with the send order around each signal.
                    if (messages.size() > 0) {
                        ServerHistoryUtils.insertMessages(context, messages, chatId);
                        messages.clear();
                    }
                    // insertDB true bypasses the live duplicate checks and writes the event
                    // message straight to the history store.
                    handleSignalMessage(fmsgPacket.signalData, true);
                } else {
                    if (groupMemberInfo.uid == configManager.getUid())
                        fmsgPacket.direction = (byte) 0;
                    messages.add(fmsgPacket);
                }

                if (statListener != null && fmsgPacket.direction == 1) {
                    statListener.reportGroupMsg(chatId, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }

        // Writes whatever was batched after the last signal. A failure is only logged, and the
        // callback still runs.
        if (messages.size() > 0) {
            try {
                ServerHistoryUtils.insertMessages(context, messages, chatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (callback != null) {
            // The server's total minus the entries in this page, floored at 0. With total 50 and
            // 20 entries, remain is 30. The count reported is the number of distinct sendTimes,
            // skipped entries included.
            int remain = packet.total - packet.msgs.size();
            if (remain < 0)
                remain = 0;

            LogUtil.verbose("TimelineFragment", "GroupMsgCache.handleGetServerHistoryMessageRes count("
                    + sendTimeSet.size() + ") remain(" + remain + ")");
            try {
                callback.onResult(minTime, maxTime, sendTimeSet.size(), remain);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private int randomUpdateTsCount() {
        // A new Random seeded from the clock on each call. nextInt(5) gives 0 to 4, so the result
        // is 8 to 12.
        Random r = new Random(System.currentTimeMillis());
        int count = r.nextInt(5) + 8;// [8-12]
        LogUtil.verbose("talriria-message", "GroupMsgCache getRandomUpdateTsCount count:" + count + ")");
        return count;
    }

    /**
     * Per chat, counts messages passed through cacheMessage, starting at 1. It posts scheduleFetch
     * when the count divides evenly by a freshly drawn value from 8 to 12. Because the divisor is
     * drawn again each time, the spacing is irregular: count 24 fires if 8 or 12 is drawn.
     */
    private void maybeRefreshTs(long gid) {
        if (!updateCounters.containsKey(gid)) {
            updateCounters.put(gid, 1);
        }
        int currCount = updateCounters.get(gid);
        if (currCount % randomUpdateTsCount() == 0) {
            scheduleFetch(gid);
        }
        updateCounters.put(gid, currCount + 1);
    }

    private void scheduleGroupFetch(long chatId, int delay) {
        // The scheduledChats check keeps one delayed GroupFetchTask per chat at a time.
        if (!scheduledChats.contains(chatId)) {
            scheduledChats.add(chatId);
            handler.postDelayed(new GroupFetchTask(this, chatId), delay);
        }
    }

    /**
     * Builds an update-last-time request from the cached last-text time and the group's stored
     * version. It returns null when there is no cached time or the time is 0. A request built here
     * takes a seq from nextSeq.
     */
    final GroupUpdateLastTimeReq buildGroupStruct(long chatId) {
        int serverId = ChatIdUtil.getSid(chatId);
        int version = GroupInfoUtil.getVersion(context, serverId);

        GroupUpdateLastTimeReq packet = null;
        Long lastTs = lastTextTs.get(chatId);
        if (lastTs != null && lastTs != 0) {
            packet = new GroupUpdateLastTimeReq();
            packet.sid = serverId;
            packet.version = version;
            packet.seqId = nextSeq();
            packet.lastTs = lastTs;
        }
        return packet;
    }

    private boolean isMessageValid(YYMessage msg, long chatId) {
        boolean valid = true;
        int serverId = ChatIdUtil.getSid(chatId);
        long lastTs;
        // The cache is tried first, then the stored value. A stored 0 is not cached here.
        if (lastTextTs.containsKey(chatId)) {
            lastTs = lastTextTs.get(chatId);
        } else {
            lastTs = GroupInfoUtil.getLastTextMsgTs(context, serverId);
            if (lastTs != 0) {
                lastTextTs.put(chatId, lastTs);
            }
        }

        LogUtil.verbose("talriria-message", "GroupMsgCache isYYMessageValid sid:" + (serverId & 0xFFFFFFFFL)
                + " , groupPreTime:" + msg.groupPreTime + " , time:" + msg.time + " , lastTextMsgTs:"
                + lastTs);

        // With no known last time, the message becomes the new starting point. Its groupPreTime is
        // set to 0 so checkMessageCache releases it, older held messages are discarded, and
        // lastTextTs is set to its time.
        if (lastTs == 0 || lastTs == -1) {
            lastTs = msg.time;
            msg.groupPreTime = 0;
            messageCache.remove(chatId);
            lastTextTs.put(chatId, msg.time);
        } else {
            // A message at or before the last released time is stale and rejected.
            if (lastTs >= msg.time) {
                valid = false;
            }
        }
        if (!valid) {
            LogUtil.e("talriria-message", "isYYMessageValid return not valid lastTextMsgTs:"
                    + lastTs + ", msgtime:" + msg.time);
        }
        return valid;
    }

    /**
     * Inserts the message into the chat's sorted vector before the first entry with a greater
     * time. An entry with an equal time means it is already held, so nothing is inserted. With
     * times [10, 20, 30], 25 goes in at index 2, while 20 is not added.
     */
    private Vector<YYMessage> insertIntoCache(YYMessage newMessage, long chatId) {
        Vector<YYMessage> cur = messageCache.get(chatId);
        if (cur == null) {
            cur = new Vector<YYMessage>();
            messageCache.put(chatId, cur);
        }

        boolean alreadyFill = false;
        int index = 0;
        for (int size = cur.size(); index < size; index++) {
            if (newMessage.time < cur.get(index).time)
                break;
            if (newMessage.time == cur.get(index).time)
                alreadyFill = true;
        }
        if (!alreadyFill) {
            cur.insertElementAt(newMessage, index);
        }
        return cur;
    }

    private boolean checkMessageCache(YYMessage newMessage, long chatId) {
        Vector<YYMessage> toSend = new Vector<YYMessage>();
        Vector<YYMessage> allMessage = insertIntoCache(newMessage, chatId);
        // After isMessageValid accepts a message, lastTextTs always has an entry for this chat, so
        // the unboxing does not meet null.
        long timestamp = lastTextTs.get(chatId);

        for (YYMessage currMessage : allMessage) {
            LogUtil.verbose("talriria-message", "GroupMsgCache checkMessageCache one groupPreTime:"
                    + currMessage.groupPreTime + ", lastTime:" + timestamp);
            // Walks the held messages from the oldest. Each one whose groupPreTime equals the
            // running time (or is 0) is released and moves the time forward, and the first gap
            // stops the walk. From last time 100 with held (pre 100, t 150), (pre 150, t 180) and
            // (pre 200, t 250), two are released, the time ends at 180, and a request for 180 to
            // 250 follows.
            if (currMessage.groupPreTime == timestamp || currMessage.groupPreTime == 0) {

                // The current user's own messages are not delivered again, but they still advance
                // the chain.
                if (currMessage.uid != configManager.getUid()) {
                    if (currMessage.isSignal()) {
                        handleSignalMessage(currMessage.signalData, false);
                    } else {
                        // Status 16 when the chat is the session's current chat, otherwise 17.
                        currMessage.status = (currMessage.chatId == session.getCurrentChatId()) ? (byte) 16 : 17;
                        messageSender.deliverMessage(currMessage);
                    }
                }
                lastTextTs.put(chatId, timestamp = currMessage.time);
                toSend.add(currMessage);
            } else {
                break;
            }
        }

        // Removal happens after the loop so the vector is not changed while it is being iterated.
        for (YYMessage currMessage : toSend) {
            allMessage.remove(currMessage);
        }

        LogUtil.verbose("talriria-message", "GroupMsgCache checkMessageCache msgVector size:"
                + allMessage.size() + ", lastTime:" + timestamp);

        if (allMessage.size() > 0) {
            YYMessage message = allMessage.get(0);
            // Asks for the gap between the last released time and the oldest message still held.
            requestMissedMessage(message, timestamp);
        } else {
            // Once nothing is held, the chat's cache entry is removed and a delayed fetch is
            // scheduled.
            messageCache.remove(chatId);
            scheduleGroupFetch(chatId, 30 * 1000);
        }

        // resend
        LogUtil.verbose("talriria-message", "GroupMsgCache checkMessageCache mMessageCacheMap size:"
                + messageCache.size());
        // While any chat still holds messages, the resend timer is kept scheduled.
        if (messageCache.size() > 0) {
            scheduleResend();
        }
        return true;
    }

    /**
     * Sends one missed-message request for the range from lastTime up to message.time. If a
     * request for this exact message is already outstanding, nothing is sent. Otherwise a request
     * for the same chat is replaced; with several, the last one met while iterating the map is the
     * one removed.
     */
    final void requestMissedMessage(YYMessage message, long lastTime) {
        int seqToRemove = 0;
        for (Map.Entry<Integer, PendingRequest> request : pendingRequests.entrySet()) {
            if (request.getValue().message.equals(message)) {
                LogUtil.verbose("talriria-message", "GroupMsgCache requestGetMissedMessage but return msg time:"
                        + message.time + ", msg chatId:" + message.chatId);
                return;
            }
            if (request.getValue().message.chatId == message.chatId) {
                seqToRemove = request.getValue().seq;
            }
        }

        // No request is made without a known start time.
        if (lastTime == 0) {
            LogUtil.e("talriria-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
            return;
        }
        if (seqToRemove != 0) {
            pendingRequests.remove(seqToRemove);
        }

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.message = message;
        pendingRequest.seq = nextSeq();
        // Starts at 3, so the resend points at 30 and 80 and the limit of 150 come after 27, 77
        // and 147 passes.
        pendingRequest.retryCount = 3;
        pendingRequest.lastTime = lastTime;
        pendingRequest.responded = false;
        pendingRequests.put(pendingRequest.seq, pendingRequest);

        protocolClient.requestMissedMessages(message.chatId, lastTime, message.time, pendingRequest.seq,
                SEND_TIMEOUT);
    }

    /**
     * Returns the current value and then increments it. The first call seeds the counter with the
     * clock truncated to int, and so does any call after the counter has wrapped to 0.
     */
    public int nextSeq() {
        if (requestSeq == 0) {
            requestSeq = (int) System.currentTimeMillis();
        }
        return requestSeq++;
    }

    public boolean isNotFetching(long chatId) {
        return !fetchingChats.containsKey(chatId);
    }

    /**
     * Run once per resend check. Answered requests and requests past the limit are dropped, and
     * the held message of each dropped request is released along with any held messages chaining
     * on from it. Returns the chat id of every request still outstanding, with repeats when a chat
     * has several.
     */
    final List<Long> handleResendMessages() {
        List<Long> toScheduleFetch = new LinkedList<Long>();
        List<PendingRequest> toRemove = new LinkedList<PendingRequest>();
        Map<Integer, PendingRequest> newPendingMap = new HashMap<Integer, PendingRequest>();

        for (Map.Entry<Integer, PendingRequest> entry : pendingRequests.entrySet()) {
            PendingRequest pendingRequest = entry.getValue();
            // An answered request has its count zeroed. It is still dropped below because
            // responded is true.
            if (pendingRequest.responded) {
                LogUtil.verbose("talriria-message", "GroupMsgCache handleResendMessages recv Res sid:"
                        + (ChatIdUtil.getSid(pendingRequest.message.chatId) & 0xFFFFFFFFL));
                pendingRequest.retryCount = 0;
            } else {
                // Resends happen only when the count equals a mark exactly, so each mark triggers
                // at most once per request.
                if (pendingRequest.retryCount == RESEND_FIRST_MARK) {
                    LogUtil.verbose("talriria-message", "GroupMsgCache handleResendMessages resend 1 sid:"
                            + (ChatIdUtil.getSid(pendingRequest.message.chatId) & 0xFFFFFFFFL));
                    protocolClient.requestMissedMessages(pendingRequest.message.chatId,
                            pendingRequest.lastTime, pendingRequest.message.time, pendingRequest.seq,
                            SEND_TIMEOUT);
                } else if (pendingRequest.retryCount == RESEND_SECOND_MARK) {
                    LogUtil.verbose("talriria-message", "GroupMsgCache handleResendMessages resend 2 sid:"
                            + (ChatIdUtil.getSid(pendingRequest.message.chatId) & 0xFFFFFFFFL));
                    protocolClient.requestMissedMessages(pendingRequest.message.chatId,
                            pendingRequest.lastTime, pendingRequest.message.time, pendingRequest.seq,
                            SEND_TIMEOUT);
                }
            }
            pendingRequest.retryCount++;

            // A request survives only while it is unanswered and below 150 after this pass's
            // increment.
            if (pendingRequest.retryCount < RESEND_LIMIT && !pendingRequest.responded) {
                newPendingMap.put(entry.getKey(), pendingRequest);
                toScheduleFetch.add(pendingRequest.message.chatId);
            } else {
                // reached resend limit or the response was received.
                LogUtil.verbose("talriria-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:"
                        + (ChatIdUtil.getSid(pendingRequest.message.chatId) & 0xFFFFFFFFL) + ", recRes:" + pendingRequest.responded);
                toRemove.add(pendingRequest);
            }
        }

        // The map is rebuilt rather than edited, so no entry is removed while the map is being
        // iterated.
        pendingRequests = newPendingMap;

        // handle timed-out and answered requests.
        for (PendingRequest pendingRequest : toRemove) {
            if (pendingRequest.message == null)
                continue;

            // If the chat's held messages were cleared in the meantime, there is nothing to
            // release for it.
            Vector<YYMessage> cur = messageCache.get(pendingRequest.message.chatId);
            if (cur != null) {
                // The gap is given up on or already answered, so the held message is released even
                // though it did not chain on from the last time.
                cur.remove(pendingRequest.message);
                if (pendingRequest.message.uid != configManager.getUid()) {
                    pendingRequest.message.status =
                            (pendingRequest.message.chatId == session.getCurrentChatId()) ? (byte) 16
                                    : 17;
                    messageSender.deliverMessage(pendingRequest.message);
                }

                /*
                 * Messages kept in memory whose groupPreTime chains on from this
                 * message are delivered, and the last text time is moved forward.
                 */
                long lastTime = pendingRequest.message.time;
                Vector<YYMessage> toRemoveList = new Vector<YYMessage>();
                for (YYMessage currMessage : cur) {
                    if (currMessage.groupPreTime == lastTime) {
                        if (currMessage.uid != configManager.getUid()) {
                            if (currMessage.isSignal()) {
                                handleSignalMessage(currMessage.signalData, false);
                            } else {
                                currMessage.status = (currMessage.chatId == session.getCurrentChatId()) ? (byte) 16
                                        : 17;
                                messageSender.deliverMessage(currMessage);
                            }
                        }
                        lastTime = currMessage.time;
                        toRemoveList.add(currMessage);
                    } else {
                        break;
                    }
                }

                // Removal happens after the loop, as in checkMessageCache.
                for (YYMessage currMessage : toRemoveList) {
                    cur.remove(currMessage);
                }

                // The chat's last text time jumps to the last message released here, which accepts
                // the unfilled gap.
                lastTextTs.put(pendingRequest.message.chatId, lastTime);
                if (cur.size() == 0) {
                    messageCache.remove(pendingRequest.message.chatId);
                    scheduleGroupFetch(pendingRequest.message.chatId, 30 * 1000);
                }
            }
        }
        return toScheduleFetch;
    }

    /**
     * Queues a single delayed resendRunnable. Removing any earlier post first guards against it
     * running twice.
     */
    final void scheduleResend() {
        if (!resendScheduled) {
            handler.removeCallbacks(resendRunnable);
            handler.postDelayed(resendRunnable, CHECK_INTERVAL_MS);
            resendScheduled = true;
        }
    }

    /**
     * Posts the offline fetch for the given chats and restarts the
     * delayed offline fetch runnable.
     * 
     * @param chatIds chats
     */
    public void waitFetchOfflineMsg(HashSet<Long> chatIds) {
        LogUtil.verbose("talriria-message", "GroupMsgCache waitFetchGroupOfflineMsg");
        // Removing the delayed runnable, posting the task and then reposting the runnable pushes
        // the delayed run back a full 1000 ms on every call.
        handler.removeCallbacks(offlineFetchRunnable);// cancel last
        handler.post(new WaitFetchTask(this, chatIds));
        handler.postDelayed(offlineFetchRunnable, WAIT_FETCH_DELAY_MS);
    }

    /**
     * Posts a fetch of the given group chats.
     * 
     * @param chatIds chats
     */
    public void fetchGroupChats(HashSet<Long> chatIds) {
        handler.post(new FetchGroupChatsTask(this, chatIds));
    }

    final void refreshGroup(long chatId) {
        handler.post(new RefreshGroupTask(this, chatId));
    }

    public void updateLastTs(long chatId, long lastTs) {
        handler.post(new LastTimeUpdater(this, chatId, lastTs));
    }

    /**
     * With insertDB true, the parsed event is written to the history store, and insert failures
     * are only logged. With insertDB false, it is delivered live.
     */
    private void handleSignalMessage(byte[] comChatContent, boolean insertDB) {
        final YYMessage message = parseServerSignal(comChatContent, insertDB);
        if (message != null) {
            if (insertDB) {
                try {
                    ServerHistoryUtils.insertMessage(context, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                messageSender.deliverMessage(message);
            }
        }
    }

    private YYMessage parseServerSignal(byte[] comChatContent, boolean insertDB) {
        // An empty or null payload produces no message.
        if (comChatContent == null || comChatContent.length == 0)
            return null;
        YYMessage fmsgPacket;

        // The payload is copied into a little-endian buffer so that ProtoUtil can read the uri
        // that selects the branch below.
        ByteBuffer srcBuffer = ByteBuffer.allocate(comChatContent.length);
        srcBuffer.order(ByteOrder.LITTLE_ENDIAN);
        srcBuffer.put(comChatContent);
        int messageUri = ProtoUtil.peekUri(srcBuffer);
        // A second little-endian copy of the same bytes is flipped for reading, and its header is
        // skipped so each unmarshall starts at the body.
        ByteBuffer payloadBuffer = ByteBuffer.allocate(srcBuffer.limit());
        payloadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        srcBuffer.rewind();
        payloadBuffer.put(srcBuffer);
        srcBuffer.rewind();
        payloadBuffer.flip();
        ProtoUtil.skipHeader(payloadBuffer);
        long insertAfterTimeStamp = 0;
        long insertPreTimeStamp = 0;
        long chatId = 0;
        int operatorUid = 0;
        boolean needInsertChatEvent = false;
        LogUtil.d("talriria-message", "111 parseServerHistorySignalMsg uri = " + messageUri);
        // Each branch unmarshalls its own type, builds the event message through GroupDBHandler,
        // and records the chat id, send and previous times and the operator for the duplicate
        // check at the end. An unmarshall failure returns null.
        if (messageUri == 729987) {
            GroupEventNotify groupEventNotify = new GroupEventNotify();
            try {
                groupEventNotify.unmarshall(payloadBuffer);
                chatId = ChatIdUtil.makeChatId(groupEventNotify.sid, groupEventNotify.timestamp);
                fmsgPacket = GroupDBHandler.createMessage(groupEventNotify, configManager,
                        context, session);
                insertAfterTimeStamp = groupEventNotify.sendTime;
                insertPreTimeStamp = groupEventNotify.preTime;
                operatorUid = groupEventNotify.operatorUid;
                // Events carrying the admin flag trigger a group-structure refresh broadcast and
                // use the event-message duplicate check below.
                if (GroupChatConstants.PermissionFlags.hasAdmin(groupEventNotify.flag)) {
                    notifyGroupStructRefresh(chatId);
                    needInsertChatEvent = true;
                }
                // Live events only: a seqId already seen for this operator is dropped. History
                // inserts skip this check.
                if (!insertDB
                        && requestTimer.isDuplicate(729987,
                                groupEventNotify.seqId,
                                operatorUid)) {
                    return null;
                }
                // For the current user's own live event, a stored message with this seqId means it
                // is already shown locally.
                if (!insertDB && operatorUid == configManager.getUid()
                        && MessageUtils.hasMessage(context, chatId, operatorUid, (long) groupEventNotify.seqId)) {
                    return null;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return null;
            }
        } else if (messageUri == 730499) {
            GroupMemberEventNotify groupEventNotify = new GroupMemberEventNotify();
            try {
                groupEventNotify.unmarshall(payloadBuffer);
                fmsgPacket = GroupDBHandler.createMessage(groupEventNotify, configManager,
                        context, session);

                // An event about the current user produces no message, and chatId stays 0. The
                // duplicate check below still runs.
                if (groupEventNotify.uid == configManager.getUid()) {
                    fmsgPacket = null;
                } else {
                    chatId = ChatIdUtil.makeChatId(groupEventNotify.sid,
                            groupEventNotify.timestamp);
                    insertAfterTimeStamp = groupEventNotify.sendTime;
                    insertPreTimeStamp = groupEventNotify.preTime;
                    operatorUid = groupEventNotify.uid;
                    if (GroupChatConstants.PermissionFlags.hasAdmin(groupEventNotify.flag)) {
                        notifyGroupStructRefresh(chatId);
                        needInsertChatEvent = true;
                    }
                }
                if (!insertDB && requestTimer.isDuplicate(
                        730499,
                        groupEventNotify.seqId, groupEventNotify.uid)) {
                    return null;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return null;
            }
        } else if (messageUri == 730243) {
            GroupEventMsg groupEventMsg = new GroupEventMsg();
            try {
                groupEventMsg.unmarshall(payloadBuffer);
                fmsgPacket = GroupDBHandler.createMessage(groupEventMsg, configManager,
                        context, session);
                chatId = ChatIdUtil.makeChatId(groupEventMsg.sid, groupEventMsg.timestamp);
                insertAfterTimeStamp = groupEventMsg.sendTime;
                insertPreTimeStamp = groupEventMsg.preTime;
                operatorUid = groupEventMsg.operatorUid;
                // When a live event targets this user, the group's messages, history, info, chat
                // and chat room are all deleted locally. No message is produced.
                if (groupEventMsg.targetUid == configManager.getUid()) {
                    // the event targets the current user: remove the group's local data.
                    if (!insertDB) {
                        MessageUtils.clearMessages(context, chatId);
                        ServerHistoryUtils.deleteGroupMessages(context,
                                groupEventMsg.sid);
                        GroupInfoUtil.deleteGroup(context, groupEventMsg.sid);
                        ChatIdUtil.deleteChat(context, chatId);
                        ChatRoomDao.deleteChatRoom(context, chatId);
                    }
                    fmsgPacket = null;
                }
                if (GroupChatConstants.PermissionFlags.hasAdmin(groupEventMsg.flag)) {
                    notifyGroupStructRefresh(chatId);
                    needInsertChatEvent = true;
                }
                // A live event the current user performed is dropped after any local cleanup and
                // refresh.
                if (!insertDB && groupEventMsg.operatorUid == configManager.getUid()) {
                    return null;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return null;
            }
        } else if (messageUri == 730755) {
            GroupNoticeMsg groupAdminEventNotify = new GroupNoticeMsg();
            try {
                groupAdminEventNotify.unmarshall(payloadBuffer); 
                fmsgPacket = GroupDBHandler.createNoticeMessage(groupAdminEventNotify, configManager, context,
                        session);
                // Chat id and times are recorded only when a notice message was created. The
                // refresh broadcast is sent either way.
                if (fmsgPacket != null) {
                    chatId = groupAdminEventNotify.chatId;
                    insertAfterTimeStamp = groupAdminEventNotify.sendTime;
                    insertPreTimeStamp = groupAdminEventNotify.preTime;
                }
                notifyGroupStructRefresh(groupAdminEventNotify.chatId);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return null;
            }
        } else if (messageUri == 729731) {
            GroupStructMsg groupCardInfo = new GroupStructMsg();
            try {
                groupCardInfo.unmarshall(payloadBuffer);
                // Only structure messages of type 1 produce an event message; all other types
                // return null.
                if (groupCardInfo.type == 1)
                    fmsgPacket = GroupDBHandler.createMessage(groupCardInfo,
                            configManager, context, session);
                else
                    return null;
                chatId = ChatIdUtil.makeChatId(groupCardInfo.sid, groupCardInfo.timestamp);
                insertAfterTimeStamp = groupCardInfo.sendTime;
                insertPreTimeStamp = groupCardInfo.preTime;
                operatorUid = groupCardInfo.operatorUid;
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return null;
            }
        } else {
            LogUtil.e("talriria-message", "parseServerHistorySignalMsg uri = " + messageUri);
            return null;
        }
        // Live messages are checked against stored event messages before being returned.
        // Admin-flag events are looked up under the fixed id 10000L with their content, others
        // under their own chat id. Returning an admin-flag event also stores its time as the
        // group's last-text time.
        if (fmsgPacket != null) {
            if (needInsertChatEvent) {
                if (insertDB || !MessageUtils.hasEventMessage(context, 10000L, operatorUid,
                        insertAfterTimeStamp, insertPreTimeStamp, fmsgPacket.content)) {
                    GroupInfoUtil.setLastTextMsgTs(context,
                            ChatIdUtil.getSid(chatId), fmsgPacket.time);
                    return fmsgPacket;
                }
            } else {
                if (insertDB || !MessageUtils.hasEventMessage(context, chatId, operatorUid,
                        insertAfterTimeStamp, insertPreTimeStamp)) {
                    return fmsgPacket;
                }
            }
        }

        return null;
    }

    /**
     * Broadcasts the refresh action with the chat id in the extra named gid.
     */
    private void notifyGroupStructRefresh(long chatId) {
        Intent notify = new Intent(
                "sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        notify.putExtra("gid", chatId);
        this.context.sendBroadcast(notify);
    }

    /**
     * One outstanding missed-message request. message is the oldest held message the request
     * covers, seq is its key in pendingRequests, lastTime is the start of the requested range,
     * retryCount counts handleResendMessages passes, and responded is set by handleMissedMessages.
     */
    private class PendingRequest {
        YYMessage message;
        int seq;
        int retryCount;
        long lastTime;
        boolean responded;
    }

}
