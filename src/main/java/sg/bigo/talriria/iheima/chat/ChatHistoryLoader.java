/*
 * Keeps an in-memory list of chat sessions, each holding recent messages, split into a pinned map
 * and a normal map whose insertion order doubles as recency order. Bundles arrive at onMessage
 * through the LocalSocketClient.MessageListener interface, are reassembled across unfinished
 * parts, filtered, and passed as runnables to the background, worker or message handler. Broadcast
 * receivers, group-request callbacks and direct calls add, update, pin, mute or drop sessions, and
 * mutating methods such as addMessages, removeChat and setChatTop end in scheduleNotify, which
 * coalesces bursts into one delayed notifyTask. Listeners are held through weak references, so
 * this object does not keep them alive. init must run before any method that uses context, and
 * onUidChanged clears the cache and queues initTask whenever YYServiceHelper reports a different
 * non-zero uid.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.GroupRequestNotifier;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.message.MessageNameEntity;
import sg.bigo.xhalolib.message.MessageUserEntity;
import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketClient;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * Process-wide cache of chat sessions, split into pinned chats (topChats) and the rest
 * (normalChats), with listeners held through weak references. Both maps are guarded by the
 * normalChats monitor, but several single-chat methods below read them without it.
 */
public class ChatHistoryLoader implements GroupRequestNotifier.GroupRequestListener, LocalSocketClient.MessageListener {
    public static final String LOG_TAG = "ChatHistoryLoader";

    /**
     * Change callbacks for bundles: dispatchChatData, dispatchUpdate and dispatchRemove call
     * onDataLoaded, onDataPosted and onDataRemoved on the caller's thread, while postChatData
     * instead posts a PostChatDataRunnable per listener to the main thread.
     */
    public interface ChatListener {
        void onDataLoaded(MessageBundle bundle);

        void onDataPosted(MessageBundle bundle);

        void onDataRemoved(MessageBundle bundle);

        void onDataUpdated(MessageBundle bundle);
    }

    /**
     * Load-state callbacks; addLoadListener calls onLoaded at once when ready is already set, and
     * notifyLoaded posts a NotifyLoadListenerRunnable per listener to the main thread.
     */
    public interface ChatLoadListener {
        void onLoaded();

        void onLoadFinished();
    }

    /**
     * Holder idiom: instance is built when getInstance first touches this nested class, and JVM
     * class initialization makes that creation happen once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static ChatHistoryLoader instance = new ChatHistoryLoader();
    }

    Context context;
    /**
     * Uid the cache was built for; 0 means none yet, and onUidChanged compares against it to
     * decide whether to drop and reload.
     */
    int myUid = 0;
    /**
     * When true, addLoadListener calls onLoaded at once for a newly added listener instead of
     * waiting for notifyLoaded.
     */
    AtomicBoolean ready = new AtomicBoolean(false);

    private List<WeakReference<ChatListener>> listeners;
    Runnable deliverTask;
    Runnable flushTask;
    public Runnable initTask;
    Handler mainHandler;
    /**
     * Accumulates messages from unfinished bundles in drainPending; it is swapped for a fresh
     * bundle each time a finished part arrives.
     */
    private MessageBundle pendingBundle;
    Runnable pendingTask;
    /**
     * Sessions whose hidden flag is false, keyed by chat id. Insertion order is recency order:
     * methods that add a message remove the key and put it back so the chat moves to the end, and
     * getChatList walks the values backwards so the last entry is listed first.
     */
    Map<Long, ChatSession> normalChats = new LinkedHashMap();
    /**
     * Sessions whose hidden flag is true, i.e. pinned chats, ordered the same way as normalChats
     * and listed ahead of them by getChatList.
     */
    Map<Long, ChatSession> topChats = new LinkedHashMap();
    List<WeakReference<ChatLoadListener>> loadListeners = new ArrayList();
    Map<Integer, String> cachedNames = new HashMap();
    Map<Integer, String> cachedTitles = new HashMap();
    List<YYMessage> pendingMessages = new ArrayList();
    Runnable removeTask;
    Map<Integer, VIPUserInfo> vipInfos = new HashMap();
    private BroadcastReceiver chatReceiver = new ChatUpdateReceiver(this);
    private BroadcastReceiver vipReceiver = new VipInfoChangedReceiver(this);
    private Runnable notifyTask = new NotifyChangedRunnable(this);

