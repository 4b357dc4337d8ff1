/*
 * Keeps incoming group chat messages in order per chat and fills the gaps between them. A live
 * message enters through addGroupMessage; while the chat has a retry counter it is parked in
 * deferredMessages. Otherwise isMessageValid compares it with the chat's last known message time,
 * and deliverPendingMessages inserts it into a time-sorted pending list and saves each message
 * whose groupPreTime links to the previous one. A break in that chain sends a missed-message
 * request tracked in pendingRequests. Responses, offline batches and server history arrive through
 * the handle methods, while flushTask and retryTask, posted on the main handler, resend requests
 * and end waits. Signal payloads become system messages through parseSignalMessage.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupDBHandler;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.SeqDedupFilter;
import sg.bigo.xhalolib.sdk.protocol.chat.ImTextChat;
import sg.bigo.xhalolib.sdk.protocol.groupchat.ChatRoomOpReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.ChatRoomStatus;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupDetailRes2;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupExtraInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatch;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatchRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInviteDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNameChange;
import sg.bigo.xhalolib.sdk.stat.StatManager;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public final class GroupMsgCache {
    /**
     * Supplies currentChatId, which decides whether a saved message gets status 16 (chat open) or
     * 17, and is passed to GroupDBHandler.buildMessage.
     */
    private MessageManager mUI;
    AppConfig config;
    Context context;
    public boolean flushScheduled = false;
    GroupChatModule module;
    /**
     * Outstanding missed-message requests keyed by request id; sendMissedRequest replaces an
     * earlier entry for the same chat, and resendPendingRequests rebuilds the map on every flush.
     */
    private Map<Integer, ResendEntry> pendingRequests;
    /**
     * Zero means not yet seeded; nextRequestId seeds it from the clock on first use.
     */
    public int requestSeq = 0;
    public StatManager statListener;
    MessageBuffer notifier;
    public SeqDedupFilter protocolClient;
    /**
     * Per chat, the messages that arrived after a gap, sorted by ascending time and waiting for
     * their predecessor.
     */
    public Map<Long, Vector<YYMessage>> pendingMessages;
    /**
     * Live messages held while the chat is in fetchRetryCounts; GroupMsgCache$8 replays and
     * removes them.
     */
    public Map<Long, Vector<YYMessage>> deferredMessages;
    /**
     * Per chat, the time of the last message accepted in order; gap requests start from it and
     * isMessageValid rejects anything not newer.
     */
    public Map<Long, Long> lastMessageTimes;
    /**
     * Chats with a delayed postMissedFetch already posted, so scheduleFetch never stacks a second
     * one.
     */
    List<Long> scheduledFetches;
    /**
     * Per chat, a count of handled live messages that checkFetchRetry uses to fire extra fetches
     * at random intervals.
     */
    public Map<Long, Integer> fetchAttempts;
    /**
     * Chats currently waiting; retryTask adds one to each counter per run and ends the wait once a
     * counter reaches 20.
     */
    public Map<Long, Integer> fetchRetryCounts;
    public Handler handler;

    /**
     * Per-chat runnables read by cancelPendingTask and cleared by GroupMsgCache$2 when it
     * finishes.
     */
    HashMap<Long, Runnable> pendingTasks;

    /**
     * Both runnables are created before the handler is fetched; they only run once posted, so
     * everything they use is set by the time they first run.
     */
    public GroupMsgCache(GroupChatModule module, Context context, AppConfig config, MessageManager rawChat) {
        this.pendingTasks = new HashMap();
        this.fetchRetryCounts = new HashMap();
        this.pendingRequests = new HashMap();
        this.flushScheduled = false;
        this.flushTask = new Runnable() {
            @Override
            public void run() {
                // Resends overdue requests first; the chat ids it returns still have a live
                // request and are skipped below so they are not asked for twice.
                List<Long> fetching = GroupMsgCache.this.resendPendingRequests();
                Iterator iterator = GroupMsgCache.this.pendingMessages.entrySet().iterator();

                while(true) {
                    Map.Entry tmp;
                    long sid;
                    do {
                        if (!iterator.hasNext()) {
                            // The flag is cleared before rescheduling so scheduleFlush can post
                            // again; the task keeps repeating every 100 ms while any chat has
                            // pending messages.
                            GroupMsgCache.this.flushScheduled = false;
                            if (GroupMsgCache.this.pendingMessages.size() > 0) {
                                GroupMsgCache.this.scheduleFlush();
                            }

                            return;
                        }

                        tmp = (Map.Entry)iterator.next();
                        sid = ((Long)tmp.getKey()).longValue();
                    } while(fetching.contains(Long.valueOf(sid)));

                    // Every chat in pendingMessages has a lastMessageTimes entry, because
                    // isMessageValid stores one before deliverPendingMessages queues anything.
                    long lastMsgTime = ((Long)GroupMsgCache.this.lastMessageTimes.get(Long.valueOf(sid))).longValue();
                    // Asks for the gap between the chat's last accepted time and its earliest
                    // pending message.
                    GroupMsgCache.this.sendMissedRequest((YYMessage)((Vector)tmp.getValue()).get(0), lastMsgTime);
                }
            }
        };
        this.retryTask = new Runnable() {
            @Override
            public void run() {
                Logger.v("TAG","");
                // New maps are built instead of editing the map being iterated; the kept map then
                // replaces fetchRetryCounts.
                HashMap keep = new HashMap();
                HashMap expired = new HashMap();
                Iterator iterator = GroupMsgCache.this.fetchRetryCounts.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    Integer counter = Integer.valueOf(((Integer)entry.getValue()).intValue() + 1);
                    // One run per second gives each chat about 20 seconds: a counter at 18 becomes
                    // 19 and is kept, one at 19 becomes 20 and expires.
                    if(counter.intValue() < 20) {
                        keep.put(entry.getKey(), counter);
                    } else {
                        expired.put(entry.getKey(), counter);
                    }
                }

                GroupMsgCache.this.fetchRetryCounts = keep;
                iterator = expired.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // Each expired chat is released on the handler by GroupMsgCache$8, which also
                    // replays its deferred messages.
                    GroupMsgCache.this.handler.post(new GroupMsgCache$8(GroupMsgCache.this, (Long)entry.getKey()));
                }
                Logger.v("TAG","");
                if(GroupMsgCache.this.fetchRetryCounts.size() > 0) {
                    // Removing first keeps only one copy of the loop posted, however it was
                    // started.
                    GroupMsgCache.this.handler.removeCallbacks(GroupMsgCache.this.retryTask);
                    GroupMsgCache.this.handler.postDelayed(GroupMsgCache.this.retryTask, 1000L);
                } else {
                    // Once no chat is waiting the loop stops and the module is told through
                    // setChatState(0L, true).
                    GroupMsgCache.this.module.setChatState(0L, true);
                }

            }
        };
        this.module = module;
        this.pendingMessages = new HashMap();
        this.deferredMessages = new HashMap();
        this.lastMessageTimes = new HashMap();
        this.scheduledFetches = new ArrayList();
        this.fetchAttempts = new HashMap();
        this.config = config;
        this.context = context;
        this.mUI = rawChat;
        this.notifier = MessageBuffer.init(context, rawChat);
        this.handler = MainHandler.getInstance();
        this.protocolClient = this.module.dedupFilter;
        this.protocolClient.register(519811, 100);
    }

    public final void addGroupMessage(YYMessage msg, long chatId) {
        // The low 32 bits of the chat id are used as sid here and in the other log lines.
        int sid = (int)(chatId & 0xffffffffL);
        String logText = "addGroupMessage time:" + msg.time + ", preTime:" + msg.groupPreTime + ", sid:" + ((long)sid & 0xffffffffL) + ", text:" + msg.content;
        Logger.v("talriria-message", logText);
        // While the chat is waiting, messages are only appended in arrival order and left
        // untouched until GroupMsgCache$8 replays them.
        if (this.fetchRetryCounts.containsKey(Long.valueOf(chatId))) {
            Vector vector = (Vector)this.deferredMessages.get(Long.valueOf(chatId));
            if (vector == null) {
                vector = new Vector();
                this.deferredMessages.put(Long.valueOf(chatId), vector);
            }

            vector.add(msg);
        } else {
            this.handleNewMessage(msg, chatId);
        }

    }

    /**
     * Old or duplicate messages are dropped, but every call still arms the 30-second fetch and may
     * fire an extra fetch through checkFetchRetry.
     */
    final void handleNewMessage(YYMessage msg, long chatId) {
        if (this.isMessageValid(msg, chatId)) {
            this.deliverPendingMessages(msg, chatId);
        }
        scheduleFetch(chatId, 30000);
        checkFetchRetry(chatId);
    }

    /**
     * Runs on the handler and sends a missed-message request only when the chat has a nonzero
     * last-message time; a SendRequest is registered in module.pendingSends under its lock before
     * sending, and GroupChatModule$7 is posted to act after Timeouts.REQUEST_TIMEOUT.
     */
    public final void postMissedFetch(long chatId){
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                int sid = (int)(chatId & 0xffffffffL);
                // The int read from GroupDBUtils.getGroupTimestamp is sent as the request's seqId.
                int uid = GroupDBUtils.getGroupTimestamp(GroupMsgCache.this.context, sid);
                Long lastMsgTime = lastMessageTimes.get(chatId);
                ChatRoomOpReq req = null;
                if (lastMsgTime != null && lastMsgTime != 0L) {
                    req = new ChatRoomOpReq();
                    req.uid = sid;
                    req.seqId = uid;
                    // A fresh id from nextRequestId becomes opType and also keys the SendRequest,
                    // so the timeout runnable can find it.
                    req.opType = GroupMsgCache.this.nextRequestId();
                    req.gid = lastMsgTime;
                }
                if (req != null) {
                    final GroupChatModule module = GroupMsgCache.this.module;
                    Logger.v("TAG","");
                    int requestId = req.opType;
                    GroupChatModule.SendRequest r = new GroupChatModule.SendRequest();
                    r.requestId = requestId;
                    synchronized(module.pendingSends) {
                        module.pendingSends.put(requestId, r);
                    }
                    module.protocolClient.send(ProtoCodec.encode(518275, req), 518531);
                    module.handler.postDelayed(new GroupChatModule$7(module, requestId), Timeouts.REQUEST_TIMEOUT);
                }
            }
        });
    }

    /**
     * Applies a missed-message response to the request that asked for it; new entries go to the
     * notifier directly rather than through the pending chain, and the chat's last time may be
     * raised.
     */
    public final void handleMissedMessagesRes(GroupInfoBatchRes res) {
        long lastMessageTime;
        final long chatId = ChatUtils.packIds(res.appId, res.seqId);
        // Responses for a chat that is still waiting are ignored; its state is rebuilt when the
        // wait ends.
        if(this.fetchRetryCounts.containsKey(Long.valueOf(chatId))) {
            return;
        }

        // This seeding happens even when the response turns out to match no request below.
        if(!this.lastMessageTimes.containsKey(Long.valueOf(chatId))) {
            lastMessageTime = GroupDBUtils.getLastTextMsgTime(this.context, res.appId);
            this.lastMessageTimes.put(Long.valueOf(chatId), Long.valueOf(lastMessageTime));
        } else {
            lastMessageTime = ((Long)this.lastMessageTimes.get(Long.valueOf(chatId))).longValue();
        }

        Vector<YYMessage> filtered = new Vector<>();
        Vector<Long> appendedMsgTimes = new Vector<>();
        // The response is matched through res.fromUid against the request-id keys; a request that
        // was replaced or already expired finds nothing and the whole response is ignored.
        ResendEntry pendingRequest = this.pendingRequests.get(Integer.valueOf(res.fromUid));
        if(pendingRequest == null) {
            return;
        }

        // Marks the request so the next resendPendingRequests pass drops it and flushes its
        // pending messages.
        pendingRequest.responded = true;
        long latestMessageTime = 0L;
        for (GroupExtraInfo extra : res.members) {
            // Set before any check, so it ends as the timestamp of the last entry in batch order,
            // including empty or repeated ones.
            latestMessageTime = extra.timestamp;
            if (extra.payload == null) {
                continue;
            }
            if (appendedMsgTimes.contains(Long.valueOf(extra.timestamp))) {
                Logger.v("TAG", "");
                continue;
            }
            appendedMsgTimes.add(Long.valueOf(extra.timestamp));
            if (extra.flag > 5) {
                Logger.e("talriria-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype(" + (int) extra.flag + ") unknown.");
                continue;
            }

            String jsonextra;
            if (extra.flag == 5) {
                jsonextra = new String(extra.payload);
            } else {
                ImTextChat jsonstring = new ImTextChat();
                try {
                    ByteBuffer e = ByteBuffer.wrap(extra.payload);
                    e.order(ByteOrder.LITTLE_ENDIAN);
                    jsonstring.unmarshall(e);
                    jsonextra = jsonstring.message;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    continue;
                }
            }

            // Only entries newer than the chat's last time at the start of the call are kept: with
            // a last time of 1000, entries at 900 and 1000 are logged and dropped while 1001 is
            // kept.
            if (lastMessageTime < extra.timestamp && (pendingRequest == null || pendingRequest.requestId == res.fromUid)) {
                try {
                    YYMessage message = YYMessage.createValidatedInstance(jsonextra);
                    if (message == null) {
                        Logger.e("talriria-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:" + jsonextra);
                    } else {
                        if (extra.flag == 5) {
                            message.mIsSignalMsg = true;
                        }
                        message.uid = extra.seqId;
                        message.chatId = chatId;
                        message.direction = 1;
                        message.status = 17;
                        message.content = jsonextra;
                        message.signalData = extra.payload;
                        message.time = extra.timestamp;
                        message.seq = (int) System.currentTimeMillis();
                        Logger.v("talriria-message", "handleGetMissedGroupChatMessageRes msg time:" + message.time + ", sid:" + ((long) ((int) (chatId & 0xffffffffL)) & 0xffffffffL) + ", sender:" + ((long) extra.seqId & 0xffffffffL) + ", myUid:" + ((long) this.config.getUid() & 0xffffffffL));

                        if (message.mIsSignalMsg) {
                            YYMessage signalMessage = this.parseSignalMessage(message.signalData, false);
                            if (signalMessage != null) {
                                filtered.add(signalMessage);
                            }
                        } else {
                            if (extra.seqId == this.config.getUid()) {
                                message.direction = 0;
                            }

                            filtered.add(message);
                        }

                        if (this.statListener != null && message.direction == 1) {
                            this.statListener.recordReceive(chatId, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.v("talriria-message", "GroupMsgCache GetMissedRes ignore sid:" + (res.appId & 0xffffffffL) + ", message:" + jsonextra + ", lastTextMsgTs:" + lastMessageTime + ", sendTime:" + extra.timestamp);
            }
        }

        // Raises the chat's last time only forward; zero means the batch had no entries.
        if(latestMessageTime != 0L && lastMessageTime < latestMessageTime) {
            this.lastMessageTimes.put(Long.valueOf(chatId), Long.valueOf(latestMessageTime));
        }

        this.notifier.addMessages(filtered);
    }

    /**
     * Removes the chat's task and unposts it from the handler; does nothing when the chat has
     * none.
     */
    public final void cancelPendingTask(long chatId){
        Runnable task = this.pendingTasks.remove(Long.valueOf(chatId));
        if (task != null) {
            this.handler.removeCallbacks(task);
        }
    }

    /**
     * Stores one page of server history for a chat and reports its time range to the callback;
     * while the chat is waiting, the callback gets error 9 and nothing is stored.
     */
    public final void handleHistoryMessagesRes(GroupInfoBatchRes res, FetchCallback l) {
        final long chatId = ChatUtils.packIds(res.appId, res.seqId);
        if(this.fetchRetryCounts.containsKey(Long.valueOf(chatId))) {
            if(l != null) {
                try {
                    l.onError(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        Vector<YYMessage> filtered = new Vector<>();
        long earliestMessageTime = 0L;
        long latestMessageTime = 0L;
        Vector<Long> appendedMsgTimes = new Vector<>();
        // Repeated timestamps are skipped before the range is updated, so earliest and latest
        // cover every unique entry, including ones without payload.
        for (GroupExtraInfo extra : res.members) {
            if (appendedMsgTimes.contains(Long.valueOf(extra.timestamp))) {
                continue;
            }

            appendedMsgTimes.add(Long.valueOf(extra.timestamp));
            if(earliestMessageTime == 0L || earliestMessageTime > extra.timestamp) {
                earliestMessageTime = extra.timestamp;
            }

            if(latestMessageTime == 0L || latestMessageTime < extra.timestamp) {
                latestMessageTime = extra.timestamp;
            }

            if (extra.payload == null) {
                continue;
            }

            if(extra.flag > 5) {
                Logger.e("talriria-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype(" + (int) extra.flag + ") unknown.");
            } else if(extra.flag > 5) {
                Logger.e("talriria-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype(" + (int) extra.flag + ") unknown.");
            } else {
                String msgjson;
                if(extra.flag == 5) {
                    msgjson = new String(extra.payload);
                } else {
                    ImTextChat jsonstring = new ImTextChat();

                    try {
                        ByteBuffer e = ByteBuffer.wrap(extra.payload);
                        e.order(ByteOrder.LITTLE_ENDIAN);
                        jsonstring.unmarshall(e);
                        msgjson = jsonstring.message;
                    } catch (InvalidProtocolData e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                try {
                    YYMessage message = YYMessage.createValidatedInstance(msgjson);
                    if (message == null) {
                        Logger.e("talriria-message", "GroupMsgCache.handleGetServerHistoryMessageRes parse fail:" + msgjson);
                    } else {
                        if (extra.flag == 5) {
                            message.mIsSignalMsg = true;
                        }
                        message.uid = extra.seqId;
                        message.chatId = chatId;
                        message.direction = 1;
                        // History messages are stored with status 16, unlike the 17 used for
                        // offline and missed messages.
                        message.status = 16;
                        message.content = msgjson;
                        message.signalData = extra.payload;
                        message.time = extra.timestamp;
                        message.seq = (int) System.currentTimeMillis();

                        if (message.mIsSignalMsg) {
                            // Text messages collected so far are written before a signal message
                            // is stored, so the stored order follows the batch order.
                            if (filtered.size() > 0) {
                                ServerHistoryDao.insertList(this.context, filtered, chatId);
                                filtered.clear();
                            }

                            // Signal messages go to server history through dispatchSignalMessage
                            // with the duplicate checks turned off.
                            this.dispatchSignalMessage(message.signalData, true);
                        } else {
                            if (extra.seqId == this.config.getUid()) {
                                message.direction = 0;
                            }

                            filtered.add(message);
                        }

                        if (this.statListener != null && message.direction == 1) {
                            this.statListener.recordReceive(chatId, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int remaining = 0;
        if(filtered.size() > 0) {
            try {
                // A failed final insert is only printed, so the callback below still reports
                // success.
                ServerHistoryDao.insertList(this.context, filtered, chatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(l != null) {
            // Remaining count is resCode minus this page's size, floored at zero: resCode 120 with
            // 50 entries gives 70, resCode 30 with 50 entries gives 0.
            int left = res.resCode - res.members.size();
            if(left >= 0) {
                remaining = left;
            }

            Logger.v("TAG","");
            try {
                // The count passed is the number of unique timestamps in the page, not the number
                // of messages stored.
                l.onSuccess(earliestMessageTime, latestMessageTime, appendedMsgTimes.size(), remaining);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Returns a random value between 8 and 12.
    private static int randomRetryDelay() {
        int result =  new Random(System.currentTimeMillis()).nextInt(5) + 8;
        Logger.v("TAG","");
        return result;
    }

    /**
     * Counts live messages per chat starting at 1 and fires an extra fetch when the count divides
     * evenly by a fresh random 8 to 12: a count of 24 fires for 8 or 12 but not for 9, 10 or 11.
     */
    private void checkFetchRetry(long chatId) {
        if(!this.fetchAttempts.containsKey(Long.valueOf(chatId))) {
            this.fetchAttempts.put(Long.valueOf(chatId), Integer.valueOf(1));
        }

        Integer count = (Integer)this.fetchAttempts.get(Long.valueOf(chatId));
        if(count.intValue() % randomRetryDelay() == 0) {
            postMissedFetch(chatId);
        }

        this.fetchAttempts.put(Long.valueOf(chatId), Integer.valueOf(count.intValue() + 1));
    }

    /**
     * Posts at most one delayed fetch per chat; later calls during the wait neither add another
     * nor push back the deadline.
     */
    private void scheduleFetch(final long chatId, int timeout) {
        if(!this.scheduledFetches.contains(Long.valueOf(chatId))) {
            this.scheduledFetches.add(Long.valueOf(chatId));
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postMissedFetch(chatId);
                    // The chat is unmarked after the fetch, so the next message can arm a new
                    // timer.
                    GroupMsgCache.this.scheduledFetches.remove(Long.valueOf(chatId));
                }
            }, (long)timeout);
        }
    }

    private boolean isMessageValid(YYMessage msg, long chatId) {
        int sid = (int)(chatId & 0xffffffffL);
        long lastTextMsgTs;
        if(this.lastMessageTimes.containsKey(Long.valueOf(chatId))) {
            lastTextMsgTs = ((Long)this.lastMessageTimes.get(Long.valueOf(chatId))).longValue();
        } else {
            // A database value is cached only when nonzero, so a chat without a stored time is
            // looked up again next time.
            lastTextMsgTs = GroupDBUtils.getLastTextMsgTime(this.context, sid);
            if(lastTextMsgTs != 0L) {
                this.lastMessageTimes.put(Long.valueOf(chatId), Long.valueOf(lastTextMsgTs));
            }
        }

        Logger.v("talriria-message", "GroupMsgCache isYYMessageValid sid:" + ((long)sid & 0xffffffffL) + " , groupPreTime:" + msg.groupPreTime + " , time:" + msg.time + " , lastTextMsgTs:" + lastTextMsgTs);
        boolean result = true;
        // Zero and -1 mean no known time: the message is accepted as the start of the chain, its
        // groupPreTime is cleared so delivery accepts it, and older pending messages are dropped.
        // Otherwise a message must be strictly newer: with a last time of 1000, time 1000 is
        // rejected and 1001 accepted.
        if(lastTextMsgTs != 0L && lastTextMsgTs != -1L) {
            if(lastTextMsgTs >= msg.time) {
                result = false;
            }
        } else {
            lastTextMsgTs = msg.time;
            msg.groupPreTime = 0L;
            this.pendingMessages.remove(Long.valueOf(chatId));
            this.lastMessageTimes.put(Long.valueOf(chatId), Long.valueOf(msg.time));
        }

        if(!result) {
            Logger.e("talriria-message", "isYYMessageValid return not valid lastTextMsgTs:" + lastTextMsgTs + ", msgtime:" + msg.time);
        }

        return result;
    }

    /**
     * Inserts the message before the first entry with a strictly later time and returns the chat's
     * list; an equal time counts as a duplicate and the list is left unchanged. With times [100,
     * 300], 200 gives [100, 200, 300] and 300 changes nothing.
     */
    private Vector<YYMessage> insertSorted(YYMessage msg, long chatId) {
        Vector val = (Vector)this.pendingMessages.get(Long.valueOf(chatId));
        if(val == null) {
            val = new Vector();
            this.pendingMessages.put(Long.valueOf(chatId), val);
        }

        int insertpos = val.size();
        boolean duplicate = false;

        for(int i = 0; i < insertpos; ++i) {
            if(msg.time < ((YYMessage)val.get(i)).time) {
                insertpos = i;
                break;
            }

            if(msg.time == ((YYMessage)val.get(i)).time) {
                duplicate = true;
            }
        }

        if(!duplicate) {
            val.insertElementAt(msg, insertpos);
        }

        return val;
    }

    /**
     * Walks the sorted pending list from the earliest message and delivers each one whose
     * groupPreTime equals the running last time or is zero, stopping at the first gap. With last
     * time 100 and pending (pre 100, time 150), (pre 150, time 170), (pre 200, time 250), the
     * first two are saved, the last time becomes 170, and 170 to 250 is requested. Always returns
     * true.
     */
    private boolean deliverPendingMessages(YYMessage msg, long chatId) {
        Vector processed = new Vector();
        Vector candidates = this.insertSorted(msg, chatId);
        long lastTextMsgTs = ((Long)this.lastMessageTimes.get(Long.valueOf(chatId))).longValue();
        Iterator iterator = candidates.iterator();

        while(iterator.hasNext()) {
            YYMessage candidate = (YYMessage)iterator.next();
            Logger.v("TAG","");
            if(candidate.groupPreTime != lastTextMsgTs && candidate.groupPreTime != 0L) {
                break;
            }

            // The user's own messages are not saved again but still advance the chain.
            if(candidate.uid != this.config.getUid()) {
                if(candidate.mIsSignalMsg) {
                    this.dispatchSignalMessage(candidate.signalData, false);
                } else {
                    candidate.status = candidate.chatId == this.mUI.currentChatId ? 16 : 17;
                    this.notifier.saveMessage(candidate, false);
                }
            }

            lastTextMsgTs = candidate.time;
            this.lastMessageTimes.put(Long.valueOf(chatId), Long.valueOf(lastTextMsgTs));
            processed.add(candidate);
        }

        iterator = processed.iterator();

        while(iterator.hasNext()) {
            YYMessage delivered = (YYMessage)iterator.next();
            candidates.remove(delivered);
        }

        Logger.v("TAG","");
        if(candidates.size() > 0) {
            // A remaining gap is requested up to the earliest message still waiting; an emptied
            // list instead removes the chat and arms the 30-second fetch.
            this.sendMissedRequest((YYMessage)candidates.get(0), lastTextMsgTs);
        } else {
            this.pendingMessages.remove(Long.valueOf(chatId));
            this.scheduleFetch(chatId, 30000);
        }
        Logger.v("TAG","");
        if(this.pendingMessages.size() > 0) {
            this.scheduleFlush();
        }

        return true;
    }

    /**
     * Registers and sends a request for the messages between lastTextMsgTs and msg.time. Nothing
     * is sent when a request for the same message already exists or when lastTextMsgTs is zero; an
     * earlier request for the same chat is replaced.
     */
    final void sendMissedRequest(YYMessage msg, long lastTextMsgTs) {
        int oldRequestId = 0;
        Iterator request = this.pendingRequests.entrySet().iterator();

        while(request.hasNext()) {
            Map.Entry entry = (Map.Entry)request.next();
            if(((ResendEntry)entry.getValue()).message.equals(msg)) {
                Logger.v("TAG","");
                return;
            }

            if(((ResendEntry)entry.getValue()).message.chatId == msg.chatId) {
                oldRequestId = ((ResendEntry)entry.getValue()).requestId;
            }
        }

        if(lastTextMsgTs == 0L) {
            Logger.e("talriria-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
        } else {
            if(oldRequestId != 0) {
                this.pendingRequests.remove(Integer.valueOf(oldRequestId));
            }

            ResendEntry newRequest = new ResendEntry();
            newRequest.message = msg;
            newRequest.requestId = this.nextRequestId();
            // The count starts at 3 and grows once per flush; resendPendingRequests resends at 30
            // and 80 and gives up at 150, about 15 seconds of 100 ms flushes.
            newRequest.retryCount = 3;
            newRequest.sentTime = lastTextMsgTs;
            newRequest.responded = false;
            this.pendingRequests.put(Integer.valueOf(newRequest.requestId), newRequest);
            this.module.requestMissedMessages(msg.chatId, lastTextMsgTs, msg.time, newRequest.requestId, (short)150);
        }
    }

    /**
     * Seeds from the low 32 bits of the clock on first use and then counts up; should the counter
     * land on zero, the next call seeds it again.
     */
    public final int nextRequestId() {
        if(this.requestSeq == 0) {
            this.requestSeq = (int)System.currentTimeMillis();
        }

        return this.requestSeq++;
    }

    /**
     * Rebuilds pendingRequests, resending at fixed tick counts and expiring entries that were
     * answered or reached 150 ticks. For each expired entry its message is saved despite the gap,
     * and the pending messages chained to it are saved too. Returns the chat ids of requests still
     * live.
     */
    final List<Long> resendPendingRequests() {
        LinkedList chatIds = new LinkedList();
        LinkedList expiredEntries = new LinkedList();
        HashMap newPending = new HashMap();
        Iterator iterator = this.pendingRequests.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ResendEntry requestObj = (ResendEntry)entry.getValue();
            if(requestObj.responded) {
                Logger.v("TAG","");
                // An answered request is reset and then dropped by the check below.
                requestObj.retryCount = 0;
            } else if(requestObj.retryCount == 30) {
                Logger.v("TAG","");
                this.module.requestMissedMessages(((ResendEntry)entry.getValue()).message.chatId, ((ResendEntry)entry.getValue()).sentTime, ((ResendEntry)entry.getValue()).message.time, ((ResendEntry)entry.getValue()).requestId, (short)150);
            } else if(requestObj.retryCount == 80) {
                Logger.v("TAG","");
                this.module.requestMissedMessages(((ResendEntry)entry.getValue()).message.chatId, ((ResendEntry)entry.getValue()).sentTime, ((ResendEntry)entry.getValue()).message.time, ((ResendEntry)entry.getValue()).requestId, (short)150);
            }

            ++requestObj.retryCount;
            if(requestObj.retryCount < 150 && !requestObj.responded) {
                newPending.put(entry.getKey(), requestObj);
                chatIds.add(Long.valueOf(requestObj.message.chatId));
            } else {
                Logger.v("talriria-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:" + ((long)((int)(requestObj.message.chatId & 0xffffffffL)) & 0xffffffffL) + ", recRes:" + requestObj.responded);
                expiredEntries.add(requestObj);
            }
        }

        this.pendingRequests = newPending;
        iterator = expiredEntries.iterator();

        while(iterator.hasNext()) {
            ResendEntry expired = (ResendEntry)iterator.next();
            if(expired.message == null) {
                continue;
            }

            Vector<YYMessage> msgList = this.pendingMessages.get(Long.valueOf(expired.message.chatId));
            if(msgList == null) {
                continue;
            }

            // The request's own message is removed and saved even though its gap was never filled,
            // so the chain can move past it.
            msgList.remove(expired.message);
            if(expired.message.uid != this.config.getUid()) {
                expired.message.status = expired.message.chatId == this.mUI.currentChatId ? 16 : 17;
                this.notifier.saveMessage(expired.message, false);
            }

            long lastTextMsgTs = expired.message.time;
            Vector<YYMessage> delivered = new Vector<>();
            for (YYMessage candidate : msgList) {
                // Chaining here needs an exact groupPreTime match; the first mismatch stops
                // delivery for this chat.
                if(candidate.groupPreTime != lastTextMsgTs) {
                    break;
                }

                if(candidate.uid != this.config.getUid()) {
                    if(candidate.mIsSignalMsg) {
                        this.dispatchSignalMessage(candidate.signalData, false);
                    } else {
                        candidate.status = candidate.chatId == this.mUI.currentChatId ? 16 : 17;
                        this.notifier.saveMessage(candidate, false);
                    }
                }

                lastTextMsgTs = candidate.time;
                delivered.add(candidate);
            }

            for (YYMessage deliveredMsg : delivered) {
                msgList.remove(deliveredMsg);
            }

            // The chat's last time becomes the last message saved here, either the expired message
            // or the last one chained after it.
            this.lastMessageTimes.put(Long.valueOf(expired.message.chatId), Long.valueOf(lastTextMsgTs));
            if(msgList.size() == 0) {
                this.pendingMessages.remove(Long.valueOf(expired.message.chatId));
                this.scheduleFetch(expired.message.chatId, 30000);
            }
        }

        return chatIds;
    }

    /**
     * The flag keeps a single flush queued at a time; flushTask clears it when it runs.
     */
    final void scheduleFlush() {
        if(!this.flushScheduled) {
            this.handler.removeCallbacks(this.flushTask);
            this.handler.postDelayed(this.flushTask, 100L);
            this.flushScheduled = true;
        }
    }

    /**
     * Offline signal messages are stored in server history with write errors only printed; live
     * ones go through the notifier. The offline flag also turns off the duplicate checks in
     * parseSignalMessage.
     */
    private void dispatchSignalMessage(byte[] signalData, boolean isOfflineMessage) {
        YYMessage msg = this.parseSignalMessage(signalData, isOfflineMessage);
        if (msg != null) {
            if (isOfflineMessage) {
                try {
                    ServerHistoryDao.insert2(this.context, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.notifier.saveMessage(msg, false);
            }
        }

    }

    /**
     * Reads the protocol id from the header, copies the bytes into a second buffer with the header
     * skipped, and unmarshals the body into the type matching that id. Each branch sets chatId,
     * the two times and the sender used for the final duplicate check. Empty input, an unknown id
     * or a body that fails to parse returns null.
     */
    final YYMessage parseSignalMessage(byte[] signalData, boolean ignoreCheckValid) {
        if (signalData != null && signalData.length != 0) {
            ByteBuffer bb = ByteBuffer.allocate(signalData.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(signalData);
            int uri = ProtoCodec.peekUri(bb);
            int msgLen = bb.limit();
            ByteBuffer iCloneBuffer = ByteBuffer.allocate(msgLen);
            iCloneBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Both buffers are rewound or flipped so the copy starts at the first byte and holds
            // the whole message.
            bb.rewind();
            iCloneBuffer.put(bb);
            bb.rewind();
            iCloneBuffer.flip();
            ProtoCodec.skipHeader(iCloneBuffer);
            Logger.w("talriria-message", "111 parseServerHistorySignalMsg uri = " + uri);
            long chatId = 0L;
            long timestamp = 0L;
            long preTimestamp = 0L;
            boolean isBroadCastSystemMsg = false;
            YYMessage msgVo = null;
            int sender = 0;

            if (uri == 729987) {
                GroupInviteDetail invite = new GroupInviteDetail();

                try {
                    invite.unmarshall(iCloneBuffer);
                    chatId = ChatUtils.packIds(invite.sid, invite.timestamp);
                    msgVo = GroupDBHandler.buildMessage(invite, this.config, this.context, this.mUI);
                    preTimestamp = invite.preTime;
                    timestamp = invite.sendTime;
                    sender = invite.inviter;

                    if (GroupFlags.Bits.isBit8(invite.groupAttr)) {
                        isBroadCastSystemMsg = true;
                        this.sendBroadcast(chatId);
                    }

                    // On the live path, a sequence already seen by the duplicate filter, or an own
                    // invite already stored by sequence, returns null.
                    if (!ignoreCheckValid && this.protocolClient.isDuplicate(729987, invite.seqId, sender)) {
                        return null;
                    }

                    if (!ignoreCheckValid && sender == this.config.getUid() && MessageUtils.existsInChatBySeq(this.context, chatId, sender, (long)invite.seqId)) {
                        return null;
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            } else if (uri == 730499) {
                ChatRoomStatus status = new ChatRoomStatus();

                try {
                    status.unmarshall(iCloneBuffer);
                    msgVo = GroupDBHandler.buildMessage(status, this.config, this.context, this.mUI);
                    if (status.seqId == this.config.getUid()) {
                        // Own changes are dropped, but still pass the duplicate check below
                        msgVo = null;
                    } else {
                        chatId = ChatUtils.packIds(status.uid, status.flags);
                        preTimestamp = status.gid;
                        timestamp = status.ownerUid;
                        sender = status.seqId;
                        if (GroupFlags.Bits.isBit8(status.level)) {
                            isBroadCastSystemMsg = true;
                            this.sendBroadcast(chatId);
                        }
                    }

                    // This check runs even for the user's own changes, so their sequence is still
                    // recorded by the filter.
                    if (!ignoreCheckValid && this.protocolClient.isDuplicate(730499, status.sid, status.seqId)) {
                        return null;
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            } else if (uri == 730243) {
                GroupDetailRes2 detail = new GroupDetailRes2();

                try {
                    detail.unmarshall(iCloneBuffer);
                    msgVo = GroupDBHandler.buildMessage(detail, this.config, this.context, this.mUI);
                    chatId = ChatUtils.packIds(detail.seqId, detail.appId);
                    preTimestamp = detail.announcementTime;
                    timestamp = detail.gid;
                    sender = detail.option;
                    if (detail.sid == this.config.getUid()) {
                        // This user is affected: clear the locally stored group data
                        MessageUtils.deleteChatMessages(this.context, chatId);
                        ServerHistoryDao.deleteGroupHistory(this.context, detail.seqId);
                        GroupDBUtils.deleteGroup(this.context, detail.seqId);
                        ChatUtils.removeChat(this.context, chatId);
                        ChatRoomDao.deleteChatRoom(this.context, chatId);
                        msgVo = null;
                    }

                    if (GroupFlags.Bits.isBit8(detail.level)) {
                        isBroadCastSystemMsg = true;
                        this.sendBroadcast(chatId);
                    }

                    // On the live path, a change made by the current user returns null.
                    if (!ignoreCheckValid && detail.option == this.config.getUid()) {
                        return null;
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            } else if (uri == 730755) {
                GroupInfoBatch batch = new GroupInfoBatch();
                try {
                    batch.unmarshall(iCloneBuffer);
                    msgVo = GroupDBHandler.buildMessage(batch, this.config, this.context, this.mUI);
                    // The chat id and times are set only when a message was built, and the sender
                    // stays zero for this type; the broadcast is sent either way.
                    if (msgVo != null) {
                        chatId = batch.gid;
                        preTimestamp = batch.preTime;
                        timestamp = batch.sendTime;
                    }

                    this.sendBroadcast(batch.gid);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            } else if (uri == 729731) {
                GroupNameChange nameChange = new GroupNameChange();

                try {
                    nameChange.unmarshall(iCloneBuffer);
                    // Only option 1 builds a message; other values still fill in the ids but
                    // return null at the end.
                    if (nameChange.option == 1) {
                        msgVo = GroupDBHandler.buildMessage(nameChange, this.config, this.context, this.mUI);
                    }

                    chatId = ChatUtils.packIds(nameChange.sid, nameChange.timestamp);
                    preTimestamp = nameChange.preTime;
                    timestamp = nameChange.sendTime;
                    sender = nameChange.uid;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e("talriria-message", "parseServerHistorySignalMsg uri = " + uri);
            }

            if (msgVo != null) {
                if (isBroadCastSystemMsg) {
                    // Broadcast-type messages are checked by content against the fixed chat id
                    // 10000L and, when new, update the group's last text time; other messages are
                    // checked by sender and times in their own chat.
                    if (ignoreCheckValid || !MessageUtils.existsInChatWithContent(this.context, 10000L, sender, preTimestamp, timestamp, msgVo.content)) {
                        GroupDBUtils.updateLastTextMsgTime(this.context, (int)(chatId & 0xffffffffL), msgVo.time);
                        return msgVo;
                    }
                } else if (ignoreCheckValid || !MessageUtils.existsInChatBySeqTime(this.context, chatId, sender, preTimestamp, timestamp)) {
                    return msgVo;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Sends a platform broadcast carrying the chat or group id as the gid extra.
     */
    private void sendBroadcast(long gid) {
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        intent.putExtra("gid", gid);
        this.context.sendBroadcast(intent);
    }

    /**
     * Both runnables are assigned once in the constructor; handler calls use these references to
     * post and cancel them.
     */
    public Runnable flushTask;
    public Runnable retryTask;

    /**
     * One outstanding missed-message request: message is the first pending message after the gap,
     * sentTime the last time the request starts from, retryCount the flush ticks so far, and
     * responded is set when a matching response arrives.
     */
    final class ResendEntry {
        YYMessage message;
        int requestId;
        int retryCount;
        long sentTime;
        boolean responded;

    }
}
