/*
 * Keeps the in-memory chat list as two insertion-ordered maps of ChatSession: normal chats, and
 * chats whose hidden flag is set. reloadRunnable fills both maps from the chat provider. After
 * that they are kept current from several sources: local-socket batches through onMessage, app
 * broadcasts through kickReceiver and vipReceiver, group request changes through
 * OnGroupRequestChange, and direct calls such as addMessage and dispatchNewMessage. Name and VIP
 * changes wait in pending maps until a delayed runnable applies them in one pass, and each new
 * change reschedules that runnable. Most map edits end in notifyHistoryChanged, which coalesces
 * them and calls the weakly held listeners on the main thread.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactNames;
import sg.bigo.xhalolib.iheima.contacts.cache.GroupRequestManager;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupRequestDao;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.message.MessageNameEntity;
import sg.bigo.xhalolib.message.MessageUserEntity;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketClient;
import sg.bigo.xhalolib.sdk.module.message.MessageBatch;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class ChatHistoryManager implements GroupRequestManager.GroupRequestChangeListener,
        LocalSocketClient.MessageListener {
    /**
     * Messages whose type, as read by YYMessage.getMessageType, equals this value are skipped by
     * addNewMessages, dispatchNewMessage and the uri 2 and uri 4 handlers. On those paths they
     * never create, update or reorder a session.
     */
    private static final int ANALYITSYS = 10;
    
    /**
     * Application context set by init. It is null until then, so the provider queries in loadChat,
     * buildChat and the name runnables depend on init having run first.
     */
    public Context context;
    
    /**
     * Signed-in uid, changed only by onUserChanged. Kick and leave broadcasts act only when their
     * uid extra matches it, and the name lookups use it to show the user's own nickname instead of
     * a resolved display name.
     */
    int currentUid = 
            0;
    /**
     * Cleared when reloadRunnable starts and set when it ends, also when the socket registration
     * failed. So isLoaded is false before the first reload and while a reload is running.
     */
    AtomicBoolean loaded = new AtomicBoolean(
            false);
    /**
     * Sessions whose hidden flag is false, keyed by chatId. The map keeps insertion order, and a
     * put on an existing key keeps its old place, so code that moves a chat to the end removes it
     * and puts it again. The code locks this map, never topChats, around edits of either map.
     */
    public Map<Long, ChatSession> chats = new LinkedHashMap<Long, ChatSession>();
    
    /**
     * Sessions whose hidden flag is true. Lookups here try chats first and fall back to this map,
     * and setChatTop moves sessions between the two.
     */
    public Map<Long, ChatSession> topChats = new LinkedHashMap<Long, ChatSession>();
    
    /**
     * Listeners are held through WeakReference, so registering does not keep them alive. Cleared
     * references are skipped when notifying and stay in the list.
     */
    List<WeakReference<HistoryListener>> historyListeners = new ArrayList<WeakReference<HistoryListener>>();
    
    /**
     * Pending group renames, group id to new name. kickReceiver fills it, and groupNameRunnable
     * applies and then clears it.
     */
    Map<Integer, String> groupNames = new HashMap<Integer, String>();
    
    /**
     * Pending user renames, uid to new name. kickReceiver fills it, and userNameRunnable applies
     * and then clears it.
     */
    Map<Integer, String> userNames = new HashMap<Integer, String>();
    
    /**
     * Messages whose MessageUserEntity list still has entries not marked correct. refreshRunnable
     * resolves their display names and then empties the list.
     */
    List<YYMessage> pendingMessages = new ArrayList<YYMessage>();
    
    /**
     * Pending VIP states by uid from vipReceiver. vipRunnable applies them to one-to-one sessions
     * and then clears the map.
     */
    Map<Integer, VIPUserInfo> vipInfos = new HashMap<Integer, VIPUserInfo>();
    /**
     * Handles the chat broadcasts registered in init. Each action either edits the maps directly
     * or, for name changes, stores the change and reschedules a batch runnable. No handler is
     * passed to registerReceiver, so onReceive runs on the main thread.
     */
    private BroadcastReceiver kickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Kick: the "sid" extra names the group whose chat is removed, and only when the "uid"
            // extra is the current user. A zero in either extra, which is also the default when
            // the extra is missing, skips the removal.
            if ("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT".equals(action)) {
                int userUid = intent.getIntExtra("sid", 0);
                int uid = intent.getIntExtra("uid", 0);
                Logger.v("TAG", "");
                if (userUid != 0 && uid != 0 && uid == currentUid) {
                    removeChatsByUid(userUid);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT".equals(action)) {
                // Leave reads the same extras as the kick branch: group "sid" loses its chat only
                // when "uid" is the current user.
                int uid = intent.getIntExtra("sid", 0);
                int userUid = intent.getIntExtra("uid", 0);
                Logger.v("TAG", "");
                if (uid != 0 && userUid != 0 && userUid == currentUid) {
                    removeChatsByUid(uid);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT".equals(action)) {
                // A missing gid reads as 0, and removeChat(0) removes something only if a session
                // is keyed 0.
                long gid = intent.getLongExtra("gid", 0);
                Logger.v("TAG", "");
                removeChat(gid);
            } else if ("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID".equals(action)) {
                long chatId = intent.getLongExtra("key_chat_id", 0);
                // getLongExtra returns the default 0 when the extra was stored as an int, so the
                // int form is read as a fallback. An id that is 0 in both forms ends in
                // removeChat(0).
                if (chatId == 0) { 
                    chatId = intent.getIntExtra("key_chat_id", 0);
                }
                Logger.v("TAG", "");
                removeChat(chatId);
            } else if ("sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE".equals(action)) {
                final int uid = intent.getIntExtra("key_user_group_sid", 0);
                final String displayName = intent.getStringExtra("key_group_displayName");
                Logger.v("TAG", "");
                // Renames with a zero uid or an empty name are ignored.
                if (uid != 0 && !TextUtils.isEmpty(displayName)) {
                    synchronized (groupNames) {
                        groupNames.put(uid, displayName);
                    }
                    // Removing the queued run before posting again debounces the renames. Renames
                    // arriving within 2000 ms of each other are applied in a single
                    // groupNameRunnable pass, 2000 ms after the last one.
                    MainHandler.getRefreshHandler().removeCallbacks(groupNameRunnable);
                    MainHandler.getRefreshHandler().postDelayed(groupNameRunnable, 2000);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_USER_NAME_CHANGE".equals(action)) {
                int uid = intent.getIntExtra("key_user_uid", 0);
                String displayName = intent.getStringExtra("key_user_displayName");
                Logger.v("TAG", "");
                if (uid != 0 && !TextUtils.isEmpty(displayName)) {
                    synchronized (userNames) {
                        userNames.put(uid, displayName);
                    }
                    MainHandler.getRefreshHandler().removeCallbacks(userNameRunnable);
                    // Same 2000 ms debounce as group renames, feeding userNameRunnable.
                    MainHandler.getRefreshHandler().postDelayed(userNameRunnable, 2000);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_CLEAR_MSG".equals(action)) {
                boolean isExcept = intent.getBooleanExtra("key_except", false);
                long[] chatIds = intent.getLongArrayExtra("key_chat_ids");
                // With key_except set, only the listed chats are kept, and an empty or missing
                // list clears everything. Without it, each listed chat is removed, and an empty
                // list does nothing.
                if (isExcept) {
                    if (chatIds != null && chatIds.length > 0) {
                        final Map<Long, ChatSession> chatsClone = new HashMap<Long, ChatSession>();
                        final Map<Long, ChatSession> topChatsClone = new HashMap<Long, ChatSession>();
                        synchronized (chats) {
                            // The key orders are copied before anything is removed, so the kept
                            // sessions can be put back in their old order after the clear. For
                            // example, chats ordered [5, 9, 7] with ids {7, 5} end as [5, 7].
                            List<Long> order = new ArrayList<Long>(chats.keySet());
                            List<Long> topOrder = new ArrayList<Long>(topChats.keySet());
                            for (long chatId : chatIds) {
                                // A listed chat is looked up in chats first, then in topChats, and
                                // is put back into the map it came from, at its old place.
                                ChatSession chat = chats.remove(Long.valueOf(chatId));
                                if (chat != null) {
                                    chatsClone.put(Long.valueOf(chatId), chat);
                                    continue;
                                }
                                chat = topChats.remove(Long.valueOf(chatId));
                                if (chat != null) {
                                    topChatsClone.put(Long.valueOf(chatId), chat);
                                }
                            }
                            // The listed sessions have already been lifted out, so clearing both
                            // maps drops exactly the chats that were not listed.
                            chats.clear();
                            topChats.clear();
                            for (Long key : order) {
                                if (chatsClone.containsKey(key)) {
                                    chats.put(key, chatsClone.get(key));
                                }
                            }
                            for (Long key : topOrder) {
                                if (topChatsClone.containsKey(key)) {
                                    topChats.put(key, topChatsClone.get(key));
                                }
                            }
                        }
                        // The notification is posted even when no listed id existed and both maps
                        // ended empty.
                        notifyHistoryChanged();
                    } else {
                        clearChats();
                    }
                } else if (chatIds != null && chatIds.length > 0) {
                    for (long chatId : chatIds) {
                        removeChat(chatId);
                    }
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG".equals(action)) {
                long chatId = intent.getLongExtra("key_chat_id", 0);
                if (chatId == 0) { 
                    chatId = intent.getIntExtra("key_chat_id", 0);
                }
                // The chat is rebuilt from the stored last message. If the store has none, the
                // chat is removed instead.
                YYMessage lastMsg = MessageUtils.getLastMessageInChat(ChatHistoryManager.this.context, chatId);
                if (lastMsg == null) {
                    removeChat(chatId);
                    return;
                }
                synchronized (chats) {
                    ChatSession chat = chats.get(Long.valueOf(chatId));
                    if (chat == null) {
                        chat = topChats.get(Long.valueOf(chatId));
                    }
                    if (chat == null) {
                        // A chat not cached yet is built as in addNewMessages. No union or
                        // message-type check is made on this path.
                        chat = buildChat(lastMsg);
                        if (chat != null) {
                            chat.addMessage(lastMsg);
                            if (ChatUtils.isGroupId(chat.chatId)) {
                                applyDisplayNameEntity(chat);
                            }
                            if (chat.hidden) {
                                topChats.put(lastMsg.chatId, chat);
                            } else {
                                chats.put(lastMsg.chatId, chat);
                            }
                        }
                    } else {
                        // An existing session keeps its place in its map. Its message list is
                        // replaced by the stored last message alone, so the other cached messages
                        // are dropped.
                        if (chat.messages != null) {
                            chat.messages.clear();
                        }
                        chat.addMessage(lastMsg);
                    }
                }
                notifyHistoryChanged();
            }
        }
    };

    /**
     * Reads three parallel extras: uids, VIP states and expiry values. If any array is missing or
     * the lengths differ, the whole broadcast is dropped. Each entry overwrites earlier pending
     * info for its uid, and vipRunnable is pushed 2000 ms out so a burst is applied once.
     */
    private BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int[] vipUids = intent.getIntArrayExtra("key_vip_uid");
                boolean[] vipStates = intent
                        .getBooleanArrayExtra("key_vip_state");
                int[] vipDates = intent.getIntArrayExtra("key_vip_expire");
                if (vipUids == null || vipStates == null || vipDates == null
                        || vipUids.length != vipStates.length
                        || vipStates.length != vipDates.length) {
                    return;
                }
                for (int i = 0; i < vipUids.length; i++) {
                    synchronized (vipInfos) {
                        VIPUserInfo info = new VIPUserInfo();
                        // vipFlag is 1 for true and 0 for false; vipRunnable turns 1 back into
                        // pinned.
                        info.vipFlag = (short) (vipStates[i] ? 1 : 0);
                        info.expireDate = vipDates[i];
                        vipInfos.put(vipUids[i], info);
                    }
                }
                MainHandler.getRefreshHandler().removeCallbacks(vipRunnable);
                MainHandler.getRefreshHandler().postDelayed(vipRunnable, 2000);
            }
        }
    };
    
    /**
     * Collects messages from batches read so far. onMessage appends copies here and hands the
     * whole set on when a valid batch arrives, then starts a fresh batch.
     */
    private MessageBatch pendingPacket = new MessageBatch();

    /** The reload runnable. */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by onUserChanged on the background handler. loaded stays false for the whole
            // run, so isLoaded callers can tell the maps are being rebuilt.
            loaded.set(false);
            long startTime = SystemClock.elapsedRealtime();
            Cursor cursor = ChatUtils.queryOtherChats(context);
            // A null cursor leaves the old maps as they were, but listeners are still told the
            // load finished.
            if (cursor != null) {
                synchronized (chats) {
                    chats.clear();
                    topChats.clear();
                    // Rows are read from last to first, so the last cursor row is inserted first
                    // and heads its map. For example, rows A, B, C become the order C, B, A. Each
                    // session goes to topChats or chats according to its hidden flag.
                    if (cursor.moveToLast()) {
                        do {
                            ChatSession session = new ChatSession(cursor, context);
                            if (session.hidden) {
                                topChats.put(session.chatId, session);
                            } else {
                                chats.put(session.chatId, session);
                            }
                        } while (cursor.moveToPrevious());
                    }
                }
                cursor.close();
            }
            // Timing is recorded only in non-release builds, counting the sessions in both maps.
            if (!DebugFlags.isRelease) {
                long diff = SystemClock.elapsedRealtime() - startTime;
                PerformanceCounter.getInstance().writeRecord("聊天tab列表",
                        topChats.size() + chats.size(), diff);
            }

            // Each live listener gets onChatHistoryLoadFinished on the main thread through
            // LoadFinishedNotifier.
            synchronized (historyListeners) {
                for (WeakReference<HistoryListener> ref : historyListeners) {
                    HistoryListener listener = ref.get();
                    if (listener != null) {
                        mainHandler.post(new LoadFinishedNotifier(ChatHistoryManager.this, listener));
                    }
                }
            }
            // Registers this manager for socket uris 1 to 4, which onMessage dispatches on, then
            // calls requestSync on the message manager if there is one. An unbound service skips
            // the rest of this block, but loaded is still set below.
            try {
                LocalSocketClient.getInstance().addListener(1,
                        ChatHistoryManager.this);

                LocalSocketClient.getInstance().addListener(2,
                        ChatHistoryManager.this);

                LocalSocketClient.getInstance().addListener(
                        3, ChatHistoryManager.this);

                LocalSocketClient.getInstance().addListener(4,
                        ChatHistoryManager.this);
                MsgManager msgManager = YYGlobals.getMsgManager();
                if (msgManager != null) {
                    try {
                        msgManager.requestSync();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            loaded.set(true);
        }
    };

    /** The group name runnable. */
    Runnable groupNameRunnable = new Runnable() {
        @Override
        public void run() {
            // Applies queued group renames to session titles. Lock order is groupNames, then
            // chats; userNameRunnable and vipRunnable follow the same order with their own maps.
            boolean changed = false;
            synchronized (groupNames) {
                if (groupNames.isEmpty()) { 
                    return;
                }
                synchronized (chats) {
                    for (Entry<Long, ChatSession> entry : chats.entrySet()) {
                        long id = entry.getKey().longValue();
                        ChatSession chat = entry.getValue();
                        if (ChatUtils.isGroupId(id)) {
                            // The group id is the low 32 bits of the key: shifting left by 32 and
                            // then arithmetically right by 32 sign-extends them. For example, key
                            // 0x0000000500000007 gives 7.
                            int eid = (int) ((id << 32) >> 32);
                            // Each name is removed from the map as it is applied, so the topChats
                            // pass below runs only if some names are left.
                            String groupName = groupNames.remove(eid);
                            if (!TextUtils.isEmpty(groupName)) {
                                chat.title = groupName;
                                YYMessage firstMsg = chat.getFirstMessage();
                                // A rename counts as a change only for sessions that have a first
                                // message. An empty session gets the new title without a
                                // notification being posted.
                                if (firstMsg != null) {
                                    changed = true;
                                }
                            }
                        }
                    }

                    if (!groupNames.isEmpty()) {
                        for (Entry<Long, ChatSession> entry : topChats.entrySet()) {
                            long id = entry.getKey().longValue();
                            ChatSession chat = entry.getValue();
                            if (ChatUtils.isGroupId(id)) {
                                int eid = (int) ((id << 32) >> 32);
                                String groupName = groupNames.remove(eid);
                                if (!TextUtils.isEmpty(groupName)) {
                                    chat.title = groupName;
                                    YYMessage firstMsg = chat.getFirstMessage();
                                    if (firstMsg != null) {
                                        changed = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Names for groups with no cached session are dropped here, not kept for later.
                groupNames.clear();
            }
            if (changed) {
                notifyHistoryChanged();
            }
        }
    };

    /** The user name runnable. */
    Runnable userNameRunnable = new Runnable() {
        @Override
        public void run() {
            // Applies queued user renames. For a group chat, entities of the first message that
            // name a renamed uid are marked not correct and the message is queued for
            // refreshRunnable. If the session's own uid was renamed, its draft is read again from
            // the group member row. For a one-to-one chat, the new name goes straight into draft.
            boolean changed = false;
            List<YYMessage> refreshNames = new ArrayList<YYMessage>();
            synchronized (userNames) {
                if (userNames.isEmpty()) {
                    return;
                }
                synchronized (chats) {
                    for (Entry<Long, ChatSession> entry : chats.entrySet()) {
                        long id = entry.getKey().longValue();
                        ChatSession chat = entry.getValue();
                        if (ChatUtils.isGroupId(id)) {
                            // chat.uid is the sender uid that applyDisplayNameEntity last copied
                            // from the session's first message.
                            int uid = chat.uid;
                            int eid = (int) ((id << 32) >> 32);
                            YYMessage firstMsg = chat.getFirstMessage();
                            boolean hasUidAlias = false;
                            Set<Integer> keys = userNames.keySet();
                            if (firstMsg != null && firstMsg.getUserEntityList() != null
                                    && keys != null && !keys.isEmpty()) {
                                for (MessageUserEntity user : firstMsg.getUserEntityList()) {
                                    Logger.v("TAG", "");
                                    // Only entities still marked correct are flipped, so an entity
                                    // already waiting for resolution does not queue the message
                                    // again.
                                    if (keys.contains(user.uid) && user.correct) {
                                        user.correct = false;
                                        hasUidAlias = true;
                                    }
                                }
                            }

                            if (hasUidAlias) {
                                refreshNames.add(firstMsg);
                            }

                            if (userNames.containsKey(uid)) {
                                String draft = "";
                                // The member row is selected by group id and uid. Columns 3, 9, 10
                                // and 11 are read as remark, nickname, real name and misc. The
                                // current user's own row uses the nickname; any other member goes
                                // through ContactNames.resolveDisplayName.
                                Cursor cursor = context.getContentResolver().query(
                                        GroupProvider.GROUP_MEMBER_URI,
                                        null,
                                        null,
                                        new String[] {
                                                String.valueOf(eid), String.valueOf(uid)
                                        }, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        final String remark = cursor.getString(3);
                                        final String nickName = cursor.getString(9);
                                        final String realName = cursor.getString(10);
                                        final String misc = cursor.getString(11);
                                        draft = (uid == currentUid) ? nickName
                                                : ContactNames.resolveDisplayName(context,
                                                        realName, nickName, misc, remark, false);
                                    }
                                    cursor.close();
                                }
                                // An empty result leaves the old draft in place.
                                if (!TextUtils.isEmpty(draft)) {
                                    chat.draft = draft;
                                    firstMsg = chat.getFirstMessage();
                                    if (firstMsg != null) {
                                        changed = true;
                                    }
                                }
                            }
                        } else {
                            // A one-to-one key holds the peer uid in its low 32 bits, so (int) id
                            // finds the rename.
                            String draft = userNames.get((int) id);
                            if (!TextUtils.isEmpty(draft)) {
                                chat.draft = draft;
                                YYMessage firstMsg = chat.getFirstMessage();
                                if (firstMsg != null) {
                                    changed = true;
                                }
                            }
                        }
                    }

                    // Hidden sessions get exactly the same treatment as the normal ones above.
                    for (Entry<Long, ChatSession> entry : topChats.entrySet()) {
                        long id = entry.getKey().longValue();
                        ChatSession chat = entry.getValue();
                        if (ChatUtils.isGroupId(id)) {
                            int uid = chat.uid;
                            int eid = (int) ((id << 32) >> 32);
                            YYMessage firstMsg = chat.getFirstMessage();
                            boolean hasUidAlias = false;
                            Set<Integer> keys = userNames.keySet();
                            if (firstMsg != null && firstMsg.getUserEntityList() != null
                                    && keys != null && !keys.isEmpty()) {
                                for (MessageUserEntity user : firstMsg.getUserEntityList()) {
                                    Logger.v("TAG", "");
                                    if (keys.contains(user.uid) && user.correct) {
                                        user.correct = false;
                                        hasUidAlias = true;
                                    }
                                }
                            }

                            if (hasUidAlias) {
                                refreshNames.add(firstMsg);
                            }

                            if (userNames.containsKey(uid)) {
                                String draft = "";
                                Cursor cursor = context.getContentResolver().query(
                                        GroupProvider.GROUP_MEMBER_URI,
                                        null,
                                        null,
                                        new String[] {
                                                String.valueOf(eid), String.valueOf(uid)
                                        }, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        final String remark = cursor.getString(3);
                                        final String nickName = cursor.getString(9);
                                        final String realName = cursor.getString(10);
                                        final String misc = cursor.getString(11);
                                        draft = (uid == currentUid) ? nickName
                                                : ContactNames.resolveDisplayName(context,
                                                        realName, nickName, misc, remark, false);
                                    }
                                    cursor.close();
                                }
                                if (!TextUtils.isEmpty(draft)) {
                                    chat.draft = draft;
                                    firstMsg = chat.getFirstMessage();
                                    if (firstMsg != null) {
                                        changed = true;
                                    }
                                }
                            }
                        } else {
                            String draft = userNames.get((int) id);
                            if (!TextUtils.isEmpty(draft)) {
                                chat.draft = draft;
                                YYMessage firstMsg = chat.getFirstMessage();
                                if (firstMsg != null) {
                                    changed = true;
                                }
                            }
                        }
                    }

                    userNames.clear();
                }
                // removeAll before addAll keeps each refreshed message in the queue only once,
                // even if it was already pending.
                synchronized (pendingMessages) {
                    pendingMessages.removeAll(refreshNames);
                    pendingMessages.addAll(refreshNames);
                }
                // refreshRunnable is pushed 1000 ms out on every pass, even when nothing new was
                // queued.
                MainHandler.getRefreshHandler().removeCallbacks(refreshRunnable);
                MainHandler.getRefreshHandler().postDelayed(refreshRunnable, 1000);
                if (changed) {
                    notifyHistoryChanged();
                }
            }
        }
    };

    /** The vip runnable. */
    Runnable vipRunnable = new Runnable() {
        @Override
        public void run() {
            // Group chats are skipped. A one-to-one session with pending info gets pinned from the
            // flag and sortTime from the expiry value; for example, flag 1 with expiry 500 gives
            // pinned true and sortTime 500. Info for uids without a session is dropped by the
            // clear below.
            boolean changed = false;
            synchronized (vipInfos) {
                if (vipInfos.isEmpty()) { 
                    return;
                }
                synchronized (chats) {
                    for (Entry<Long, ChatSession> entry : chats.entrySet()) {
                        long id = entry.getKey().longValue();
                        ChatSession chat = entry.getValue();
                        if (!ChatUtils.isGroupId(id)) {
                            // The low 32 bits of the key are the peer uid used to look up the
                            // pending info.
                            VIPUserInfo info = vipInfos.get((int) id);
                            if (info != null) {
                                chat.pinned = info.vipFlag == 1;
                                chat.sortTime = info.expireDate;
                                YYMessage firstMsg = chat.getFirstMessage();
                                if (firstMsg != null) {
                                    changed = true;
                                }
                            }
                        }
                    }

                    for (Entry<Long, ChatSession> entry : topChats.entrySet()) {
                        long id = entry.getKey().longValue();
                        ChatSession chat = entry.getValue();
                        if (!ChatUtils.isGroupId(id)) {
                            VIPUserInfo info = vipInfos.get((int) id);
                            if (info != null) {
                                chat.pinned = info.vipFlag == 1;
                                chat.sortTime = info.expireDate;
                                YYMessage firstMsg = chat.getFirstMessage();
                                if (firstMsg != null) {
                                    changed = true;
                                }
                            }
                        }
                    }
                    vipInfos.clear();
                }
                if (changed) {
                    notifyHistoryChanged();
                }
            }
        }
    };

    /** The refresh runnable. */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Resolves names for every entity not marked correct in the queued messages, first
            // from ContactInfoHelper and then from the group member row. A resolved name marks the
            // entity correct. Unresolved entities stay not correct, but their messages leave the
            // queue at the clear below, so they are tried again only when queued anew.
            boolean changed = false;
            synchronized (pendingMessages) {
                for (YYMessage ymsg : pendingMessages) {
                    List<MessageUserEntity> entities = ymsg.getUserEntityList();
                    if (entities != null) {
                        for (MessageUserEntity entity : entities) {
                            if (!entity.correct) {
                                // The group id comes from the low 32 bits of the message's chatId,
                                // as in groupNameRunnable.
                                int gid = (int) ((ymsg.chatId << 32) >> 32);
                                String displayName = ContactInfoHelper.getInstance()
                                        .getDisplayName(gid, entity.uid, currentUid);
                                if (TextUtils.isEmpty(displayName)) {
                                    displayName = "";
                                    Cursor cursor = context.getContentResolver().query(
                                            GroupProvider.GROUP_MEMBER_URI,
                                            null,
                                            null,
                                            new String[] {
                                                    String.valueOf(gid), String.valueOf(entity.uid)
                                            }, null);
                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            final String remark = cursor.getString(3);
                                            final String nickName = cursor.getString(9);
                                            final String realName = cursor.getString(10);
                                            final String misc = cursor.getString(11);
                                            displayName = (entity.uid == currentUid) ? nickName
                                                    : ContactNames.resolveDisplayName(context,
                                                            realName, nickName, misc, remark, false);
                                        }
                                        cursor.close();
                                    }
                                }
                                // Only a non-empty name counts; an empty one leaves the entity
                                // waiting with correct still false.
                                if (!TextUtils.isEmpty(displayName)) {
                                    entity.correct = true;
                                    entity.displayName = displayName;
                                    changed = true;
                                }
                            }
                        }
                    }
                }
                pendingMessages.clear();
            }
            if (changed) {
                notifyHistoryChanged();
            }
        }
    };

    /** The notify history runnable. */
    private Runnable notifyHistoryRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the dispatch handler and reposts each live listener's
            // onChatHistoryDataChanged to the main thread, so these callbacks always arrive on the
            // main looper.
            synchronized (historyListeners) {
                for (WeakReference<HistoryListener> ref : historyListeners) {
                    final HistoryListener listener = ref.get();
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChatHistoryDataChanged();
                            }

                        });
                    }
                }
            }
        }

    };

    /** The msg listeners. */
    public List<WeakReference<MessageListener>> msgListeners = new ArrayList<WeakReference<MessageListener>>();
    /**
     * Main-looper handler built in the constructor. Load-finished, data-changed and force-state
     * callbacks are posted through it.
     */
    Handler mainHandler;

    @Override
    public void onMessage(final int uri, ByteBuffer data) {

        // Each socket payload is decoded into a batch, and every message is rebuilt with
        // createFromText and filled by copyFrom into pendingPacket. Nothing is dispatched until a
        // batch reports valid, and then everything gathered so far goes out together. For example,
        // two invalid batches of 3 messages followed by a valid one of 1 give a packet of 7.
        final MessageBatch batch = readPacket(data);
        for (YYMessage msg : batch.messages) {
            YYMessage cloneMsg = YYMessage.createFromText(msg.content);
            cloneMsg.copyFrom(msg);
            pendingPacket.messages.add(cloneMsg);
        }
        // Messages are collected until a valid batch completes the packet.
        MessageBatch packet;
        if (!batch.valid) {
            packet = null;
        } else {
            packet = pendingPacket;
            pendingPacket = new MessageBatch();
        }
        Logger.v(
                "lorlator_localsocket",
                "onReadData uri=" + uri + ", msg="
                        + (packet == null ? "" : packet.toString()));
        // uri 1: messages with chatShowingType above 1 are dropped. The rest are added without a
        // data-changed notification, and listeners get onChatHistoryLoadFinished instead.
        if (uri == 1) {
            if (packet != null && packet.messages != null) {
                // Walking from the end keeps the remaining indexes valid while items are removed.
                for (int i = packet.messages.size() - 1; i >= 0; i--) {
                    if (packet.messages.get(i).chatShowingType > 1) {
                        packet.messages.remove(i);
                    }
                }
                if (packet.messages.size() > 0) {
                    final MessageBatch mb = packet;
                    MainHandler.getDispatchHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            addNewMessages(mb.messages, false);
                            synchronized (historyListeners) {
                                for (WeakReference<HistoryListener> ref : historyListeners) {
                                    HistoryListener listener = ref.get();
                                    if (listener != null) {
                                        mainHandler.post(new LoadFinishedNotifier(
                                                ChatHistoryManager.this, listener));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else if (uri == 2) {
            // uri 2: after the same filter, each message is handled on the background handler. The
            // message updates its session in place; if updateMessage returns false, it is added
            // and the session moves to the end of its map. An unknown chat gets a session from
            // buildChat. onMsgSendStateChanged then runs on that background thread.
            if (packet != null && packet.messages != null
                    && packet.messages.size() > 0) {
                for (int i = packet.messages.size() - 1; i >= 0; i--) {
                    if (packet.messages.get(i).chatShowingType > 1) {
                        packet.messages.remove(i);
                    }
                }
                if (packet.messages.size() > 0) {
                    final MessageBatch mb = packet;
                    MainHandler.getBackgroundHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mb.messages != null && mb.messages.size() > 0) {
                                for (YYMessage message : mb.messages) {
                                    Logger.v("TAG", "");
                                    if ((message instanceof YYUnionMessage
                                            || YYMessage.getMessageType(message.content) == ANALYITSYS)) {
                                        continue;
                                    }
                                    synchronized (chats) {
                                        ChatSession chat = chats.get(message.chatId);
                                        if (chat != null) {
                                            if (!chat.updateMessage(message)) {
                                                chat.addMessage(message);
                                                // Removing before putting moves the session to the
                                                // end of the LinkedHashMap, which getMentionedChats
                                                // reads back to front.
                                                chats.remove(Long.valueOf(message.chatId));
                                                chats.put(Long.valueOf(message.chatId), chat);
                                            }
                                        } else {
                                            chat = topChats.get(message.chatId);
                                            if (chat != null) {
                                                if (!chat.updateMessage(message)) {
                                                    chat.addMessage(message);
                                                    topChats.remove(Long.valueOf(message.chatId));
                                                    topChats.put(Long.valueOf(message.chatId), chat);
                                                }
                                            } else {
                                                chat = buildChat(message);
                                                if (chat != null) {
                                                    chat.addMessage(message);
                                                    if (chat.hidden) {
                                                        topChats.put(message.chatId, chat);
                                                    } else {
                                                        chats.put(message.chatId, chat);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                notifyHistoryChanged();
                            }
                            synchronized (msgListeners) {
                                for (WeakReference<MessageListener> ref : msgListeners) {
                                    MessageListener listener = ref.get();
                                    if (listener != null) {
                                        listener.onMsgSendStateChanged(mb);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else if (uri == 3) {
            // uri 3: greetings (chatShowingType 2) are split off to GreetingNotifier on the
            // background handler. The rest go to the dispatch handler, where type 3 stays out of
            // the maps but is still reported to onMsgReceviced as part of the full batch.
            List<YYMessage> remove = new ArrayList<YYMessage>();
            if (packet != null && packet.messages != null) {
                for (YYMessage msg : packet.messages) {
                    if (msg.chatShowingType == 2) {
                        remove.add(msg);
                    }
                }
                if (remove.size() > 0) {
                    packet.messages.removeAll(remove);
                    MainHandler.getBackgroundHandler().post(new GreetingNotifier(this, remove));
                }
                if (packet.messages.size() > 0) {
                    final MessageBatch mb = packet;
                    MainHandler.getDispatchHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            List<YYMessage> msgs = new ArrayList<YYMessage>();
                            for (YYMessage msg : mb.messages) {
                                // Type 3 messages are reported to listeners but never reach a
                                // session.
                                if (msg.chatShowingType == 3) {
                                    continue;
                                }
                                msgs.add(msg);
                            }
                            addNewMessages(msgs, true);
                            notifyMessageReceived(mb);
                        }
                    });
                }
            }
        } else if (uri == 4) {
            // uri 4: after the filter, each cached session gets updateMessageId for its message,
            // while ANALYITSYS-type and union messages are skipped. onMsgSavedChanged follows on
            // the background thread. No data-changed notification is posted on this path.
            if (packet != null && packet.messages != null
                    && packet.messages.size() > 0) {
                for (int i = packet.messages.size() - 1; i >= 0; i--) {
                    if (packet.messages.get(i).chatShowingType > 1) {
                        packet.messages.remove(i);
                    }
                }
                if (packet.messages.size() > 0) {
                    final MessageBatch mb = packet;
                    MainHandler.getBackgroundHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mb.messages != null && mb.messages.size() > 0) {
                                for (YYMessage message : mb.messages) {
                                    if (YYMessage.getMessageType(message.content) == ANALYITSYS) {
                                        continue;
                                    }
                                    Logger.v("TAG", "");
                                    if (!(message instanceof YYUnionMessage)) {
                                        ChatSession chat = chats.get(message.chatId);
                                        if (chat != null) {
                                            chat.updateMessageId(message);
                                        } else {
                                            chat = topChats.get(message.chatId);
                                            if (chat != null) {
                                                chat.updateMessageId(message);
                                            }
                                        }
                                    }
                                }
                            }
                            synchronized (msgListeners) {
                                for (WeakReference<MessageListener> ref : msgListeners) {
                                    MessageListener listener = ref.get();
                                    if (listener != null) {
                                        listener.onMsgSavedChanged(mb);
                                    }
                                }
                            }
                        }

                    });
                }
            }
        }
    }

    @Override
    public void OnGroupRequestChange(List<GroupRequestData> data) {
        // A null or empty list is ignored. The work is posted 2000 ms out on the dispatch handler
        // without removing earlier posts, so every call schedules its own run.
        if (data == null || data.isEmpty()) {
            return;
        }
        MainHandler.getDispatchHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String firstChat = "";
                String content = "";
                Logger.v("TAG", "");
                // 20003 is the fixed chat id of the group request notice
                YYMessage firstMsg = MessageUtils.getFirstMessageInChat(context,
                        20003L);
                // A notice is built from the latest request only when the notice chat has no
                // stored message.
                if (firstMsg == null) {
                    GroupRequestData latestRequest = GroupRequestDao.getLatestRequest(context);
                    if (latestRequest != null) {
                        if (!latestRequest.isHandled()) {
                            // For an unhandled latest request, zero unread requests ends the run.
                            // More than one gives the multi-request text with the count; exactly
                            // one gives the single-request text with requester and group name. A
                            // handled request leaves the text empty.
                            int count = GroupRequestDao.getUnreadCount(context);
                            if (count == 0) {
                                return;
                            }
                            if (count > 1) {
                                firstChat = StringFormatter.getString(
                                        R.string.talriria_msg_multi_group_request,
                                        count);
                            } else {
                                firstChat = StringFormatter.getString(
                                        R.string.talriria_msg_add_group_request, latestRequest.name,
                                        latestRequest.groupName);
                            }
                        }

                        // content is still empty here; the message is created from it, and its
                        // content is replaced with the notice text below.
                        firstMsg = YYMessage.createFromText(content);

                        if (firstMsg != null) {
                            firstMsg.uid = 20003;
                            firstMsg.chatId = 20003L;
                            // seq is the current millisecond time truncated to int.
                            firstMsg.seq = (int) System.currentTimeMillis();
                            firstMsg.direction = 1;
                            firstMsg.content = firstChat;
                            firstMsg.time = System.currentTimeMillis();
                            firstMsg.totalMsgs = GroupRequestDao.getUnreadRequestCount(context);
                            // Status is 8 while unread requests remain, otherwise 7.
                            firstMsg.status = firstMsg.totalMsgs > 0 ? 8 : 7;

                            // The chat's unread state is reset before the chat and message are
                            // written, then set again with the new total.
                            UnreadChatOutlet.removeChatUnread(firstMsg.chatId, false);
                            ChatUtils.getOrCreateChat(context, firstMsg.chatId, firstMsg.uid);
                            MessageUtils.insertOrReplaceMessage(context, firstMsg);
                            UnreadChatOutlet.addChatUnread(firstMsg.chatId, firstMsg.totalMsgs,
                                    firstChat, true);
                        }
                    }
                }
                // addMessage ignores null. A message already in the store is added again, which
                // moves its session to the end of its map.
                addMessage(firstMsg);
                // Both tab-click flags are reset unless NotifyUtil.isStranger reports true for the
                // notice chat.
                if (firstMsg != null && !NotifyUtil.isStranger(context, firstMsg.chatId)) {
                    AppPreferences.setChatHistoryTabClickStatus(MyApplication.getAppContext(), false);
                    AppPreferences.setChatHistoryNoticeTabClickStatus(MyApplication.getAppContext(), false);
                }
            }
        }, 2000);
    }

    /**
     * Instantiates a new chat history manager.
     */
    private ChatHistoryManager() {
        // The constructor only builds the main-looper handler; init supplies the context and
        // registers the receivers.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The Class SingletonHolder.
     */
    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, on the first get call. Class
         * initialization runs once and is thread-safe.
         */
        private static ChatHistoryManager instance = new ChatHistoryManager();

        public static ChatHistoryManager get() {
            return instance;
        }
    }

    /**
     * Gets the single instance of ChatHistoryManager.
     * 
     * @return single instance of ChatHistoryManager
     */
    public static ChatHistoryManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Registers the receivers and the group request listener.
     * 
     * @param context the context
     */
    public void init(Context context) {
        // Keeping the application context rather than the argument stops the long-lived singleton
        // from holding a shorter-lived context.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_USER_NAME_CHANGE");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MSG");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
        filter.addAction("sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; below it, only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(kickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(kickReceiver, filter, "sg.bigo.xhalo.permission.CHAT_BROADCAST", null);
        }
        // The VIP broadcast goes through LocalBroadcastManager, so only senders in this process
        // reach vipReceiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(vipReceiver,
                new IntentFilter("sg.bigo.talriria.action.NOTIFY_VIP_INFO_CHANGED"));

        GroupRequestManager.getInstance().addListener(this);
        // init runs once the service is bound (BaseActivity.onYYCreate): the signed-in user's chats load then.
        onUserChanged();
    }

    /**
     * Reloads the chats when the current user changes.
     */
    public void onUserChanged() {
        // ConfigServiceWrapper.getStatus supplies the uid. A zero or unchanged value does nothing,
        // so repeated calls for the same user never reload. On a change, both maps are emptied at
        // once and refilled by reloadRunnable on the background handler.
        int newUid = ConfigServiceWrapper.getStatus();
        Logger.v("TAG", "");
        if (currentUid != newUid && newUid != 0) {
            Logger.v("TAG", "");
            currentUid = newUid;
            clearChats();
            MainHandler.getBackgroundHandler().post(reloadRunnable);
        }
    }

    /**
     * Clears all cached chats.
     */
    public void clearChats() {
        synchronized (chats) {
            chats.clear();
            topChats.clear();
        }
        notifyHistoryChanged();
    }

    /**
     * 清除某聊天下的@消息
     * 
     * @param chatId the chat id
     */
    public void clearChatMentions(long chatId) {
        // Empties the message list of the session, looked up in chats and then in topChats, and
        // posts a notification. Afterwards getMentionedChats skips that session. This runs without
        // the chats lock.
        ChatSession session = chats.get(Long.valueOf(chatId));
        if (session != null && session.messages != null) {
            session.messages.clear();
            notifyHistoryChanged();
        } else {
            session = topChats.get(Long.valueOf(chatId));
            if (session != null && session.messages != null) {
                session.messages.clear();
                notifyHistoryChanged();
            }
        }
    }

    /**
     * Removes the specified chat.
     * 
     * @param chatId the chat id
     */
    public void removeChat(long chatId) {
        synchronized (chats) {
            // Tries chats, then topChats, and notifies only when a session was actually removed.
            ChatSession chat = chats.remove(Long.valueOf(chatId));
            if (chat != null) {
                notifyHistoryChanged();
            } else {
                chat = topChats.remove(Long.valueOf(chatId));
                if (chat != null) {
                    notifyHistoryChanged();
                }
            }
        }
    }

    /**
     * Removes the first group chat whose group id matches the given id.
     * 
     * @param uid the group id
     */
    public void removeChatsByUid(int uid) {
        // Matches the low 32 bits of each group key, as groupNameRunnable does, and removes only
        // the first match, normal chats before hidden ones. Returning right after the remove also
        // stops the for-each over keySet before it continues past a structural change, which would
        // throw ConcurrentModificationException.
        synchronized (chats) {
            for (long id : chats.keySet()) {
                if (ChatUtils.isGroupId(id)) {
                    int eid = (int) ((id << 32) >> 32);
                    if (eid == uid) {
                        chats.remove(Long.valueOf(id));
                        notifyHistoryChanged();
                        return;
                    }
                }
            }
            for (long id : topChats.keySet()) {
                if (ChatUtils.isGroupId(id)) {
                    int eid = (int) ((id << 32) >> 32);
                    if (eid == uid) {
                        topChats.remove(Long.valueOf(id));
                        notifyHistoryChanged();
                        return;
                    }
                }
            }
        }

    }

    /** 
     * Queues the first message of the chat for a refresh of its user names.
     * 
     * @param chatId the chat id
     */
    public void queueMessageUserRefresh(long chatId) {
        // Looks in chats, then topChats. Only a first message with a non-empty entity list is
        // queued.
        ChatSession session = chats.get(chatId);
        if (session == null) {
            session = topChats.get(chatId);
        }
        if (session != null) {
            final YYMessage message = session.getFirstMessage();
            if (message != null && message.getUserEntityList() != null
                    && !message.getUserEntityList().isEmpty()) {
                // The queue edit runs on the refresh handler. The contains check keeps the message
                // in the queue only once, and each call pushes refreshRunnable 1000 ms further
                // out.
                MainHandler.getRefreshHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pendingMessages) {
                            if (!pendingMessages.contains(message)) {
                                pendingMessages.add(message);
                            }
                        }
                        MainHandler.getRefreshHandler().removeCallbacks(refreshRunnable);
                        MainHandler.getRefreshHandler().postDelayed(refreshRunnable, 1000);
                    }
                });
            }
        }
    }

    /**
     * Loads completed chat session for the specified id.
     * 
     * @param chatId the chat id
     */
    public void reloadChat(final long chatId) {
        // One-to-one chats are ignored. For a group, a session loaded from the provider on the
        // background handler replaces the cached one in the map its hidden flag picks, while a
        // missing row leaves the cache unchanged. The new session carries only the fields loadChat
        // reads, and no notification follows.
        if (!ChatUtils.isGroupId(chatId)) {
            return;
        }
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final ChatSession session = loadChat(chatId);
                if (session != null) {
                    synchronized (chats) {
                        if (session.hidden) {
                            topChats.put(chatId, session);
                        } else {
                            chats.put(chatId, session);
                        }
                    }
                }
            }
        });
    }

	/** 
     * Moves the chat between the top and the normal chats.
     * 
     * @param chatId the chat id
     * @param hidden whether the chat is on top
     */
    public void setChatTop(long chatId, boolean hidden) {
        // A session moves only when the flag sends it to the other map: a normal chat set hidden
        // goes to the end of topChats, and a hidden chat cleared goes to the end of chats. Setting
        // the flag a session already has notifies nothing.
        synchronized (chats) {
            ChatSession session = chats.get(Long.valueOf(chatId));
            if (session != null) {
                session.hidden = hidden;
                if (hidden) {
                    chats.remove(Long.valueOf(chatId));
                    topChats.put(Long.valueOf(chatId), session);
                    notifyHistoryChanged();
                }
            } else {
                session = topChats.get(Long.valueOf(chatId));
                if (session != null) {
                    session.hidden = hidden;
                    if (!hidden) {
                        topChats.remove(Long.valueOf(chatId));
                        chats.put(Long.valueOf(chatId), session);
                        notifyHistoryChanged();
                    }
                }
            }
        }
    }

    /** 
     * Updates the notify flag of the chat.
     * 
     * @param chatId the chat id
     * @param delivered the new flag
     */
    public void setChatMuted(long chatId, boolean delivered) {
        // Notifies only when the flag really changes. This runs without the chats lock.
        ChatSession session = chats.get(Long.valueOf(chatId));
        if (session != null) {
            if (session.delivered != delivered) {
                session.delivered = delivered;
                notifyHistoryChanged();
            }
        } else {
            session = topChats.get(Long.valueOf(chatId));
            if (session != null) {
                if (session.delivered != delivered) {
                    session.delivered = delivered;
                    notifyHistoryChanged();
                }
            }
        }
    }

    /**
     * Collects session.copy() for every session with at least one cached message. Hidden ones come
     * first, and each map is read from its end, so the most recently moved or inserted session
     * comes first. The collection is made under the chats lock.
     */
    public List<ChatSession> getMentionedChats() {
        List<ChatSession> mentionedChatsWidget = new ArrayList<ChatSession>();
        synchronized (chats) {
            List<ChatSession> topChatsClone = new ArrayList<ChatSession>(topChats.values());
            for (int i = topChatsClone.size() - 1; i >= 0; i--) {
                ChatSession session = topChatsClone.get(i);
                if (session.messages != null && session.messages.size() > 0) {
                    mentionedChatsWidget.add(session.copy());
                }
            }
            List<ChatSession> normalChatsClone = new ArrayList<ChatSession>(chats.values());
            for (int i = normalChatsClone.size() - 1; i >= 0; i--) {
                ChatSession session = normalChatsClone.get(i);
                if (session.messages != null && session.messages.size() > 0) {
                    mentionedChatsWidget.add(session.copy());
                }
            }
        }
        return mentionedChatsWidget;
    }

    /**
     * Dispatch new message.
     * 
     * @param msg the msg
     */
    public void dispatchNewMessage(final YYMessage msg) {
        // Wraps msg in a one-message batch and applies it on the background handler, the same way
        // the uri 2 handler does. Listeners then get onMsgForceStateChaenged on the main thread
        // through MsgForceStateNotifier.
        MainHandler.getBackgroundHandler().post(new Runnable() {

            @Override
            public void run() {
                MessageBatch mb = new MessageBatch();
                mb.messages.add(msg);
                List<YYMessage> messages = mb.messages;
                if (messages != null && messages.size() > 0) {
                    for (YYMessage message : messages) {
                        Logger.v("TAG", "");
                        if ((message instanceof YYUnionMessage
                                || YYMessage.getMessageType(message.content) == ANALYITSYS)) {
                            continue;
                        }
                        synchronized (chats) {
                            ChatSession chat = chats.get(message.chatId);
                            if (chat != null) {
                                if (!chat.updateMessage(message)) {
                                    chat.addMessage(message);
                                    chats.remove(Long.valueOf(message.chatId));
                                    chats.put(Long.valueOf(message.chatId), chat);
                                }
                            } else {
                                chat = topChats.get(message.chatId);
                                if (chat != null) {
                                    if (!chat.updateMessage(message)) {
                                        chat.addMessage(message);
                                        topChats.remove(Long.valueOf(message.chatId));
                                        topChats.put(Long.valueOf(message.chatId), chat);
                                    }
                                } else {
                                    chat = buildChat(message);
                                    if (chat != null) {
                                        chat.addMessage(message);
                                        if (chat.hidden) {
                                            topChats.put(message.chatId, chat);
                                        } else {
                                            chats.put(message.chatId, chat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    notifyHistoryChanged();
                }

                synchronized (msgListeners) {
                    for (WeakReference<MessageListener> ref : msgListeners) {
                        MessageListener listener = ref.get();
                        if (listener != null) {
                            mainHandler.post(new MsgForceStateNotifier(ChatHistoryManager.this,
                                    listener, mb));
                        }
                    }
                }
            }
        });
    }


    /**
     * Adds a single message to the chats.
     * 
     * @param msg the msg
     */
    public void addMessage(final YYMessage msg) {
        // A null message is ignored; otherwise it goes through addNewMessages with a notification.
        List<YYMessage> msgs = new ArrayList<YYMessage>();
        if (msg != null) {
            msgs.add(msg);
            addNewMessages(msgs, true);
        }
    }

    /**
     * Adds the new messages.
     * 
     * @param messages the messages
     */
    void addNewMessages(List<YYMessage> messages, boolean notify) {
        // Each message is added to its session, which is removed and put again so it moves to the
        // end of its map. An absent session is created with buildChat. applyDisplayNameEntity runs
        // for existing sessions and for new group sessions. Union and ANALYITSYS-type messages are
        // skipped. notify decides whether a single notification follows the whole list.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (YYMessage msg : messages) {
            Logger.i("ChatHistoryLoader", "addNewYYMessages " + msg.toString() + ", content="
                    + msg.content);
            if ((msg instanceof YYUnionMessage || YYMessage.getMessageType(msg.content) == ANALYITSYS)) {
                continue;
            }
            // The lock is taken per message, so other threads can edit the maps between the
            // messages of a long list.
            synchronized (chats) {
                ChatSession chat = chats.remove(Long.valueOf(msg.chatId));
                if (chat != null) {
                    chat.addMessage(msg);
                    applyDisplayNameEntity(chat);
                    chats.put(Long.valueOf(msg.chatId), chat);
                } else {
                    chat = topChats.remove(Long.valueOf(msg.chatId));
                    if (chat != null) {
                        chat.addMessage(msg);
                        applyDisplayNameEntity(chat);
                        topChats.put(Long.valueOf(msg.chatId), chat);
                    } else {
                        // If buildChat returns null, for example a group with no provider row, the
                        // message is dropped.
                        chat = buildChat(msg);
                        if (chat != null) {
                            chat.addMessage(msg);
                            if (ChatUtils.isGroupId(chat.chatId)) {
                                applyDisplayNameEntity(chat);
                            }
                            if (chat.hidden) {
                                topChats.put(Long.valueOf(msg.chatId), chat);
                            } else {
                                chats.put(Long.valueOf(msg.chatId), chat);
                            }
                        }
                    }
                }
            }
        }
        if (notify) {
            notifyHistoryChanged();
        }
    }

    /**
     * Apply display name entity.
     * 
     * @param result the result
     */
    static void applyDisplayNameEntity(ChatSession result) {
        // Copies the display-name entity of the session's first message into the session: userName
        // becomes draft, and for group chats a non-empty chatName becomes title. When a group
        // message comes from a different uid than the session holds, extra, iconUrl, coverUrl and
        // payload are blanked first. The message uid then becomes the session uid. A message with
        // no entity leaves the session unchanged.
        if (result == null) {
            return;
        }
        final YYMessage lastMessage = result.getFirstMessage();
        final MessageNameEntity entity = lastMessage.displayNameEntity;
        if (entity != null) {
            Logger.v("TAG", "");
            Logger.v("TAG", "");
            result.draft = entity.userName;
            if (lastMessage != null) {
                if (ChatUtils.isGroupId(result.chatId)) {
                    if (result.uid != lastMessage.uid) {
                        result.extra = "";
                        result.iconUrl = "";
                        result.coverUrl = "";
                        result.payload = "";
                    }
                    if (!TextUtils.isEmpty(entity.chatName)) {
                        result.title = entity.chatName;
                    }
                    Logger.v("TAG", "");
                }
                result.uid = lastMessage.uid;
            }
        }
    }

    /**
     * Builds the chat for the specified message.
     * 
     * @param message the message
     * @return the chat session
     */
    ChatSession buildChat(YYMessage message) {
        // For one-to-one chats, a session with default fields is built, and ids accepted by
        // MessageUtils.isSpecialChatId return it without contact data. Other ids take the peer uid
        // from the low 32 bits and fill fields from cached or stored contact info, caching
        // whatever was loaded. Group chats come from loadChat and can be null.
        if (message == null) {
            return null;
        }
        ChatSession chat = null;
        if (!ChatUtils.isGroupId(message.chatId)) {
            chat = new ChatSession();
            chat.chatId = message.chatId;
            chat.hidden = false;
            chat.delivered = true;
            chat.title = "";
            chat.payload = "";
            chat.unreadCount = 0;
            if (MessageUtils.isSpecialChatId(chat.chatId)) {
                return chat;
            }
            // The cast keeps the low 32 bits, so for example chatId 12345 gives uid 12345.
            int uid = (int) chat.chatId;
            ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
            if (info == null) {
                info = ContactInfoUtils.getContactInfo(context, uid);
            }
            if (info != null) {
                ContactInfoHelper.getInstance().putContactInfoById(uid, info);
                chat.iconUrl = info.name;
                chat.coverUrl = info.remark;
                chat.extra = info.contactName;
                chat.remark = info.remark;
                chat.sortKey = info.contactPinyin;
                chat.avatar = info.headIconUrl;
                chat.pinned = info.vip;
                chat.sortTime = info.vipExpireDate;
            }
        } else {
            chat = loadChat(message.chatId);
        }
        return chat;
    }

    /**
     * Loads the chat session for the specified id from the chat provider.
     * 
     * @param chatId the chat id
     * @return the chat session
     */
    ChatSession loadChat(long chatId) {
        ChatSession chat = null;
        // Reads one provider row by chat_id. hidden is msg_top equal to 1, and delivered is true
        // only when new_msg_notify is 0. No row, or a null cursor, gives null. No messages are
        // loaded.
        Cursor cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null,
                "chat_id = ?", new String[] {
                    String.valueOf(chatId)
                }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                chat = new ChatSession();
                chat.hidden = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
                chat.delivered = (cursor.getInt(cursor
                        .getColumnIndex("new_msg_notify")) != 0 ? false
                        : true);
                chat.chatId = chatId;
                chat.unreadCount = cursor.getInt(cursor
                        .getColumnIndex("unread"));
                chat.title = cursor.getString(cursor
                        .getColumnIndex("chat_name"));
            }
            cursor.close();
        }
        return chat;
    }

    /**
     * Read packet.
     * 
     * @param packet the packet
     * @return the message batch
     */
    private static MessageBatch readPacket(ByteBuffer packet) {
        // The payload is read little-endian. With fewer than 2 bytes left, the batch is marked
        // invalid without reading further. Otherwise the header is consumed before unmarshalling.
        // A decode error is printed, and the batch is returned as far as it was filled.
        packet.order(ByteOrder.LITTLE_ENDIAN);
        MessageBatch msgs = new MessageBatch();
        if (packet.limit() < packet.position() + 2) {
            msgs.valid = false;
            return msgs;
        }
        ProtoCodec.readHeader(packet);
        try {
            msgs.unmarshall(packet);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * Notify history changed.
     */
    public void notifyHistoryChanged() {
        // Debounces: calls within 200 ms of each other collapse into one notifyHistoryRunnable run
        // on the dispatch handler, 200 ms after the last call.
        MainHandler.getDispatchHandler().removeCallbacks(notifyHistoryRunnable);
        MainHandler.getDispatchHandler().postDelayed(notifyHistoryRunnable, 200);
    }

    /** Held weakly, like the message listeners; a listener already registered is not added twice. */
    public void addHistoryListener(HistoryListener listener) {
        synchronized (historyListeners) {
            for (WeakReference<HistoryListener> ref : historyListeners) {
                if (listener.equals(ref.get())) {
                    return;
                }
            }
            historyListeners.add(new WeakReference<HistoryListener>(listener));
        }
    }

    /**
     * Adds the message listener.
     * 
     * @param listener the listener
     */
    public void addMessageListener(MessageListener listener) {
        // Null is ignored, and a listener equal to a live registered one is not added again.
        if (listener == null) {
            return;
        }
        synchronized (msgListeners) {
            for (WeakReference<MessageListener> ref : msgListeners) {
                if (listener.equals(ref.get())) {
                    return;
                }
            }
            msgListeners.add(new WeakReference<MessageListener>(listener));
        }
    }

    /**
     * Notify message received.
     */
    public void notifyMessageReceived(MessageBatch mb) {
        // Unlike the history callbacks, onMsgReceviced runs directly on the calling thread; on the
        // uri 3 path that is the dispatch handler.
        synchronized (msgListeners) {
            for (WeakReference<MessageListener> ref : msgListeners) {
                MessageListener listener = ref.get();
                if (listener != null) {
                    listener.onMsgReceviced(mb);
                }
            }
        }
    }

    /**
     * Listener for chat history events.
     */
    public interface HistoryListener {

        /**
         * On chat history load finished.
         */
        public void onChatHistoryLoadFinished();

        /**
         * On chat history data changed.
         */
        public void onChatHistoryDataChanged();
    }

    /**
     * Listener for message batch events, registered with addMessageListener.
     */
    public interface MessageListener {

        /**
         * On msg send state changed.
         * 
         * @param mb the mb
         */
        public void onMsgSendStateChanged(MessageBatch mb);

        /**
         * On msg force state chaenged.
         * 
         * @param mb the mb
         */
        public void onMsgForceStateChaenged(MessageBatch mb);

        /**
         * On msg reviced.
         * 
         * @param mb the mb
         */
        public void onMsgReceviced(MessageBatch mb);

        /**
         * On msg saved changed.
         * 
         * @param mb the mb
         */
        public void onMsgSavedChanged(MessageBatch mb);
    }

    /** True once reloadRunnable has filled the maps. */
    public boolean isLoaded() {
        return loaded.get();
    }
}