    public static ChatHistoryLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each runnable is created once and kept, so a later removeCallbacks on the same instance, as
     * addPendingMessages does with flushTask, cancels an earlier post. mainHandler is bound to the
     * main looper, so anything posted through it runs on the main thread whichever thread built
     * the singleton.
     */
    private ChatHistoryLoader() {
        this.deliverTask = new ApplyUserNamesRunnable(this);
        this.pendingTask = new ApplyGroupNamesRunnable(this);
        this.initTask = new ReloadRecordsRunnable(this);
        this.removeTask = new RemoveChatsRunnable(this);
        this.flushTask = new FlushPendingMessagesRunnable(this);
        this.pendingBundle = new MessageBundle();
        this.listeners = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps the application context rather than the passed one, so the process-wide singleton
     * holds no shorter-lived context. Registers chatReceiver for the chat change actions listed
     * below and this object as a GroupRequestNotifier listener.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter chatFilter = new IntentFilter();
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_USER_NAME_CHANGE");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MSG");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
        chatFilter.addAction("sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; below it, only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.chatReceiver, chatFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.chatReceiver, chatFilter, "sg.bigo.xhalo.permission.CHAT_BROADCAST", null);
        }
        // vipReceiver is registered with LocalBroadcastManager, so only broadcasts sent in-process
        // through that manager reach it.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.vipReceiver, new IntentFilter("sg.bigo.talriria.action.NOTIFY_VIP_INFO_CHANGED"));
        GroupRequestNotifier.getInstance().addListener(this);
    }

    /**
     * If the service lookup throws, newMyUid stays 0, and a 0 result never triggers a reload, so
     * the current cache is kept; only a change to a different non-zero uid clears both maps and
     * posts initTask on the background handler. Example: myUid 0 and the service reports 1234, so
     * myUid becomes 1234 and a reload is queued; a second call reporting 1234 does nothing.
     */
    public void onUidChanged() {
        int newMyUid = 0;
        try {
            newMyUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LogUtil.info(LOG_TAG, "newMyUid:" + newMyUid + ", preMyUid:" + this.myUid);
        if (this.myUid != newMyUid && newMyUid != 0) {
            LogUtil.info(LOG_TAG, "do init task");
            this.myUid = newMyUid;
            clearCache();
            HandlerHolder.getBackgroundHandler().post(this.initTask);
        }
    }

    /**
     * Empties both maps under the shared lock, then schedules one change notification even if they
     * were already empty.
     */
    public void clearCache() {
        synchronized (this.normalChats) {
            this.normalChats.clear();
            this.topChats.clear();
        }
        scheduleNotify();
    }

    /**
     * Keeps only the sessions whose ids appear in chats and drops the rest; null or empty input
     * clears everything. Survivors keep their old relative order, not the order of the argument,
     * and ids not already cached are ignored rather than created. Example: normal [1, 2, 3], top
     * [9] and chats {3, 9, 1} give normal [1, 3] and top [9].
     */
    public void retainChats(long[] chats) {
        if (chats == null || chats.length <= 0) {
            clearCache();
            return;
        }
        Map<Long, ChatSession> newChats = new HashMap();
        Map<Long, ChatSession> newTops = new HashMap();
        synchronized (this.normalChats) {
            // Order is captured before the maps are cleared so the rebuilt LinkedHashMaps can be
            // refilled in the original order.
            List<Long> normalOrder = new ArrayList(this.normalChats.keySet());
            List<Long> topOrder = new ArrayList(this.topChats.keySet());
            // normalChats is checked first, so an id present in both maps keeps only its normal
            // session once topChats is cleared below.
            for (long chat : chats) {
                ChatSession cs = this.normalChats.remove(Long.valueOf(chat));
                if (cs != null) {
                    newChats.put(Long.valueOf(chat), cs);
                } else {
                    cs = this.topChats.remove(Long.valueOf(chat));
                    if (cs != null) {
                        newTops.put(Long.valueOf(chat), cs);
                    }
                }
            }
            this.normalChats.clear();
            this.topChats.clear();
            for (Long key : normalOrder) {
                if (newChats.containsKey(key)) {
                    this.normalChats.put(key, newChats.get(key));
                }
            }
            for (Long key : topOrder) {
                if (newTops.containsKey(key)) {
                    this.topChats.put(key, newTops.get(key));
                }
            }
        }
        scheduleNotify();
    }

    /**
     * Empties the message list of the matching session but keeps the session itself; since
     * getChatList skips sessions without messages, the chat drops out of that list until a new
     * message arrives. Lookup tries normalChats, then topChats, and a session with a null list
     * counts as not found.
     */
    public void clearChatMessages(long chatId) {
        ChatSession cs = this.normalChats.get(Long.valueOf(chatId));
        if (cs == null || cs.messages == null) {
            cs = this.topChats.get(Long.valueOf(chatId));
            if (cs != null && cs.messages != null) {
                cs.messages.clear();
                scheduleNotify();
            }
            return;
        }
        cs.messages.clear();
        scheduleNotify();
    }

    /**
     * Removes the id from whichever map holds it and notifies only when something was actually
     * removed.
     */
    public void removeChat(long chatId) {
        synchronized (this.normalChats) {
            if (this.normalChats.remove(Long.valueOf(chatId)) != null) {
                scheduleNotify();
            } else if (this.topChats.remove(Long.valueOf(chatId)) != null) {
                scheduleNotify();
            }
        }
    }

    /**
     * Removes at most one group session whose group id, as decoded by ChatIdUtil, equals chatType,
     * searching normalChats before topChats. Returning right after the remove means the keySet
     * iteration never continues over the modified map.
     */
    public void removeGroupChatsOfType(int chatType) {
        synchronized (this.normalChats) {
            for (Long key : this.normalChats.keySet()) {
                long chatId = key.longValue();
                if (ChatIdUtil.isGroupChat(chatId) && ChatIdUtil.getGroupId(chatId) == chatType) {
                    this.normalChats.remove(Long.valueOf(chatId));
                    scheduleNotify();
                    return;
                }
            }
            for (Long key : this.topChats.keySet()) {
                long chatId = key.longValue();
                if (ChatIdUtil.isGroupChat(chatId) && ChatIdUtil.getGroupId(chatId) == chatType) {
                    this.topChats.remove(Long.valueOf(chatId));
                    scheduleNotify();
                    return;
                }
            }
        }
    }

    /**
     * Same as removeGroupChatsOfType but for private sessions, matching the uid ChatIdUtil decodes
     * from the chat id; again at most one session goes, the first match in normalChats and
     * otherwise in topChats.
     */
    public void removePrivateChatsOfType(int chatType) {
        synchronized (this.normalChats) {
            for (Long key : this.normalChats.keySet()) {
                long chatId = key.longValue();
                if (!ChatIdUtil.isGroupChat(chatId) && ChatIdUtil.getUid(chatId) == chatType) {
                    this.normalChats.remove(Long.valueOf(chatId));
                    scheduleNotify();
                    return;
                }
            }
            for (Long key : this.topChats.keySet()) {
                long chatId = key.longValue();
                if (!ChatIdUtil.isGroupChat(chatId) && ChatIdUtil.getUid(chatId) == chatType) {
                    this.topChats.remove(Long.valueOf(chatId));
                    scheduleNotify();
                    return;
                }
            }
        }
    }

    /**
     * Removes one message from its session and notifies only if the session reported a removal. If
     * that leaves the session empty, the chat's last stored message from MessageUtils is put back
     * so the chat keeps a row in getChatList; when the store has none, the session stays empty and
     * getChatList skips it.
     */
    public void removeMessage(YYMessage msg) {
        if (msg != null) {
            long chatId = msg.chatId;
            ChatSession chat = this.normalChats.get(Long.valueOf(chatId));
            if (chat == null) {
                chat = this.topChats.get(Long.valueOf(chatId));
            }
            ChatSession cs = chat;
            if (cs != null) {
                boolean removed = cs.removeMessage(msg);
                if (removed && cs.messages.isEmpty()) {
                    YYMessage sm = MessageUtils.getLastMessageInChat(this.context, chatId);
                    if (sm != null) {
                        cs.addMessage(sm);
                    }
                }
                if (removed) {
                    scheduleNotify();
                }
            }
        }
    }

    /**
     * Rebuilds one session from the stored last message: no stored message removes the chat, an
     * existing session is cut down to that single message and keeps its position, and a missing
     * one is created through createChat and placed by its hidden flag. createChat may query the
     * content resolver, which here happens while the normalChats lock is held.
     */
    final void refreshChat(long chatId) {
        YYMessage lastMsg = MessageUtils.getLastMessageInChat(this.context, chatId);
        if (lastMsg == null) {
            removeChat(chatId);
            return;
        }
        synchronized (this.normalChats) {
            ChatSession chat = this.normalChats.get(Long.valueOf(chatId));
            if (chat == null) {
                chat = this.topChats.get(Long.valueOf(chatId));
            }
            ChatSession cs = chat;
            if (cs == null) {
                cs = createChat(lastMsg);
                if (cs != null) {
                    cs.addMessage(lastMsg);
                    if (ChatIdUtil.isGroupChat(cs.chatId)) {
                        updateChatName(cs);
                    }
                    if (cs.hidden) {
                        this.topChats.put(Long.valueOf(lastMsg.chatId), cs);
                    } else {
                        this.normalChats.put(Long.valueOf(lastMsg.chatId), cs);
                    }
                }
            } else {
                cs.clearMessages();
                cs.addMessage(lastMsg);
            }
        }
        scheduleNotify();
    }

    /**
     * Looks only at the session's first message; when it carries mentioned-user entities, a
     * ClearMentionRunnable for that message is posted to the message handler, so none of that work
     * runs on the calling thread.
     */
    public void notifyMentioned(long chatId) {
        ChatSession chat = this.normalChats.get(Long.valueOf(chatId));
        if (chat == null) {
            chat = this.topChats.get(Long.valueOf(chatId));
        }
        if (chat != null) {
            YYMessage msg = chat.getFirstMessage();
            if (msg != null && msg.getUserEntityList() != null && !msg.getUserEntityList().isEmpty()) {
                HandlerHolder.getMessageHandler().post(new ClearMentionRunnable(this, msg));
            }
        }
    }

    /**
     * Merges messages into pendingMessages and restarts a 1000 ms timer for flushTask, so a stream
     * of calls produces one flush 1000 ms after the last. removeAll before addAll moves a message
     * already queued, equal by equals, to the end instead of holding it twice. Example: pending
     * [a, b] and a call with [b, c] give [a, b, c].
     */
    public void addPendingMessages(List<YYMessage> msglist) {
        synchronized (this.pendingMessages) {
            this.pendingMessages.removeAll(msglist);
            this.pendingMessages.addAll(msglist);
        }
        HandlerHolder.getMessageHandler().removeCallbacks(this.flushTask);
        HandlerHolder.getMessageHandler().postDelayed(this.flushTask, 1000);
    }

    /**
     * Creates a session from stored chat settings when the id is in neither map; hidden comes from
     * isTop and delivered from notifyEnabled. The session has no messages yet, so getChatList
     * skips it until one is added. Contact fields come from cached contact info when present;
     * otherwise queryContactInfo is started with a ChatContactInfoCallback for this session and
     * the method returns without waiting. A null cs does nothing.
     */
    public void addChat(ChatSettingUtils.ChatSettings cs) {
        synchronized (this.normalChats) {
        if (cs != null && !this.normalChats.containsKey(Long.valueOf(cs.chatId)) && !this.topChats.containsKey(Long.valueOf(cs.chatId))) {
            ChatSession chat = new ChatSession();
            chat.chatId = cs.chatId;
            chat.hidden = cs.isTop;
            chat.chatName = "";
            chat.alias = "";
            chat.delivered = cs.notifyEnabled;
            if (chat.hidden) {
                this.topChats.put(Long.valueOf(chat.chatId), chat);
            } else {
                this.normalChats.put(Long.valueOf(chat.chatId), chat);
            }
            int targetUid = ChatIdUtil.getUid(chat.chatId);
            ContactInfoStruct cis = ContactInfoHelper.getInstance().getCachedContactInfo(targetUid);
            if (cis != null) {
                chat.headIconUrl = cis.headIconUrl;
                chat.remark = cis.remark;
                chat.name = cis.name;
                return;
            }
            ContactInfoHelper.getInstance().queryContactInfo(targetUid, new ChatContactInfoCallback(this, chat), "");
        }
        }
    }

    public void onGroupDissolved(long chatId) {
        if (ChatIdUtil.isGroupChat(chatId)) {
            HandlerHolder.getBackgroundHandler().post(new GroupDissolvedRunnable(this, chatId));
        }
    }

    /**
     * Moves a session between maps when its pinned state changes; a moved session is appended, so
     * it becomes the first entry of its group in getChatList. When the state already matches, only
     * hidden is rewritten and no notification is sent.
     */
    public void setChatTop(long chatId, boolean isTop) {
        synchronized (this.normalChats) {
        ChatSession chat = this.normalChats.get(Long.valueOf(chatId));
        if (chat != null) {
            chat.hidden = isTop;
            if (isTop) {
                this.normalChats.remove(Long.valueOf(chatId));
                this.topChats.put(Long.valueOf(chatId), chat);
                scheduleNotify();
                return;
            }
            return;
        }
        chat = this.topChats.get(Long.valueOf(chatId));
        if (chat != null) {
            chat.hidden = isTop;
            if (!isTop) {
                this.topChats.remove(Long.valueOf(chatId));
                this.normalChats.put(Long.valueOf(chatId), chat);
                scheduleNotify();
            }
        }
        }
    }

    /**
     * delivered is the inverse of muted, so a change is needed only when delivered currently
     * equals isMuted. Example: delivered true and isMuted true give delivered false and a
     * notification; calling again with true finds delivered false and does nothing.
     */
    public void setChatMuted(long chatId, boolean isMuted) {
        ChatSession chat = this.normalChats.get(Long.valueOf(chatId));
        if (chat != null) {
            if (chat.delivered == isMuted) {
                chat.delivered = !isMuted;
                scheduleNotify();
                return;
            }
            return;
        }
        chat = this.topChats.get(Long.valueOf(chatId));
        if (chat != null && chat.delivered == isMuted) {
            chat.delivered = !isMuted;
            scheduleNotify();
        }
    }

    /**
     * Builds a fresh list: pinned sessions first, then normal ones, each group newest-first by
     * walking its map backwards, with every entry being the result of copy(). Sessions with a null
     * or empty message list are left out. Example: top [T1, T2] and normal [A, B, C] give T2, T1,
     * C, B, A.
     */
    public List<ChatSession> getChatList() {
        List<ChatSession> chats = new ArrayList();
        synchronized (this.normalChats) {
            List<ChatSession> topChatList = new ArrayList(this.topChats.values());
            for (int i = topChatList.size() - 1; i >= 0; i--) {
                ChatSession chat = topChatList.get(i);
                if (chat.messages != null && chat.messages.size() > 0) {
                    chats.add(chat.copy());
                }
            }
            List<ChatSession> normalChatList = new ArrayList(this.normalChats.values());
            for (int i = normalChatList.size() - 1; i >= 0; i--) {
                ChatSession chat2 = normalChatList.get(i);
                if (chat2.messages != null && chat2.messages.size() > 0) {
                    chats.add(chat2.copy());
                }
            }
        }
        return chats;
    }

    /**
     * Returns the session's own message list, not a copy, or null when the id is in neither map;
     * these lookups take no lock.
     */
    public List<YYMessage> getMessages(long chatId) {
        ChatSession chatSession = this.normalChats.get(Long.valueOf(chatId));
        if (chatSession != null) {
            return chatSession.messages;
        }
        chatSession = this.topChats.get(Long.valueOf(chatId));
        if (chatSession == null) {
            return null;
        }
        return chatSession.messages;
    }

    /**
     * Posts an AddMessageRunnable for the message to the background handler; the cache is not
     * touched on the calling thread.
     */
    public void onMessageSent(YYMessage sendingMsg) {
        HandlerHolder.getBackgroundHandler().post(new AddMessageRunnable(this, sendingMsg));
    }

    /**
     * Posts a NotifyMessagesAddedRunnable for the list to the background handler; onMessage uses
     * it for messages whose chatShowingType is 2.
     */
    public void notifyMessagesAdded(List<YYMessage> msglist) {
        HandlerHolder.getBackgroundHandler().post(new NotifyMessagesAddedRunnable(this, msglist));
    }

    /** One new message (e.g. an assistant notice just stored) into the cache, listeners told. */
    public void addMessage(YYMessage msg) {
        createChatMessage(msg);
    }

    /**
     * A null message is ignored; otherwise it becomes a one-element list for addMessages with
     * notification on.
     */
    public void createChatMessage(YYMessage msg) {
        List<YYMessage> msglist = new ArrayList();
        if (msg != null) {
            msglist.add(msg);
            addMessages(msglist, true);
        }
    }

    /**
     * Appends each message to its session and moves that session to the end of its map, so it is
     * treated as newest. Union messages and messages whose getMessageType is 10 are skipped. An
     * unknown chat gets a session from createChat; if that returns null, as for a group id with no
     * stored row, the message is dropped. needNotify false lets a caller add a batch and notify
     * once itself; with true, a notification is scheduled for any non-empty list, even if every
     * message was skipped.
     */
    void addMessages(List<YYMessage> msglist, boolean needNotify) {
        if (msglist != null && msglist.size() > 0) {
            for (YYMessage msg : msglist) {
                LogUtil.debug(LOG_TAG, "addNewYYMessages " + msg.toString() + ", content=" + msg.content);
                if (!(msg instanceof YYUnionMessage) && YYMessage.getMessageType(msg.content) != 10) {
                    synchronized (this.normalChats) {
                        // Removing first and putting back after the append is what moves the key
                        // to the end of the LinkedHashMap; a plain put on an existing key keeps
                        // its old place.
                        ChatSession cs = this.normalChats.remove(Long.valueOf(msg.chatId));
                        if (cs != null) {
                            cs.addMessage(msg);
                            updateChatName(cs);
                            this.normalChats.put(Long.valueOf(msg.chatId), cs);
                        } else {
                            cs = this.topChats.remove(Long.valueOf(msg.chatId));
                            if (cs != null) {
                                cs.addMessage(msg);
                                updateChatName(cs);
                                this.topChats.put(Long.valueOf(msg.chatId), cs);
                            } else {
                                // New group sessions get their name set from the message; new
                                // private sessions already carry contact details from createChat.
                                cs = createChat(msg);
                                if (cs != null) {
                                    cs.addMessage(msg);
                                    if (ChatIdUtil.isGroupChat(cs.chatId)) {
                                        updateChatName(cs);
                                    }
                                    if (cs.hidden) {
                                        this.topChats.put(Long.valueOf(msg.chatId), cs);
                                    } else {
                                        this.normalChats.put(Long.valueOf(msg.chatId), cs);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (needNotify) {
                scheduleNotify();
            }
        }
    }

    /**
     * Replaces a message in place when its session already holds it, which leaves the session's
     * position unchanged; otherwise appends it and moves the session to the end as addMessages
     * does. Filtering and session creation match addMessages, except that updateChatName is never
     * called here and a notification is always scheduled for a non-empty list.
     */
    void upsertMessages(List<YYMessage> msglist) {
        if (msglist != null && msglist.size() > 0) {
            for (YYMessage msg : msglist) {
                LogUtil.debug(LOG_TAG, "insertOrUpdateMessages " + msg.toString() + ", content=" + msg.content);
                if (!(msg instanceof YYUnionMessage) && YYMessage.getMessageType(msg.content) != 10) {
                    synchronized (this.normalChats) {
                        ChatSession cs = this.normalChats.get(Long.valueOf(msg.chatId));
                        if (cs != null) {
                            if (!cs.updateMessage(msg)) {
                                cs.addMessage(msg);
                                this.normalChats.remove(Long.valueOf(msg.chatId));
                                this.normalChats.put(Long.valueOf(msg.chatId), cs);
                            }
                        } else {
                            cs = this.topChats.get(Long.valueOf(msg.chatId));
                            if (cs != null) {
                                if (!cs.updateMessage(msg)) {
                                    cs.addMessage(msg);
                                    this.topChats.remove(Long.valueOf(msg.chatId));
                                    this.topChats.put(Long.valueOf(msg.chatId), cs);
                                }
                            } else {
                                cs = createChat(msg);
                                if (cs != null) {
                                    cs.addMessage(msg);
                                    if (cs.hidden) {
                                        this.topChats.put(Long.valueOf(msg.chatId), cs);
                                    } else {
                                        this.normalChats.put(Long.valueOf(msg.chatId), cs);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            scheduleNotify();
        }
    }

    /**
     * Copies naming data from the session's first message onto the session, and changes nothing
     * when that message has no displayNameEntity. displayName and lastSenderUid are set for any
     * chat; group chats also clear the cached sender details when the sender uid differs from
     * lastSenderUid, and take chatName only when it is non-empty, so an empty name never erases a
     * known one. Example: lastSenderUid 5 and a group message from uid 7 empty headIconUrl, name,
     * remark and alias, then lastSenderUid becomes 7.
     */
    private void updateChatName(ChatSession chat) {
        if (chat != null) {
            YYMessage message = chat.getFirstMessage();
            MessageNameEntity nameEntity = message.displayNameEntity;
            if (nameEntity != null) {
                LogUtil.info(LOG_TAG, "setChatRecordName chat_id:" + chat.chatId);
                LogUtil.info(LOG_TAG, "MessageNameEntity displayName:" + nameEntity.userName);
                chat.displayName = nameEntity.userName;
                if (message == null) {
                    return;
                }
                if (ChatIdUtil.isGroupChat(chat.chatId)) {
                    // The sender changed, so the cached sender details no longer apply.
                    if (chat.lastSenderUid != message.uid) {
                        chat.headIconUrl = "";
                        chat.name = "";
                        chat.remark = "";
                        chat.alias = "";
                    }
                    if (!TextUtils.isEmpty(nameEntity.chatName)) {
                        chat.chatName = nameEntity.chatName;
                    }
                    LogUtil.info(LOG_TAG, "MessageNameEntity groupName:" + nameEntity.chatName);
                }
                chat.lastSenderUid = message.uid;
            }
        }
    }

    /**
     * Replaces matching messages in sessions that already exist: no session is created, no order
     * changes and no notification is scheduled. Type-10 and union messages are skipped as in
     * addMessages.
     */
    void updateMessages(List<YYMessage> msglist) {
        if (msglist != null && msglist.size() > 0) {
            for (YYMessage msg : msglist) {
                if (YYMessage.getMessageType(msg.content) != 10) {
                    LogUtil.debug(LOG_TAG, "updateYYMessages " + msg.toString() + ", content=" + msg.content);
                    if (!(msg instanceof YYUnionMessage)) {
                        ChatSession cs = this.normalChats.get(Long.valueOf(msg.chatId));
                        if (cs != null) {
                            cs.updateMessage(msg);
                        } else {
                            cs = this.topChats.get(Long.valueOf(msg.chatId));
                            if (cs != null) {
                                cs.updateMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects the parts of a bundle and hands out the whole bundle once its last part has arrived.
    private MessageBundle drainPending(MessageBundle input) {
        // Each message is rebuilt through createFromText on its content and then copyFrom, and
        // that result is what gets queued.
        for (YYMessage msg : input.messages) {
            YYMessage tmp = YYMessage.createFromText(msg.content);
            tmp.copyFrom(msg);
            this.pendingBundle.messages.add(tmp);
        }
        // Until a finished part arrives the caller gets null. Example: parts A and B unfinished
        // and C finished yield null, null, then one bundle with the messages of A, B and C in that
        // order; the next part starts a new bundle.
        if (!input.finished) {
            return null;
        }
        MessageBundle output = this.pendingBundle;
        this.pendingBundle = new MessageBundle();
        return output;
    }

    /**
     * Reads a bundle in little-endian order. A buffer with fewer than two bytes left gives a
     * bundle marked unfinished with nothing unmarshalled, which drainPending treats as one more
     * part. When unmarshall throws InvalidProtocolData the error is printed and the bundle is
     * returned with whatever was read.
     */
    private MessageBundle parseBundle(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        MessageBundle msg = new MessageBundle();
        if (bb.limit() < bb.position() + 2) {
            msg.finished = false;
        } else {
            ProtoUtil.skipHeader(bb);
            try {
                msg.unmarshall(bb);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * Each frame is first merged with earlier unfinished parts, so dataMsg is null until a bundle
     * is complete. uri then picks the path: 1 and 3 post to the worker handler, 2 and 4 to the
     * background handler, each only when messages remain after filtering, and any other uri is
     * ignored. The filter loops run backwards so removing by index does not skip the element after
     * a removed one.
     */
    @Override
    public void onMessage(int uri, ByteBuffer bb) {
        MessageBundle dataMsg = parseBundle(bb);
        dataMsg = drainPending(dataMsg);
        LogUtil.debug("lorlator_localsocket", "onReadData uri=" + uri + ", msg=" + (dataMsg == null ? "" : dataMsg.toString()));
        if (uri == 1) {
            if (dataMsg != null && dataMsg.messages != null) {
                // Drops messages whose chatShowingType is above 1. Example: types [0, 2, 1] leave
                // [0, 1].
                for (int i = dataMsg.messages.size() - 1; i >= 0; i--) {
                    if (dataMsg.messages.get(i).chatShowingType > 1) {
                        dataMsg.messages.remove(i);
                    }
                }
                if (dataMsg.messages.size() > 0) {
                    HandlerHolder.getWorkerHandler().post(new NewMessagesRunnable(this, dataMsg));
                }
            }
        } else if (uri == 2) {
            if (!(dataMsg == null || dataMsg.messages == null || dataMsg.messages.size() <= 0)) {
                for (int i = dataMsg.messages.size() - 1; i >= 0; i--) {
                    if (dataMsg.messages.get(i).chatShowingType > 1) {
                        dataMsg.messages.remove(i);
                    }
                }
                if (dataMsg.messages.size() > 0) {
                    HandlerHolder.getBackgroundHandler().post(new InsertMessagesRunnable(this, dataMsg));
                }
            }
        } else if (uri == 3) {
            // Messages with chatShowingType exactly 2 are split off and sent through
            // notifyMessagesAdded; the rest, including any above 2, go to an
            // IncomingMessagesRunnable. Example: types [0, 2, 3] send one message to
            // notifyMessagesAdded and two to the worker handler.
            List<YYMessage> murl = new ArrayList();
            if (dataMsg != null && dataMsg.messages != null) {
                for (YYMessage yymsg : dataMsg.messages) {
                    if (yymsg.chatShowingType == 2) {
                        murl.add(yymsg);
                    }
                }
                if (murl.size() > 0) {
                    dataMsg.messages.removeAll(murl);
                    notifyMessagesAdded(murl);
                }
                if (dataMsg.messages.size() > 0) {
                    HandlerHolder.getWorkerHandler().post(new IncomingMessagesRunnable(this, dataMsg));
                }
            }
        } else if (uri == 4 && dataMsg != null && dataMsg.messages != null && dataMsg.messages.size() > 0) {
            for (int i = dataMsg.messages.size() - 1; i >= 0; i--) {
                if (dataMsg.messages.get(i).chatShowingType > 1) {
                    dataMsg.messages.remove(i);
                }
            }
            if (dataMsg.messages.size() > 0) {
                HandlerHolder.getBackgroundHandler().post(new UpdatedMessagesRunnable(this, dataMsg));
            }
        }
    }

    /**
     * Any non-empty request list posts a new GroupRequestsChangedRunnable 2000 ms later; unlike
     * scheduleNotify these posts are not coalesced, so three calls give three runs.
     */
    @Override
    public void onGroupRequests(List<GroupRequestData> reqlist) {
        if (reqlist != null && !reqlist.isEmpty()) {
            HandlerHolder.getWorkerHandler().postDelayed(new GroupRequestsChangedRunnable(this), 2000);
        }
    }

    /**
     * Builds a session for a chat not yet cached. Group ids come only from the stored chats row
     * through loadChatFromDb, so a group without a row yields null. Private chats start unpinned,
     * with delivered true and no unread count, and take contact details from the in-memory cache
     * or else from ContactInfoLoader.load, whose result is stored back into the cache; ids that
     * MessageUtils marks as special system chats skip the lookup.
     */
    private ChatSession createChat(YYMessage msg) {
        if (msg == null) {
            return null;
        }
        long chatId = msg.chatId;
        if (ChatIdUtil.isGroupChat(chatId)) {
            return loadChatFromDb(chatId);
        }
        ChatSession chat = new ChatSession();
        chat.chatId = chatId;
        chat.hidden = false;
        chat.delivered = true;
        chat.chatName = "";
        chat.alias = "";
        chat.unreadCount = 0;
        if (!MessageUtils.isSpecialChatIdWithSystem(chat.chatId)) {
            int uid = ChatIdUtil.getUid(chat.chatId);
            ContactInfoStruct cis = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
            if (cis == null) {
                cis = ContactInfoLoader.load(this.context, uid);
            }
            if (cis != null) {
                ContactInfoHelper.getInstance().putContactInfoById(uid, cis);
                chat.name = cis.name;
                chat.remark = cis.remark;
                chat.headIconUrl = cis.headIconUrl;
                chat.gender = cis.gender;
                chat.birthday = cis.birthday;
                chat.phone = cis.phone;
                chat.vipLevel = cis.vipLevel;
                chat.vipType = cis.vipType;
            }
        }
        return chat;
    }

    /**
     * Reads one ChatProvider row for chatId and returns null when there is no row or the cursor is
     * null. msg_top 1 marks the session pinned, and new_msg_notify 0 maps to delivered true, so
     * the stored flag and delivered have opposite senses. The cursor is closed once the row has
     * been read.
     */
    final ChatSession loadChatFromDb(long chatId) {
        Cursor c = this.context.getContentResolver().query(ChatProvider.CHATS_URI, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, null);
        ChatSession chat = null;
        if (c != null) {
            if (c.moveToFirst()) {
                chat = new ChatSession();
                chat.hidden = c.getInt(c.getColumnIndex("msg_top")) == 1;
                chat.delivered = c.getInt(c.getColumnIndex("new_msg_notify")) == 0;
                chat.chatId = chatId;
                chat.unreadCount = c.getInt(c.getColumnIndex("unread"));
                chat.chatName = c.getString(c.getColumnIndex("chat_name"));
            }
            c.close();
        }
        return chat;
    }

    /**
     * Looks up one member row by passing groupId and uid as selection arguments with a null
     * selection, reading columns by position. Returns an empty string when no row exists; for
     * myUid it returns the value of column 9 unchanged, and for anyone else the name
     * AvatarLoader.getDisplayName builds from the groupName, myName, remarkName and groupOwner
     * values.
     */
    String queryGroupName(int groupId, int uid) {
        Cursor cursor = this.context.getContentResolver().query(GroupProvider.GROUP_MEMBERS_URI, null, null, new String[]{String.valueOf(groupId), String.valueOf(uid)}, null);
        String myName = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String groupOwner = cursor.getString(3);
                myName = cursor.getString(9);
                String groupName = cursor.getString(10);
                String remarkName = cursor.getString(11);
                if (uid != this.myUid) {
                    myName = sg.bigo.talriria.iheima.util.AvatarLoader.getDisplayName(this.context, groupName, myName, remarkName, groupOwner);
                }
            }
            cursor.close();
        }
        return myName;
    }

    /**
     * Registers a listener once, compared with equals against each live referent. Only a weak
     * reference is kept, so a listener nobody else holds can be collected and is then skipped by
     * the dispatch methods; its cleared entry stays in the list.
     */
    public void addListener(ChatListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                for (WeakReference<ChatListener> ref : this.listeners) {
                    if (listener.equals(ref.get())) {
                        return;
                    }
                }
                this.listeners.add(new WeakReference(listener));
            }
        }
    }

    /**
     * Removes the first entry whose referent equals listener and clears that reference; a listener
     * never added is ignored.
     */
    public void removeListener(ChatListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    WeakReference<ChatListener> ref = (WeakReference) this.listeners.get(i);
                    if (listener.equals(ref.get())) {
                        this.listeners.remove(i);
                        ref.clear();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Calls onDataLoaded on the calling thread for each live listener while holding the listeners
     * lock, so addListener and removeListener on other threads wait until the loop ends.
     */
    public void dispatchChatData(MessageBundle dataMsg) {
        synchronized (this.listeners) {
            for (WeakReference<ChatListener> ref : this.listeners) {
                ChatListener l = ref.get();
                if (l != null) {
                    l.onDataLoaded(dataMsg);
                }
            }
        }
    }

    /**
     * Unlike the dispatch methods, this only posts one PostChatDataRunnable per live listener to
     * the main thread and returns at once.
     */
    public void postChatData(MessageBundle dataMsg) {
        synchronized (this.listeners) {
            for (WeakReference<ChatListener> ref : this.listeners) {
                ChatListener l = ref.get();
                if (l != null) {
                    this.mainHandler.post(new PostChatDataRunnable(this, l, dataMsg));
                }
            }
        }
    }

    /**
     * Same pattern as dispatchChatData, calling onDataPosted on the calling thread.
     */
    public void dispatchUpdate(MessageBundle dataMsg) {
        synchronized (this.listeners) {
            for (WeakReference<ChatListener> ref : this.listeners) {
                ChatListener l = ref.get();
                if (l != null) {
                    l.onDataPosted(dataMsg);
                }
            }
        }
    }

    /**
     * Same pattern as dispatchChatData, calling onDataRemoved on the calling thread.
     */
    public void dispatchRemove(MessageBundle dataMsg) {
        synchronized (this.listeners) {
            for (WeakReference<ChatListener> ref : this.listeners) {
                ChatListener l = ref.get();
                if (l != null) {
                    l.onDataRemoved(dataMsg);
                }
            }
        }
    }

    /**
     * Registers a load listener once by equals, weakly referenced. If ready is already true,
     * onLoaded runs immediately on the calling thread, outside the lock; a duplicate registration
     * returns before that check and gets no extra call.
     */
    public void addLoadListener(ChatLoadListener listener) {
        if (listener != null) {
            synchronized (this.loadListeners) {
                for (WeakReference<ChatLoadListener> l : this.loadListeners) {
                    if (listener.equals(l.get())) {
                        return;
                    }
                }
                this.loadListeners.add(new WeakReference(listener));
            }
            if (this.ready.get()) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Removes the first weakly held entry equal to listener and clears it; a listener never added
     * is ignored.
     */
    public void removeLoadListener(ChatLoadListener listener) {
        if (listener != null) {
            synchronized (this.loadListeners) {
                for (int i = 0; i < this.loadListeners.size(); i++) {
                    WeakReference<ChatLoadListener> ref = (WeakReference) this.loadListeners.get(i);
                    if (listener.equals(ref.get())) {
                        this.loadListeners.remove(i);
                        ref.clear();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns off the correct flag on every mentioned-user entity whose uid is in uids and returns
     * true if at least one flag changed. A null message, null entity list, or null or empty uid
     * set returns false without touching anything. Example: entities for uid 3 and uid 4, both
     * correct, with uids {4, 8}: only uid 4 changes and the result is true.
     */
    boolean clearMentionedFlags(YYMessage message, Set<Integer> uids) {
        boolean updated = false;
        if (!(message == null || message.getUserEntityList() == null || uids == null || uids.isEmpty())) {
            for (MessageUserEntity u : message.getUserEntityList()) {
                LogUtil.info(LOG_TAG, "user:[" + u.toString() + "]");
                if (uids.contains(Integer.valueOf(u.uid)) && u.correct) {
                    u.correct = false;
                    updated = true;
                }
            }
        }
        return updated;
    }

    /**
     * Posts a NotifyLoadListenerRunnable per live load listener to the main thread; collected
     * listeners are skipped.
     */
    final void notifyLoaded() {
        synchronized (this.loadListeners) {
            for (WeakReference<ChatLoadListener> ref : this.loadListeners) {
                ChatLoadListener l = ref.get();
                if (l != null) {
                    this.mainHandler.post(new NotifyLoadListenerRunnable(this, l));
                }
            }
        }
    }

    /**
     * Debounces change notifications: each call cancels any pending notifyTask on the worker
     * handler and posts it again 200 ms out, so ten changes 50 ms apart run notifyTask once, 200
     * ms after the last change.
     */
    final void scheduleNotify() {
        HandlerHolder.getWorkerHandler().removeCallbacks(this.notifyTask);
        HandlerHolder.getWorkerHandler().postDelayed(this.notifyTask, 200);
    }
}
