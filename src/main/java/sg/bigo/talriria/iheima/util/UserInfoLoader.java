/*
 * Singleton that turns uids into contact structs for callers that pass a callback. requestUserInfo
 * tries the contact-helper and chat-room member caches, then registers the callback weakly under
 * its uid and schedules a batch task. The batch reads the local contact store, answers uids with
 * fresh data, and pulls the rest from the server, using a pending set so no uid is in two pulls at
 * once. Queued callbacks are removed when answered and run on the main thread; immediate cache
 * hits are answered on the caller's thread. One lock object guards the shared maps.
 */
package sg.bigo.talriria.iheima.util;

import android.text.TextUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStatus;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.MemberInfoCache;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class UserInfoLoader {
    public interface UserInfoCallback {
        void onGetUserInfo(ContactInfoStruct info);
    }

    /**
     * Each run reads the uids currently keyed in callbacksByUid; entries leave that map only
     * through notifyCallbacks.
     */
    private Runnable batchFetchTask;
    private Context appContext;
    /**
     * Guarded by lock. An entry exists while a lookup for that uid is outstanding, and a second
     * request for the uid just appends to it without rescheduling the batch.
     */
    private HashMap<Integer, List<WeakReference<UserInfoCallback>>> callbacksByUid;
    /**
     * Stale local structs, kept so requestUserInfo can answer at once while a pull is under way;
     * each uid is removed when its pull finishes or fails.
     */
    private HashMap<Integer, ContactInfoStruct> contactCache;
    private static UserInfoLoader instance;
    private Handler mainHandler;
    private Object lock;
    private static final String logTag;
    /**
     * Uids whose server pull is in flight; guarded by lock.
     */
    private Set<Integer> pendingUids;

    static {
        logTag = UserInfoLoader.class.getSimpleName();
    }

    private UserInfoLoader() {
        super();
        this.callbacksByUid = new HashMap<>(100);
        this.lock = new Object();
        this.pendingUids = new HashSet<>();
        // Bound to the main looper, so notifier runnables posted here run callbacks on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.contactCache = new HashMap<>(100);
        // serves all uids requested since the last run: fresh local data first, the rest is pulled
        this.batchFetchTask = new Runnable() {
            @Override
            public void run() {
                List<Integer> uids;
                // Keys are copied under the lock, so the slow local query and the pull below run
                // without holding it.
                synchronized(UserInfoLoader.this.lock) {
                    int size = UserInfoLoader.this.callbacksByUid.size();
                    if(size == 0) {
                        return;
                    }

                    uids = new ArrayList<>(size);
                    Iterator<Integer> keyIterator = UserInfoLoader.this.callbacksByUid.keySet().iterator();
                    while(keyIterator.hasNext()) {
                        Integer key = keyIterator.next();
                        uids.add(key);
                    }
                }

                List localInfos = ContactInfoUtils.getFullContactInfos(UserInfoLoader.this.appContext, uids);
                List freshUids = new ArrayList();
                if(localInfos != null && localInfos.size() > 0) {
                    Iterator infoIterator = localInfos.iterator();
                    List staleInfos = new ArrayList(localInfos.size());
                    while(true) {
                        if(!infoIterator.hasNext()) {
                            break;
                        }

                        ContactInfoStruct info = (ContactInfoStruct)infoIterator.next();
                        // Fresh struct: its callbacks are answered and removed, it is written back
                        // to the caches, and its uid leaves the pull list.
                        if(UserInfoLoader.isPulledTimeValid(info.pulledTimestamp)) {
                            UserInfoLoader.this.notifyCallbacks(info.uid, info);
                            syncMemberInfo(info);
                            uids.remove(Integer.valueOf(info.uid));
                            if(DebugFlags.isDebug) {
                                freshUids.add(Integer.valueOf(info.uid));
                            }

                            continue;
                        }

                        // Stale struct: kept in contactCache and sent to the current callbacks as
                        // provisional data without removing them, so they are called again when
                        // the pull settles.
                        staleInfos.add(info);
                        UserInfoLoader.this.contactCache.put(info.uid, info);
                    }

                    if(DebugFlags.isDebug) {
                        Logger.v("TAG", "");
                    }

                    UserInfoLoader.this.dispatchToCallbacks(staleInfos);
                }

                if(DebugFlags.isDebug) {
                    Logger.v("TAG", "");
                }

                int index = 0;
                if(uids.size() == 0) {
                    return;
                }

                synchronized(UserInfoLoader.this.lock) {
                    // Uids an earlier batch is already pulling are dropped; their callbacks stay
                    // in the map and are answered by that pull, because notifyCallbacks looks up
                    // the uid only when the result arrives.
                    uids.removeAll(UserInfoLoader.this.pendingUids);
                    UserInfoLoader.this.pendingUids.addAll(uids);
                }

                final int[] pullUids = new int[uids.size()];
                Iterator<Integer> uidIterator = uids.iterator();
                int position = 0;
                while(uidIterator.hasNext()) {
                    pullUids[position] = uidIterator.next().intValue();
                    ++position;
                }

                if(DebugFlags.isDebug) {
                    Logger.v("TAG", "");
                }

                try {
                    ContactInfoPuller.getInstance(null).pullUsersByNames(pullUids, UserInfoKeys.defaultFields, new ContactInfoPuller.PullCallback() {
                        @Override
                        public void onPullDone(HashMap<Integer, ContactInfoStruct> uid2Info) {
                            synchronized(UserInfoLoader.this.lock) {
                                // Pending marks are cleared first, so a request for these uids
                                // made after this point can start a new pull.
                                UserInfoLoader.this.removePending(pullUids);
                                for(int uid : pullUids) {
                                    // A null result map still answers every pulled uid, with null.
                                    if(uid2Info == null) {
                                        UserInfoLoader.this.notifyCallbacks(uid, null);
                                    }
                                    else {
                                        ContactInfoStruct info = uid2Info.get(Integer.valueOf(uid));
                                        UserInfoLoader.this.notifyCallbacks(uid, info);
                                        if(info != null) {
                                            UserInfoLoader.syncMemberInfo(info);
                                        }
                                    }

                                    // The provisional copy goes, so later requests no longer
                                    // receive stale data for this uid.
                                    UserInfoLoader.this.contactCache.remove(Integer.valueOf(uid));
                                }
                            }
                        }

                        @Override
                        public void onPullFailed() {
                            // On failure every waiting callback gets null, with the same cleanup
                            // as a finished pull.
                            UserInfoLoader.this.removePending(pullUids);
                            for(int uid : pullUids) {
                                UserInfoLoader.this.notifyCallbacks(uid, null);
                                UserInfoLoader.this.contactCache.remove(Integer.valueOf(uid));
                            }
                        }
                    });
                }
                catch(YYServiceUnboundException e) {
                    e.printStackTrace();
                    // Service not bound: handled like a failed pull, each pulled uid answered with
                    // null.
                    int length = pullUids.length;
                    while(index < length) {
                        UserInfoLoader.this.notifyCallbacks(pullUids[index], null);
                        UserInfoLoader.this.contactCache.remove(Integer.valueOf(pullUids[index]));
                        ++index;
                    }

                    UserInfoLoader.this.removePending(pullUids);
                }
            }
        };
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls share one instance; appContext
     * stays null until init, and the batch task passes it to the local contact query.
     */
    public static synchronized UserInfoLoader getInstance() {
        if(UserInfoLoader.instance == null) {
            UserInfoLoader.instance = new UserInfoLoader();
        }

        return UserInfoLoader.instance;
    }

    public final void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Checks the contact helper's struct first and returns it only if pulled within the freshness
     * window; a stale one triggers getContactInfo for the uid but is not returned. Next the
     * chat-room member cache is tried and its entry converted into a partial contact struct. Null
     * means neither cache had usable data.
     */
    public static ContactInfoStruct getContactInfoFromCache(int uid) {
        ContactInfoStruct cis = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
        Logger.i(UserInfoLoader.logTag, "getContactInfoStructFromCache uid: " + uid + " , cis: " + cis);
        if(cis != null) {
            if(UserInfoLoader.isPulledTimeValid(cis.pulledTimestamp)) {
                Logger.v("TAG", "");
                return cis;
            }

            Logger.w(UserInfoLoader.logTag, "#1 getUserInfoFromCache get cache from contact info cache but pulled timestamp invalid. uid:" + uid + ", pulledtime:" + cis.pulledTimestamp + ", curTime:" + System.currentTimeMillis());
            ContactInfoHelper.getInstance().getContactInfo(uid);
        }

        SimpleChatRoomMemberInfoStruct scrmis = ChatRoomMemberCache.getInstance().getMemberInfo(uid, false);
        Logger.i(UserInfoLoader.logTag, "getChatRoomMemberInfos uid: " + uid + " , scrmis: " + scrmis);
        if(scrmis != null) {
            Logger.v("TAG", "");
            ContactInfoStruct cisTmp = new ContactInfoStruct();
            cisTmp.name = scrmis.name;
            cisTmp.headIconUrl = scrmis.headUrl;
            cisTmp.headIconUrlBig = scrmis.bigHeadIconUrl;
            // The member struct's numeric gender is turned back into text; syncMemberInfo reverses
            // this with parseGender.
            cisTmp.gender = String.valueOf(scrmis.gender);
            cisTmp.uid = scrmis.uid;
            cisTmp.huanjuId = scrmis.displayId;
            cisTmp.signature = scrmis.signature;
            cisTmp.contactStatus = new ContactStatus();
            cisTmp.contactStatus.familyGid = scrmis.familyGid;
            return cisTmp;
        }

        return null;
    }

    public final void requestUserInfo(int uid, UserInfoCallback callback) {
        Logger.v("TAG", "");
        if(callback != null) {
            // Uid 0 is answered at once with null and never queued.
            if(uid == 0) {
                callback.onGetUserInfo(null);
                return;
            }

            ContactInfoStruct info = UserInfoLoader.getContactInfoFromCache(uid);
            if(info != null) {
                callback.onGetUserInfo(info);
                return;
            }

            // A stale provisional struct is handed over now, but the callback is still registered
            // below, so the caller is called again once the pull settles.
            info = this.contactCache.get(Integer.valueOf(uid));
            if(info != null) {
                callback.onGetUserInfo(info);
            }

            synchronized(this.lock) {
                List<WeakReference<UserInfoCallback>> uidCallbacks = this.callbacksByUid.get(Integer.valueOf(uid));
                // An existing list means a batch or pull for this uid is still outstanding and
                // will notify the whole list, including this callback.
                if(uidCallbacks != null) {
                    uidCallbacks.add(new WeakReference<>(callback));
                    return;
                }

                uidCallbacks = new ArrayList<>(5);
                uidCallbacks.add(new WeakReference<>(callback));
                this.callbacksByUid.put(uid, uidCallbacks);
            }

            // coalesce requests arriving close together into one batch
            MainHandler.get().removeCallbacks(this.batchFetchTask);
            // Each new uid pushes the batch back to 100 ms from now, so a burst of requests ends
            // in one run.
            MainHandler.get().postDelayed(this.batchFetchTask, 0x64);
        }
    }

    /**
     * On a cache miss this pulls the single uid straight away, bypassing the batch, the shared
     * maps and contactCache, and holds the callback strongly.
     */
    public final void fetchUserInfo(final int uid, final UserInfoCallback callback) {
        Logger.v("TAG", "");
        if(callback != null) {
            if(uid == 0) {
                callback.onGetUserInfo(null);
                return;
            }

            ContactInfoStruct info = UserInfoLoader.getContactInfoFromCache(uid);
            if(info != null) {
                callback.onGetUserInfo(info);
                return;
            }

            try {
                // The one-slot holder is cleared after the first answer, so the pull callbacks
                // invoke the caller at most once.
                final UserInfoCallback[] callbackHolder = new UserInfoCallback[]{callback};
                final int[] uids = new int[]{uid};
                ContactInfoPuller.getInstance(null).pullUsersByNames(uids, UserInfoKeys.defaultFields, new ContactInfoPuller.PullCallback() {
                    @Override
                    public void onPullDone(HashMap<Integer, ContactInfoStruct> uid2Info) {
                        ContactInfoStruct info = uid2Info == null ? null : uid2Info.get(Integer.valueOf(uid));
                        if(callbackHolder[0] != null) {
                            callbackHolder[0].onGetUserInfo(info);
                            callbackHolder[0] = null;
                        }
                    }

                    @Override
                    public void onPullFailed() {
                        Logger.e(UserInfoLoader.logTag, "uid: " + uid + " pull user info failure!");
                        if(callbackHolder[0] != null) {
                            callbackHolder[0].onGetUserInfo(null);
                            callbackHolder[0] = null;
                        }
                    }
                });
            }
            catch(YYServiceUnboundException e) {
                e.printStackTrace();
                callback.onGetUserInfo(null);
            }
        }
    }

    // data pulled within the last 20 minutes, and not in the future, counts as fresh
    private static boolean isPulledTimeValid(long pulledTime) {
        long now = System.currentTimeMillis();
        // With pulledTime 1,000,000 and now 2,200,000 the difference is exactly 1,200,000, so the
        // data is already stale.
        if(now - pulledTime >= 1200000) {
            return false;
        }
        else if(pulledTime > now) {
            return false;
        }

        return true;
    }

    /**
     * Removing the list under the lock means each registered callback gets this answer once and
     * any later request starts a new wait; the post happens outside the lock.
     */
    private void notifyCallbacks(int uid, ContactInfoStruct info) {
        List callbacks;
        synchronized(this.lock) {
            callbacks = this.callbacksByUid.remove(Integer.valueOf(uid));
        }

        if(callbacks != null) {
            this.mainHandler.post(new SingleUidNotifier(this, callbacks, info));
        }
    }

    /**
     * Stores the struct in the member info cache, as a member struct carrying the same pulled
     * time, and in the contact helper.
     */
    private static void syncMemberInfo(ContactInfoStruct info) {
        if(info != null) {
            SimpleChatRoomMemberInfoStruct memberInfoStruct = new SimpleChatRoomMemberInfoStruct();
            memberInfoStruct.name = info.name;
            memberInfoStruct.headUrl = info.headIconUrl;
            memberInfoStruct.bigHeadIconUrl = info.headIconUrlBig;
            memberInfoStruct.gender = UserInfoLoader.parseGender(info.gender);
            memberInfoStruct.uid = info.uid;
            memberInfoStruct.displayId = info.huanjuId;
            memberInfoStruct.signature = info.signature;
            if(info.contactStatus != null) {
                memberInfoStruct.familyGid = info.contactStatus.familyGid;
            }

            memberInfoStruct.pulledTime = info.pulledTimestamp;
            HashMap<Integer, SimpleChatRoomMemberInfoStruct> members = new HashMap<>();
            members.put(Integer.valueOf(memberInfoStruct.uid), memberInfoStruct);
            MemberInfoCache.getInstance().putMembers(((Map)members));
            ContactInfoHelper.getInstance().putContactInfo(info);
        }
    }

    /**
     * Gathers under the lock the current callback lists for the given structs' uids without
     * removing them, and posts one batch notifier if any were found. The lists are shared, not
     * copied, so callbacks appended before the notifier runs are included.
     */
    private void dispatchToCallbacks(List ciss) {
        Map callbacksByUid = new HashMap();
        synchronized(this.lock) {
            Iterator infoIterator = ciss.iterator();
            while(true) {
                List uidCallbacks;
                if(!infoIterator.hasNext()) {
                    break;
                }

                ContactInfoStruct info = (ContactInfoStruct)infoIterator.next();
                uidCallbacks = this.callbacksByUid.get(Integer.valueOf(info.uid));
                if(uidCallbacks != null) {
                    if(uidCallbacks.size() <= 0) {
                        continue;
                    }

                    callbacksByUid.put(Integer.valueOf(info.uid), uidCallbacks);
                    continue;
                }
            }
        }

        if(callbacksByUid.size() != 0) {
            this.mainHandler.post(new BatchUidNotifier(this, ciss, callbacksByUid));
        }
    }

    private void removePending(int[] uids) {
        synchronized(this.lock) {
            int length = uids.length;
            int i = 0;
            while(i < length) {
                // The int is boxed to Integer, so Set.remove(Object) removes that uid.
                this.pendingUids.remove(uids[i]);
                ++i;
            }
        }
    }

    /** The contact struct's gender text as the member struct's number; blank or unreadable is 0. */
    static int parseGender(String gender) {
        try {
            return TextUtils.isEmpty(gender) ? 0 : Integer.parseInt(gender.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
