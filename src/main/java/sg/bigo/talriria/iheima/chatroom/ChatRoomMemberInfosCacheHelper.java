/*
 * Provides member profile lookups for chat room screens on top of MemberInfoCache, with a
 * 30-minute expiry. A lookup that misses or finds a stale entry returns null and queues the uid.
 * Queued uids from requests that come in quick succession are collected in pendingMemberIds and
 * pulled in one batch by FetchMemberInfosTask 200 ms after the last request.
 * FetchMemberInfosCallback stores the results and notifyListeners hands them to every registered
 * MemberInfosCallback on the main thread. LOCK is shared across these classes to guard the pending
 * batch.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.MemberInfoCache;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * 这是应用在chatroom期间用的缓存， 就好比是个人信息缓存一样的作用
 */
public class ChatRoomMemberInfosCacheHelper {
    public static final String TAG = ChatRoomMemberInfosCacheHelper.class.getSimpleName();

    /**
     * Guards both the singleton creation and every read-modify of pendingMemberIds in
     * QueryContactInfoStructTask and FetchMemberInfosTask.
     */
    static byte[] LOCK = new byte[0];


    /**
     * volatile lets the double-checked read in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    private static volatile ChatRoomMemberInfosCacheHelper sInstance;

    /**
     * 缓存的member信息超过此时长即视为过期
     */
    private static final long TIMEOUT_MS = 30L * 60L * 1000L;


    /**
     * Uids waiting for the next batch pull. It is a set, so the same uid requested several times
     * in one window is fetched once.
     */
    Set<Integer> pendingMemberIds = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Passed to UserInfoPuller by FetchMemberInfosTask, so setContext must be called before the
     * first fetch runs.
     */
    Context mContext;


    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whatever thread
     * finished the fetch.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    public static interface ResultCallback<T> {
        void onResult(T result, String extra);
    }

    public static interface MemberInfosCallback {
        void onMemberInfos(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfos);
    }

    HashSet<MemberInfosCallback> mListeners = new HashSet<MemberInfosCallback>();

    private ChatRoomMemberInfosCacheHelper() {
    }

    public static ChatRoomMemberInfosCacheHelper getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two racing callers from both constructing one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ChatRoomMemberInfosCacheHelper();
                }
            }
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void putMemberInfos(Map<Integer, SimpleChatRoomMemberInfoStruct> memberInfos) {
        MemberInfoCache.getInstance().putMembers(memberInfos);
    }

    public void removeMemberInfo(int id) {
        MemberInfoCache.getInstance().removeMember(id);
    }

    public SimpleChatRoomMemberInfoStruct getMemberInfo(int id) {
        return queryMemberInfo(id, true);
    }

    private boolean isFresh(long timestampMs) {
        long time = System.currentTimeMillis();
        // The entry is fresh only if it is younger than TIMEOUT_MS and not in the future. With now
        // = 10,000,000, an entry stamped 8,500,000 (25 min old) is fresh, one stamped 8,000,000
        // (33 min old) is stale, and one stamped 10,500,000 is also treated as stale.
        return (time - timestampMs) < TIMEOUT_MS && timestampMs <= time;

    }

    /**
     * A stale entry is first evicted from MemberInfoCache and treated as missing. On a miss with
     * loadIfNotExist, a background fetch is queued and this call returns null. The data arrives
     * later through the listeners.
     */
    public SimpleChatRoomMemberInfoStruct queryMemberInfo(int id, boolean loadIfNotExist) {
        SimpleChatRoomMemberInfoStruct ret = MemberInfoCache.getInstance().getMember(id);
        if(ret != null && !isFresh(ret.updateTime)) {
            MemberInfoCache.getInstance().removeMember(id);
            ret = null;
        }
        // Every miss posts a task, even for a uid that is already pending. The pending set absorbs
        // the duplicates.
        if (loadIfNotExist && ret == null) {
            HandlerHolder.getBackgroundHandler().post(new QueryContactInfoStructTask(id));
        }
        return ret;
    }



    private class QueryContactInfoStructTask implements Runnable {
        private int uid;

        public QueryContactInfoStructTask(int uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            // Uid 0 is never queued or fetched.
            if (this.uid == 0) {
                return;
            }

            synchronized (LOCK) {
                if (!pendingMemberIds.contains(uid)) {
                    pendingMemberIds.add(uid);
                }
            }
            // 合并200ms内的请求后再批量查询
            HandlerHolder.getBackgroundHandler().removeCallbacks(fetchRunnable);
            HandlerHolder.getBackgroundHandler().postDelayed(fetchRunnable, 200L);
        }

        @Override
        public String toString() {
            return "ChatRoomMemberInfosCacheHelper#QueryContactInfoStructTask";
        }
    }

    /**
     * One shared instance, so removeCallbacks above matches the runnable that was posted earlier.
     */
    private Runnable fetchRunnable = new FetchMemberInfosTask(this);


    /**
     * This list is passed to UserInfoPuller as the set of profile fields to pull for each batch.
     */
    List<String> memberInfoFields = new ArrayList<String>() {{
        // The server's names for these columns, as ChatRoomMemberCache pulls them.
        add("nick_name");
        add("data1");
        add("data2");
        add("data4");
    }};

    /**
     * 添加listener
     */
    public void addListener(MemberInfosCallback memberInfosCallback) {
        mListeners.add(memberInfosCallback);
    }

    /**
     * 移除listener
     */
    public boolean removeListener(MemberInfosCallback memberInfosCallback) {
        return mListeners.remove(memberInfosCallback);
    }

    /**
     * Hands the map to the main thread. Listeners registered when the task runs are the ones
     * notified, not those present when this was called.
     */
    void notifyListeners(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        mMainHandler.post(new NotifyMemberInfosTask(this, infos));
    }
}
