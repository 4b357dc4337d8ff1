/*
 * Shows member details for a chat room and batches fetching of members that are not yet cached,
 * keeping results in the shared MemberInfoCache. getMemberInfo returns an entry only while it is
 * under 30 minutes old; otherwise it evicts the entry and can post a QueryContactInfoTask to
 * MainHandler. That task adds the uid to pendingUids and re-arms a 200 ms delayed queryRunnable.
 * When the runnable fires, it drains the set under the lock and pulls every drained uid in one
 * ContactInfoPuller call, using the context from setContext. It then stores the results with
 * saveMembers and posts the result map to each listener on the main looper.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.MemberInfoCache;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class ChatRoomMemberCache {
    /**
     * Zero-length array used only as a monitor; it guards both singleton creation and the add and
     * drain steps on pendingUids.
     */
    private static final byte[] lock = new byte[0];
    public static final String TAG = ChatRoomMemberCache.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ChatRoomMemberCache instance = null;
    private Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A set, so registering the same listener twice still gives one callback per pull.
     */
    HashSet<OnChatRoomUserPullListener> listeners = new HashSet<>();
    /**
     * Uids waiting for the next batched pull; because it is a set, a uid requested several times
     * within one window is pulled once.
     */
    private Set<Integer> pendingUids = Collections.synchronizedSet(new HashSet<>());
    private List<String> queryColumns = new ArrayList<String>() {
        {
            add("nick_name");
            add("data1");
            add("data2");
            add("data4");
        }
    };
    /**
     * Kept as one shared instance so QueryContactInfoTask can cancel a scheduled run with
     * removeCallbacks before rescheduling it.
     */
    private Runnable queryRunnable = new Runnable() {
        public final void run() {
            int[] uids;
            // Copying and clearing under the same lock that QueryContactInfoTask holds while
            // adding means a uid added concurrently lands in either this batch or the next.
            synchronized (lock) {
                int size = pendingUids.size();
                // An empty set, for example after an earlier run already drained it, ends without
                // a pull.
                if (size == 0) {
                    return;
                }
                uids = new int[size];
                int i = 0;
                Iterator iterator = pendingUids.iterator();
                while (iterator.hasNext()) {
                    uids[i] = ((Integer) iterator.next()).intValue();
                    i++;
                }
                pendingUids.clear();
            }
            try {
                // The result arrives asynchronously; onPullFailed does nothing, so failed uids are
                // not requeued and are only asked for again by a later getMemberInfo call.
                ContactInfoPuller.getInstance(context).pullUsersByNames(uids, queryColumns, new ContactInfoPuller.PullCallback() {
                    @Override
                    public final void onPullDone(HashMap<Integer, ContactInfoStruct> contactInfos) {
                        final HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfos = new HashMap<>();
                        Iterator iterator = contactInfos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            int intValue = ((Integer) entry.getKey()).intValue();
                            ContactInfoStruct contactInfoStruct = (ContactInfoStruct) entry.getValue();
                            SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct = new SimpleChatRoomMemberInfoStruct();
                            simpleChatRoomMemberInfoStruct.updateFrom(contactInfoStruct);
                            memberInfos.put(intValue, simpleChatRoomMemberInfoStruct);
                        }
                        // Saving is skipped for an empty result, but listeners below are still
                        // notified with the empty map.
                        if (!memberInfos.isEmpty()) {
                            ChatRoomMemberCache.saveMembers(memberInfos);
                        }
                        handler.post(new Runnable() {
                            public final void run() {
                                Iterator<OnChatRoomUserPullListener> iterator = listeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onPullChatRoomUserDone(memberInfos);
                                }
                            }
                        });
                    }

                    @Override
                    public final void onPullFailed() {

                    }
                });
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on MainHandler and restarts the 200 ms timer for each uid, so uids 5, 7 and 9 posted
     * less than 200 ms apart become one pull of three uids 200 ms after the last request.
     */
    final class QueryContactInfoTask
            implements Runnable {
        private int uid;

        public QueryContactInfoTask(int uid) {
            this.uid = uid;
        }

        public final void run() {
            // Uid 0 is never queued.
            if (this.uid == 0) {
                return;
            }
            synchronized (ChatRoomMemberCache.lock) {
                if (!ChatRoomMemberCache.this.pendingUids.contains(this.uid)) {
                    ChatRoomMemberCache.this.pendingUids.add(this.uid);
                }
            }
            // Collect uids queued within a short window into one pull.
            MainHandler.getHandler().removeCallbacks(ChatRoomMemberCache.this.queryRunnable);
            MainHandler.getHandler().postDelayed(ChatRoomMemberCache.this.queryRunnable, 200L);
        }

        public final String toString() {
            return "ChatRoomMemberInfosCacheHelper#QueryContactInfoStructTask";
        }
    }

    private ChatRoomMemberCache() {
    }

    public static ChatRoomMemberCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChatRoomMemberCache();
                }
            }
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Static so the pull callback can call it; each entry overwrites any existing cache entry for
     * the same uid, and a null map does nothing.
     */
    public static void saveMembers(Map<Integer, SimpleChatRoomMemberInfoStruct> members) {
        MemberInfoCache memberInfoCache = MemberInfoCache.getInstance();
        if (members != null) {
            Iterator iterator = members.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int i = ((Integer) entry.getKey()).intValue();
                SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct = (SimpleChatRoomMemberInfoStruct) entry.getValue();
                memberInfoCache.cache.put(i, simpleChatRoomMemberInfoStruct);
            }
        }
    }

    /**
     * Freshness example: an entry stamped 10 minutes ago gives 600000 ms, under 1800000, and is
     * returned. One stamped 31 minutes ago gives 1860000 and is evicted. When a fetch is queued
     * the caller still gets null now, and the data arrives later through the listeners.
     */
    public final SimpleChatRoomMemberInfoStruct getMemberInfo(int uid, boolean fetchIfMissing) {
        boolean fresh = false;
        SimpleChatRoomMemberInfoStruct struct = MemberInfoCache.getInstance().getMember(uid);
        if (struct != null) {
            long updateTime = struct.updateTime;
            long now = System.currentTimeMillis();
            // Entries older than 30 minutes, or stamped in the future, are dropped.
            if ((now - updateTime < 1800000L) && updateTime <= now) {
                fresh = true;
            }
            if (!fresh) {
                MemberInfoCache.getInstance().removeMember(uid);
                struct = null;
            }
        }
        if ((fetchIfMissing) && (struct == null)) {
            MainHandler.getHandler().post(new QueryContactInfoTask(uid));
        }
        return struct;
    }

    public final void addListener(OnChatRoomUserPullListener listener) {
        this.listeners.add(listener);
    }

    public final boolean removeListener(OnChatRoomUserPullListener listener) {
        return this.listeners.remove(listener);
    }

    /**
     * Receives on the main looper the uid-to-member map of one batched pull, which may be empty.
     */
    public static abstract interface OnChatRoomUserPullListener {
        public abstract void onPullChatRoomUserDone(
                HashMap<Integer, SimpleChatRoomMemberInfoStruct> members);
    }
}
