/*
 * Buffers chat messages on their way to the database and passes them to other parts of the app in
 * size-limited batches, sent through a local socket server. saveMessage is the entry point. For
 * the user's own one-to-one messages it first settles the chat's showing type, from
 * ShowingTypeCache or from a follows lookup, then hands the message to processMessage. Non-group
 * messages are saved and notified at once. Group messages go into cachedMessages and
 * messagesByChatId, and flushIfNeeded writes them out by count or by a timer. flush saves, indexes
 * and dispatches the cache. The instance is also the listener of its own MessageDispatcher, so
 * every notifyMessages call comes back through onMessages. There it feeds the unread-notification
 * state and the socket batches. init must run before getInstance returns anything but null.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYCommandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.message.MessageDispatcher;
import sg.bigo.xhalolib.message.MessageSource;
import sg.bigo.xhalolib.message.SearchMessageManager;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.follows.RelationListener;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketServer;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class MessageBuffer implements MessageSource.Listener {
    /**
     * Set once by init and never replaced, so a second init call returns the first instance and
     * ignores its arguments.
     */
    private static MessageBuffer instance = null;
    private static final String tag = MessageBuffer.class.getSimpleName();
    /**
     * Byte budget for one batch in splitBatch, measured as the sum of size2 values; a single
     * message larger than this still goes out alone as its own batch.
     */
    private static int maxBatchSize = 4096;
    LocalSocketServer dispatcher = new LocalSocketServer();
    /**
     * Newest not-yet-flushed message per chat id; flush removes an entry only if its time still
     * matches a flushed message, so a newer message buffered meanwhile survives.
     */
    HashMap<Long, YYMessage> messagesByChatId = new HashMap<>();
    /**
     * Per group chat, the last message time written to the group table, so updateLastTimestamps
     * reads the database only the first time it sees a chat.
     */
    private HashMap<Long, Long> lastSaveTimes = new HashMap<>();
    /**
     * flushIfNeeded flushes once the cache holds more than this many messages, even before the
     * interval below runs out.
     */
    int maxCacheCount = 10;
    /**
     * Milliseconds a cache window may stay open; also the delay of the timer that rechecks the
     * cache.
     */
    int maxCacheInterval = 5000;
    ArrayList<YYMessage> cachedMessages = new ArrayList<>();
    /**
     * Start of the current cache window as elapsedRealtime cut to int; 0 means no window is open
     * and the next flushIfNeeded call opens one.
     */
    private int lastSaveTime = 0;
    private Context context;
    private Handler handler;
    private sg.bigo.xhalolib.message.MessageSource messageListener;
    private MessageManager unreadNotifier;

    ShowingTypeCache showingTypeCache;

    /**
     * Invoke me before any other function
     */
    public static MessageBuffer init(Context context, MessageManager unreadNotifier) {
        if (instance == null) {
            instance = new MessageBuffer(context, unreadNotifier);
        }
        return instance;
    }

    /**
     * Get instance
     */
    public static MessageBuffer getInstance() {
        return instance;
    }

    private MessageBuffer(Context context, MessageManager unreadNotifier) {
        this.context = context;
        this.unreadNotifier = unreadNotifier;
        dispatcher.restartAfter(0);
        handler = MainHandler.getMessageHandler();
        messageListener = new MessageDispatcher(context);
        // Registering here makes every notifyMessages call below come back into onMessages on this
        // same object.
        messageListener.addListener(this);

        showingTypeCache = new ShowingTypeCache(context);
    }

    /**
     * Runs on the message handler, so it is ordered with saveRunnable. After flushing, it cancels
     * the pending timer and closes the window, so the next added message starts a fresh window.
     */
    public final void flushAsync() {
        handler.post(new Runnable() {
            public final void run() {
                flush();
                handler.removeCallbacks(saveRunnable);
                lastSaveTime = 0;
            }
        });
    }

    public synchronized final void addMessages(Collection<YYMessage> messages) {
        // Null or empty input returns before anything is cached, notified or scheduled.
        if (messages == null || messages.size() == 0) {
            return;
        }
        Logger.v("TAG", "");

        ArrayList<YYMessage> ret = new ArrayList<>();
        // 1. add to cache
        synchronized (cachedMessages) {
            // A message is dropped when any cached message, including one added earlier in this
            // same loop, has the same time; only the kept ones in ret reach the buffer and the
            // listener.
            for (YYMessage m : messages) {
                // 检测是否重复
                boolean isRepeat = false;
                for (YYMessage tmpMessage : cachedMessages) {
                    if (m.time == tmpMessage.time) {
                        isRepeat = true;
                    }
                }
                if (!isRepeat) {
                    cachedMessages.add(m);
                    ret.add(m);
                }
            }
        }

        // 2. update buffer
        synchronized (messagesByChatId) {
            for (YYMessage m : ret) {
                messagesByChatId.put(m.chatId, m);
            }
        }

        // 3. notify listener
        if (messageListener != null) {
            // Sent with isInit false, so onMessages treats these as new arrivals for notifications
            // and socket batches.
            messageListener.notifyMessages(false, ret);
        }

        // 4. flush to db
        flushIfNeeded();
    }

    /**
     * 是否标识为已解析
     */
    private void processMessage(YYMessage msg, boolean isResolved) {
        // command message
        boolean isCommand = YYMessage.getMessageType(msg.content) == 10;

        // set chat showing type
        if (!ChatUtils.isGroupId(msg.chatId)) {
            // 更新"置顶,屏蔽"属性
            if (msg.chatShowingType <= 1) {
                // Top is checked before blocked, so a chat the cache marks as both ends with type
                // 2. Types above 1 set by the sender are left alone.
                if (isTopChat(msg.chatId)) {
                    msg.chatShowingType = 3;
                }
                if (isBlockedChat(msg.chatId)) {
                    msg.chatShowingType = 2;
                }
            }
            // Content type 10 marks a command; such a message is not saved itself, only the stored
            // rows it changes are reloaded and notified.
            if (isCommand) {
                YYCommandMessage cmdMsg = (YYCommandMessage) msg;
                List<YYMessage> updatedMessages = null;
                if (cmdMsg != null && cmdMsg.chatId != 0) {
                    switch (cmdMsg.command) {
                        // Command 1 updates the status of the listed seqs, then reloads one
                        // message relative to the first seq, so mSeqs must not be empty here.
                        case 1:
                            MessageUtils.updateStatusBySeqs(context,
                                    cmdMsg.chatId, cmdMsg.mSeqs);
                            updatedMessages = MessageUtils.listMessagesBefore(context,
                                    cmdMsg.chatId, cmdMsg.mSeqs.get(0), 1);
                            break;
                        case 2:
                            // Command 2 marks the chat read up to mLastSeq and reloads as many
                            // messages as that update reports changed.
                            int updatedCount = MessageUtils.markChatReadSeq(context,
                                    cmdMsg.chatId, cmdMsg.mLastSeq);
                            updatedMessages = MessageUtils.listMessagesBefore(context,
                                    cmdMsg.chatId, cmdMsg.mLastSeq, updatedCount);
                            break;
                    }

                    if (updatedMessages != null) {
                        for (YYMessage updatedMsg : updatedMessages) {
                            if (updatedMsg.chatShowingType <= 1) {
                                if (isTopChat(updatedMsg.chatId)) {
                                    updatedMsg.chatShowingType = 3;
                                }
                                if (isBlockedChat(updatedMsg.chatId)) {
                                    updatedMsg.chatShowingType = 2;
                                }
                            }
                        }
                    }
                }
                // Any other command, or a chat id of 0, leaves the list null and ends here with
                // nothing saved or sent.
                if (updatedMessages == null) {
                    return;
                }
                // isInit true with isEnqueue false: nothing is written again, and onMessages
                // routes the reloaded rows to enqueueBatch.
                saveAndNotify(true, false, updatedMessages);
                return;

            } else {
                // 未解析:发送已收到的command消息
                if (!isResolved) {
                    if (unreadNotifier != null && !UidUtil.isReservedUid(msg.uid)) {
                        MessageManager notifier = unreadNotifier;
                        long chatId = msg.chatId;
                        int serverSeq = msg.serverSeq;
                        // An ack is sent only for a user's message (not a fixed account's), and only
                        // while the account uid is non-zero; its seq is the chat's receive seq.
                        if (notifier.config.getUid() != 0) {
                            YYCommandMessage ackMsg = new YYCommandMessage();
                            ackMsg.chatId = chatId;
                            ackMsg.uid = notifier.config.getUid();
                            ackMsg.command = 1;
                            ackMsg.mSeqs.add(Integer.valueOf(serverSeq));
                            ackMsg.direction = 0;
                            ackMsg.status = 1;
                            ackMsg.time = System.currentTimeMillis();
                            ackMsg.buildContent();
                            notifier.insertMessage(ackMsg);
                        }
                        // The receive seq is stored for every non-reserved sender, even when the
                        // ack above was skipped because the account uid is 0.
                        ChatUtils.setReceiveSeq(context, chatId, serverSeq);
                    }
                    // 已解析:直接修改存储的置顶、屏蔽属性
                } else {
                    // A resolved message carries its showing type into the cache: 4 and 3 both
                    // mark the chat top, 2 blocked, 1 visible, and any other value changes
                    // nothing.
                    if (msg.chatShowingType == 4) {
                        showingTypeCache.markTop(msg.chatId);
                    } else if (msg.chatShowingType == 3) {
                        showingTypeCache.markTop(msg.chatId);
                    } else if (msg.chatShowingType == 2) {
                        showingTypeCache.markBlocked(msg.chatId);
                    } else if (msg.chatShowingType == 1) {
                        showingTypeCache.markVisible(msg.chatId);
                    }
                }
            }
        }

        // set chat status
        if (msg.status == 7
                || msg.status == 8
                || msg.status == 16
                || msg.status == 17) {
            // Messages with any of these four statuses become 16 when their chat is the one open
            // in unreadNotifier and 17 otherwise; a null notifier counts as not open.
            if (unreadNotifier == null
                    || msg.chatId != unreadNotifier.currentChatId) {
                msg.status = 17;
            } else {
                msg.status = 16;
            }
        }

        // 添加msg到缓存中，flush到数据库
        Logger.v("TAG", "");
        // One-to-one chats skip the cache: each message is written and notified at once, with
        // isEnqueue true so it is also indexed.
        if (!ChatUtils.isGroupId(msg.chatId)) {
            ArrayList<YYMessage> ret = new ArrayList<>();
            ret.add(msg);
            // 如果是发送消息,更新seq
            if (UidUtil.isMyUid(msg.uid)) {
                // Only the user's own non-command messages that ended with status 16 move the
                // chat's read seq forward.
                if (msg.status == 16) {
                    if (!isCommand) {
                        unreadNotifier.markChatRead(msg.chatId, msg.serverSeq);
                    }
                }
            }
            saveAndNotify(false, true, ret);
            return;
        }
        ArrayList<YYMessage> ret = new ArrayList<>();
        // 1.先判断去重，如果没有添加到cachedMessages
        boolean isRepeat = false;
        // Group duplicates need chat id, time and uid all equal; a duplicate returns without
        // touching the buffer, the listener or the flush timer.
        synchronized (cachedMessages) {
            for (YYMessage tmpMessage : cachedMessages) {
                if (tmpMessage.chatId == msg.chatId &&
                        tmpMessage.time == msg.time &&
                        tmpMessage.uid == msg.uid) {
                    isRepeat = true;
                }
            }
            if (!isRepeat) {
                cachedMessages.add(msg);
                ret.add(msg);
            }
        }

        // 2. update buffer
        if (!isRepeat) {
            synchronized (messagesByChatId) {
                messagesByChatId.put(msg.chatId, msg);
            }
            // 3. notify listener
            if (messageListener != null) {
                messageListener.notifyMessages(false, ret);
            }

            // 4. flush to db
            flushIfNeeded();
        }
    }

    /**
     * 延迟存储的消息添加机制
     *
     * @param msg        message存储
     * @param isResolved chatShowingType是否已经标记
     */
    public synchronized final void saveMessage(final YYMessage msg,
                                               final boolean isResolved) {
        // A null message is ignored.
        if (msg == null) {
            return;
        }
        // Unresolved messages first get a showing type; the callback then runs processMessage with
        // isResolved false, which sends acks and sets receive seqs.
        if (!isResolved) {
            final ShowingTypeCache cache = showingTypeCache;
            final ShowingTypeCache.MessageCallback callback = new ShowingTypeCache.MessageCallback() {
                @Override
                public void onMessage(YYMessage m) {
                    processMessage(m, isResolved);
                }
            };
            LogUtil.d("TAG", "");
            // Messages from other users and all group messages need no lookup and are delivered as
            // they are.
            if (!UidUtil.isMyUid(msg.uid)) {
                ShowingTypeCache.deliver(msg, callback);
                return;
            }
            if (ChatUtils.isGroupId(msg.chatId)) {
                ShowingTypeCache.deliver(msg, callback);
                return;
            }
            boolean isKnown;
            // For the user's own one-to-one message, a chat already known visible gives type 1 at
            // once.
            if (cache.visibleChats.contains(msg.chatId)) {
                LogUtil.d("TAG", "");
                msg.chatShowingType = 1;
                isKnown = true;
            } else {
                int contentType = YYMessage.getMessageType(msg.content);
                // Otherwise the type counts as known only for a non-command content type 8 with
                // direction 1 and expand type 13; that case also records the chat as visible.
                if (contentType == 10 || msg.direction != 1 || contentType != 8
                        || ((YYExpandMessage) msg).getExpandType() != 13) {
                    isKnown = false;
                } else {
                    LogUtil.d("TAG", "");
                    msg.chatShowingType = 1;
                    cache.markVisible(msg.chatId);
                    isKnown = true;
                }
            }
            if (isKnown) {
                ShowingTypeCache.deliver(msg, callback);
                return;
            }

            // showing type unknown: take it from the cache or ask the follows module
            final long chatId = msg.chatId;
            final ShowingTypeCache.TypeCallback typeCallback = new ShowingTypeCache.TypeCallback() {
                @Override
                public void onType(int type) {
                    msg.chatShowingType = type;
                    ShowingTypeCache.deliver(msg, callback);
                }
            };
            if (cache.visibleChats.contains(chatId)) {
                typeCallback.onType(1);
                LogUtil.d("TAG", "");
                return;
            }
            if (cache.blockedChats.contains(chatId)) {
                typeCallback.onType(2);
                return;
            }
            if (cache.topChats.contains(chatId)) {
                typeCallback.onType(3);
                return;
            }
            // The chat id is cut to int and used as the peer uid in the follows lookup.
            final int uid = (int) chatId;
            int[] uids = {uid};
            LogUtil.d("TAG", "");
            IFollowsManager followsManager = SdkClient.getFollowsManager();
            if (followsManager != null) {
                try {
                    followsManager.getRelations(uids, new RelationListener.Stub() {
                        @Override
                        public void onGetRelation(int[] resultUids, byte[] relations) {
                            // Defaults to 2; any returned pair whose uid matches and whose
                            // relation byte is non-zero gives 1. Only a result of 1 is cached, so
                            // a chat that gets 2 is looked up again on its next message.
                            int type = 2;
                            if (resultUids != null && relations != null) {
                                for (int index = 0; index < resultUids.length && index < relations.length; index++) {
                                    if (resultUids[index] == uid && relations[index] != 0) {
                                        type = 1;
                                    }
                                }
                            }
                            if (type == 1) {
                                cache.markVisible(chatId);
                            }
                            typeCallback.onType(type);
                        }

                        @Override
                        public void onGetRelationFail(int reason) {
                            // A failed lookup, a RemoteException and a missing follows manager all
                            // fall back to type 1.
                            typeCallback.onType(1);
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                    typeCallback.onType(1);
                }
            } else {
                typeCallback.onType(1);
            }
        } else {
            // An already resolved message goes straight to processMessage, which records its
            // showing type in the cache.
            processMessage(msg, isResolved);
        }
    }

    /**
     * Null is ignored; a single message travels as a one-element batch.
     */
    public synchronized final void addMessage(YYMessage message) {
        if (message != null) {
            List<YYMessage> msgList = new ArrayList<>();
            msgList.add(message);
            enqueueBatch(msgList);
        }
    }

    /**
     * The whole list goes in one batch marked last, without the size split that onMessages and
     * enqueueAll apply.
     */
    private synchronized void enqueueBatch(List<YYMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Logger.v("TAG", "");
            MessageBatch batch = new MessageBatch();
            batch.messages.addAll(msgList);
            batch.isLast = true;
            dispatcher.send(2, batch);

            // update & filter ts
            ArrayList<YYMessage> updateTsMessages = new ArrayList<YYMessage>();
            for (YYMessage m : msgList) {
                // Only group messages with status 3 move the stored last-message time here.
                if (m.status == 3) {
                    if (ChatUtils.isGroupId(m.chatId)) {
                        updateTsMessages.add(m);
                    }
                }
            }
            if (updateTsMessages.size() > 0) {
                updateLastTimestamps(updateTsMessages);
            }
        }
    }

    protected final void flush() {
        Logger.v("TAG", "");
        // Snapshot and clear under the lock, so messages added during the slow database write wait
        // for the next round and are not lost or written twice.
        ArrayList<YYMessage> copy = new ArrayList<>();
        synchronized (cachedMessages) {
            copy.addAll(cachedMessages);
            cachedMessages.clear();
        }

        // 1. save to db and update timestamps
        // Timestamps move only when the save reports success; indexing below runs either way.
        if (MessageUtils.saveReceivedMessages(context, copy)) {
            updateLastTimestamps(copy);
        }

        // 3. index messages
        SearchMessageManager.Holder.getInstance()
                .withContext(context)
                .addMessages(copy);

        // 2. update buffer
        synchronized (messagesByChatId) {
            for (YYMessage m : copy) {
                YYMessage m0 = messagesByChatId.get(m.chatId);
                if (m0 != null) {
                    // Removed only when the buffered message has the same time as the flushed one,
                    // so a newer message for that chat stays buffered.
                    if (m0.time == m.time) {
                        messagesByChatId.remove(m.chatId);
                    }
                }
            }
        }

        // 4. enqueue and dispatch
        ArrayList<YYMessage> dispatchList = new ArrayList<>();
        for (YYMessage msg : copy) {
            // Messages whose id is -1 or 0 are not dispatched.
            if (msg.id != -1 && msg.id != 0) {
                dispatchList.add(msg);
            }
        }
        enqueueAll(dispatchList);
    }

    /**
     * isEnqueue decides whether the list is written to the database and the search index; isInit
     * is only passed on to the listener.
     */
    private void saveAndNotify(boolean isInit, boolean isEnqueue, List<YYMessage> filteredMessages) {
        if (isEnqueue) {
            MessageUtils.saveReceivedMessages(context, filteredMessages);
            SearchMessageManager.Holder.getInstance().
                    withContext(context).addMessages(filteredMessages);
        }
        ArrayList<YYMessage> dispatchList = new ArrayList<>();
        for (YYMessage msg : filteredMessages) {
            if (msg.id != -1 && msg.id != 0) {
                dispatchList.add(msg);
            }
        }
        // An empty dispatch list produces no notification.
        if (messageListener != null && dispatchList.size() > 0) {
            messageListener.notifyMessages(isInit, dispatchList);
        }

    }

    private void updateLastTimestamps(List<YYMessage> messages) {
        // Walks from the end, so later entries are seen first. For example, with a stored 1000 and
        // list times 900 then 1200, 1200 is written first and 900 is then skipped because it is
        // not newer.
        for (int i = messages.size() - 1; i >= 0; i--) {
            YYMessage m = messages.get(i);
            long chatId = m.chatId;
            if (ChatUtils.isGroupId(chatId)) {
                // The group id is the low 32 bits of the chat id.
                int groupId = (int) (chatId & 0xffffffffL);
                Long lastValue = lastSaveTimes.get(chatId);
                // Nothing cached yet for this chat: the value is read from the group table, and
                // that read is not stored in lastSaveTimes.
                if (lastValue == null) {
                    lastValue = GroupDBUtils.getLastTextMsgTime(context, groupId);
                }

                // 如果已经更新了时间，不需要再更新
                if (lastValue == 0 || lastValue < m.time) {
                    // 新的updateTS
                    if (m.time != 0 && m.isCanUseUpdateLastTs) {
                        // A time of 0, or a message with isCanUseUpdateLastTs false, never moves
                        // the timestamp.
                        lastSaveTimes.put(chatId, m.time);
                        GroupDBUtils.updateLastTextMsgTime(context, groupId, m.time);
                    }
                }

            }
        }
    }

    private void flushIfNeeded() {
        // The first call opens a window and sets saveRunnable to run one interval later. For
        // example, an open at 100000 ms gets its recheck at 105000 ms, where 5000 >= 5000 forces a
        // flush.
        if (lastSaveTime == 0) {
            lastSaveTime = (int) SystemClock.elapsedRealtime();
            handler.removeCallbacks(saveRunnable);
            handler.postDelayed(saveRunnable, maxCacheInterval);
        } else {
            int msgCount = 0;
            synchronized (cachedMessages) {
                msgCount = cachedMessages.size();
            }
            // Both clock values are cut to int before subtracting, and the absolute value keeps a
            // wrapped difference from counting as negative.
            boolean isTimeout = Math.abs((int) SystemClock.elapsedRealtime() - lastSaveTime) >= maxCacheInterval;
            Logger.v(tag, "performSaveMessage maxMsgCount=" + maxCacheCount
                    + " maxMsgInterval=" + maxCacheInterval
                    + " cacheMsgs=" + msgCount
                    + " lastSaveMsgs=" + lastSaveTime
                    + " isTimeout=" + isTimeout + " ");
            // With the default limits, the eleventh cached message forces a flush before the timer
            // runs; the flush closes the window.
            if (isTimeout || msgCount > maxCacheCount) {
                flush();
                handler.removeCallbacks(saveRunnable);
                lastSaveTime = 0;
            } else {
                Logger.v("TAG", "");
            }
        }
    }

    /**
     * The timer only calls flushIfNeeded again, so the timeout check there decides whether to
     * flush.
     */
    private Runnable saveRunnable = new Runnable() {
        public final void run() {
            flushIfNeeded();
        }
    };

    @Override
    public final void onMessages(boolean isInit, List<YYMessage> messages) {
        // Initial loads skip notifications and go out as one unsplit batch.
        if (isInit) {
            if (messages != null && messages.size() > 0) {
                enqueueBatch(messages);
            }
        } else {

            // add to notifier
            for (int i = messages.size() - 1; i >= 0; i--) {
                YYMessage m = messages.get(i);
                if (m != null && m.chatId != unreadNotifier.currentChatId &&
                        (m.status == 8
                        || m.status == 17) &&
                        m.mIsCanNotification) {
                    MessageManager notifier = unreadNotifier;
                    synchronized (notifier.lock) {
                        // Union messages and a fixed set of chat uids never reach the pending map.
                        if (m instanceof YYUnionMessage) {
                            continue;
                        }
                        int chatUid = (int) m.chatId;
                        if (chatUid == 20001) {
                            continue;
                        }
                        if (chatUid == 20006) {
                            continue;
                        }
                        if (chatUid == 20007) {
                            continue;
                        }
                        if (chatUid == 20004 || chatUid == 20005) {
                            continue;
                        }
                        long key;
                        // Merged notifications share key 0, and other messages use their own chat
                        // id; each key keeps only its newest message by time.
                        if (NotifyUtil.isMergeNotify(notifier.context, m, notifier.config.getUid())) {
                            key = 0L;
                        } else {
                            key = m.chatId;
                        }
                        YYMessage latest = notifier.pendingMessages.get(key);
                        if (latest == null || latest.time < m.time) {
                            notifier.pendingMessages.put(key, m);
                        }
                        YYMessage current = notifier.pendingMessages.get(key);
                        if (current != null) {
                            Logger.i("talriria-notify",
                                    "setLastestUnreadMsg chatId=" + current.chatId + ", time=" + current.time
                                    + ", seqId=" + current.seq);
                        }
                    }
                    Logger.v("TAG", "");
                    // Reposting the flush task pushes it back 500 ms on every candidate, so a
                    // burst of messages ends in one flush after the last one.
                    MainHandler.getNotifyHandler().removeCallbacks(notifier.flushTask);
                    MainHandler.getNotifyHandler().postDelayed(notifier.flushTask, 500L);
                }
            }

            boolean isLast;
            do {
                // splitBatch removes what it sends, so the caller's list is empty when this loop
                // ends.
                MessageBatch batch = splitBatch(messages);
                isLast = batch.isLast;
                dispatcher.send(3, batch);
                // 只有一个msg，则即使size大于了maxBatchSize，依然所有
            } while (!isLast);
        }
    }

    /**
     * 返回是否超过了一个批次,如果没有超过,则返回true,如果超过了,则返回false
     */
    final synchronized MessageBatch splitBatch(List<YYMessage> messages) {
        // An empty list yields one empty batch marked last, so callers still send a single
        // terminating batch.
        MessageBatch batch = new MessageBatch();
        if (messages.size() == 0) {
            batch.isLast = true;
            return batch;
        }

        // The first message is always taken, whatever its size, so each call makes progress.
        YYMessage msg = messages.remove(0);
        batch.messages.add(msg);
        int batchSize = msg.size2();
        // Adds messages until the next one would go over the budget. For example, sizes 3000, 1000
        // and 500 give 3000+1000=4000, which fits; adding 500 makes 4500 > 4096, so the batch
        // ends. A second batch then holds the 500 alone and is marked last.
        while (batchSize < maxBatchSize && messages.size() != 0) {
            YYMessage tmp = messages.get(0);
            batchSize += tmp.size2();
            if (batchSize > maxBatchSize) {
                break;
            } else {
                batch.messages.add(messages.remove(0));
            }
        }
        // Marked last only when the input list has been fully used up.
        if (messages.size() == 0) {
            batch.isLast = true;
        } else {
            batch.isLast = false;
        }
        return batch;
    }

    /**
     * Keeps splitting until a batch comes back marked last, so an empty list still sends one empty
     * batch.
     */
    private void enqueueAll(ArrayList<YYMessage> messages) {
        boolean isLast;
        do {
            MessageBatch batch = splitBatch(messages);
            isLast = batch.isLast;
            dispatcher.send(4, batch);
        } while (!isLast); // 如果当前是最后一个,则返回
    }

    /**
     * Answered from the in-memory cache only, without a database read.
     */
    public final boolean isTopChat(long chatId) {
        return showingTypeCache.isTop(chatId);
    }

    public final boolean isBlockedChat(long chatId) {
        return showingTypeCache.isBlocked(chatId);
    }

    public final void syncChatsFromDb() {
        // The cache is cleared right away, on the calling thread, while the deletions below run
        // later on the background handler.
        showingTypeCache.reset();
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public final void run() {
                List<Long> deletedChatIds = null;
                deletedChatIds = ChatUtils.listType3ChatIds(MessageBuffer.this.context);
                // Each chat returned by the type-3 query loses its history and then the chat row
                // itself.
                for (int i = 0; i < deletedChatIds.size(); i++) {
                    long chatId = deletedChatIds.get(i).longValue();
                    MessageUtils.clearChatHistory(MessageBuffer.this.context, chatId);
                    ChatUtils.deleteChat(MessageBuffer.this.context, chatId);
                }

                // The type-4 chats are removed the same way, after the type-3 ones.
                deletedChatIds = ChatUtils.listType4ChatIds(MessageBuffer.this.context);
                for (int i = 0; i < deletedChatIds.size(); i++) {
                    long chatId = deletedChatIds.get(i).longValue();
                    MessageUtils.clearChatHistory(MessageBuffer.this.context, chatId);
                    ChatUtils.deleteChat(MessageBuffer.this.context, chatId);
                }
            }
        });
    }
}
