/*
 * Serves contact and group data to the UI from the in-memory ContactCache and refreshes that cache
 * in the background. Each async lookup returns the cached value at once. It then posts a task to
 * the query handler, which reads the local database, stores what it finds and posts the result to
 * the main thread through a ResultCallback. Contact uids that the database lacks are queued in
 * pendingUids and fetched in one remote pull after 500 ms of quiet; pulled data goes into the
 * cache and is announced to PullDoneListeners on the main thread. Display names combine the
 * contact with the member entry of a cached group.
 */
package sg.bigo.talriria.iheima.contactinfo;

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

import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class ContactInfoHelper {
    public Context context;
    /**
     * Read by PullDoneDispatcher on the main thread; add and remove go straight to this plain
     * HashSet.
     */
    HashSet<PullDoneListener> pullListeners;
    /**
     * Main-thread handler that delivers every ResultCallback and the pull-done dispatch.
     */
    private Handler mainHandler;
    /**
     * Uids that missed the local database and wait for the next remote pull. ContactQueryTask
     * fills it and pullRunnable drains it, both under lock. Because it is a set, a uid queued
     * twice is pulled once.
     */
    private Set<Integer> pendingUids = Collections.synchronizedSet(new HashSet());
    /**
     * Each entry is removed from the group cache after every pull, whether it succeeds or fails.
     */
    private Set<Integer> failedUids = Collections.synchronizedSet(new HashSet());
    /**
     * Pulls the queued uids in one batch on the pull handler. The snapshot and the clear happen
     * together under lock, so a uid queued during the pull lands in the next batch.
     */
    private Runnable pullRunnable = new Runnable() {
        @Override public void run() {
            int[] uids;
            synchronized (lock) {
                int uidCount = pendingUids.size();
                // Nothing is queued, for example on a second run after an earlier one drained the
                // set, so no pull is made.
                if (uidCount == 0) {
                    return;
                }
                uids = new int[uidCount];
                int idx = 0;
                for (int uid : pendingUids) {
                    uids[idx++] = uid;
                }
                pendingUids.clear();
            }
            try {
                ContactInfoPuller.getInstance(context)
                        .pullUsersByUids(uids, new ContactInfoPuller.PullCallback() {
                            @Override public void onPullDone(HashMap<Integer, ContactInfoStruct> map) {
                                // A null or empty map leaves the cache untouched, but listeners
                                // are still given that map.
                                if (map != null && !map.isEmpty()) {
                                    ContactInfoHelper.putContactInfos(map);
                                }
                                synchronized (lock) {
                                    for (Integer failedUid : failedUids) {
                                        ContactInfoHelper.removeGroupInfo(failedUid);
                                    }
                                }
                                // Listeners run on the main thread; a failed pull reaches no
                                // listener.
                                mainHandler.post(new PullDoneDispatcher(ContactInfoHelper.this, map));
                            }

                            @Override public void onPullFailed() {
                                synchronized (lock) {
                                    for (Integer failedUid : failedUids) {
                                        ContactInfoHelper.removeGroupInfo(failedUid);
                                    }
                                }
                            }
                        });
            } catch (YYServiceUnboundException e) {
                // The drained uids are not requeued here; they are pulled again only when a later
                // lookup misses and queues them.
                e.printStackTrace();
            }
        }
    };


    public interface PullDoneListener {
        void onPullDone(HashMap<Integer, ContactInfoStruct> map);
    }

    private ContactInfoHelper() {
        pullListeners = new HashSet<PullDoneListener>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static volatile ContactInfoHelper instance;
    /**
     * Serves as the monitor for creating the singleton and as the guard for pendingUids and
     * failedUids.
     */
    private static byte[] lock = new byte[0];

    /**
     * The volatile field and the second null check under lock make concurrent first calls create a
     * single instance.
     */
    public static ContactInfoHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ContactInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set this before any load call, because the query tasks and name building use this context.
     */
    public final void setContext(Context c) {
        context = c;
    }

    public final void addPullListener(PullDoneListener listener) {
        pullListeners.add(listener);
    }

    public final boolean removePullListener(PullDoneListener listener) {
        return pullListeners.remove(listener);
    }


    /**
     * Keys of groupMap are group sids, as putGroupInfo stores them.
     */
    public static GroupInfo removeGroupInfo(int groupId) {
        return ContactCache.getInstance().groupMap.remove(groupId);
    }

    public static void putGroupInfo(GroupInfo info) {
        ContactCache cache = ContactCache.getInstance();
        // A null info is ignored.
        if (info != null) {
            cache.groupMap.put(info.sid, info);
        }
    }

    public static GroupInfo getGroupInfo(int groupId) {
        return ContactCache.getInstance().groupMap.get(groupId);
    }

    public final GroupInfo loadGroupInfo(int groupId, ResultCallback<GroupInfo> callback) {
        return loadGroupInfoAsync(groupId, callback, "");
    }

    /**
     * Returns the cached group, possibly null, right away; the database result arrives later
     * through callback. The callback is invoked unconditionally, so it must be non-null.
     */
    public final GroupInfo loadGroupInfoAsync(int groupId, ResultCallback<GroupInfo> callback, String tag) {
        GroupInfo cachedInfo = getGroupInfo(groupId);
        MainHandler.getQueryHandler().post(new GroupQueryTask(context, groupId, callback, tag));
        return cachedInfo;
    }

    /**
     * Runs on the query handler thread: reads one group row, caches it when found, and always
     * posts the outcome, null included, to the main thread.
     */
    final class GroupQueryTask implements Runnable {

        GroupInfo result = null;
        private Context context;
        private int groupId;
        ResultCallback<GroupInfo> callback;
        String tag;

        public GroupQueryTask(Context context2, int groupId2, ResultCallback<GroupInfo> callback2, String tag2) {
            context = context2;
            groupId = groupId2;
            callback = callback2;
            tag = tag2;
        }

        public final void run() {
            // A groupId of 0 skips the database read, so the callback gets null.
            if (groupId != 0) {
                result = GroupDBUtils.getGroupBySid(context, groupId);
                if (result != null) {
                    putGroupInfo(result);
                }
            }
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    callback.onResult(result, tag);
                }
            });
        }
    }



    /**
     * Builds a name from the cache only, with no database access. The own uid gets the raw contact
     * name. A groupId other than 0 and -1 needs both the contact and the group cached, and prefers
     * the member's group data. Any other groupId gets the contact name through AvatarLoader. Each
     * cache miss yields an empty string.
     */
    public final String getDisplayName(int groupId, int uid, int selfUid) {
        if (uid == selfUid) {
            ContactInfoStruct me = getCachedContactInfo(uid);
            if (me != null) {
                return me.name;
            }
            return "";
        } else if (groupId != 0 && groupId != -1) {
            ContactInfoStruct member2 = getCachedContactInfo(uid);
            if (member2 != null) {
                GroupInfo group = getGroupInfo(groupId);
                if (group != null) {
                    // A cached group without a member map falls through to an empty string, as
                    // does a missing group.
                    if (group.uidGroupUserInfoMap != null) {
                        GroupUserInfo gInfo = group.uidGroupUserInfoMap.get(uid);
                        if (gInfo != null) {
                            return AvatarLoader.getDisplayName(context, member2.email, member2.name, gInfo.location, gInfo.remark);
                        }
                        // The uid is not in the group's member map, so the name is built without
                        // the group's location and remark.
                        return AvatarLoader.getDisplayName(context, member2.name);
                    }
                }
                return "";
            }
            return "";
        } else {
            ContactInfoStruct user = getCachedContactInfo(uid);
            if (user != null) {
                return AvatarLoader.getDisplayName(context, user.name);
            }
            return "";
        }
    }


    public final String getDisplayNameAsync(int groupId, int uid, int selfUid, ResultCallback<String> callback) {
        return fetchDisplayName(groupId, uid, selfUid, callback, "");
    }
    /**
     * Returns the synchronous getDisplayName value, then recomputes the name asynchronously along
     * the same three cases. The recomputed name goes to callback on the main thread; callback may
     * be null. The callback can carry a different value from the return, for example an empty
     * string now and the real name once the database read finishes.
     */
    public final String fetchDisplayName(final int groupId, final int uid, final int selfUid,
            final ResultCallback<String> callback, final String tag) {
        String displayName = getDisplayName(groupId, uid, selfUid);
        if (uid == selfUid) {
            loadContactInfoAsync(uid, new ResultCallback<ContactInfoStruct>() {
                public final void onResult(ContactInfoStruct data, String tag) {
                    String name = "";
                    if (data != null) {
                        name = data.name;
                    }
                    if (callback != null) {
                        callback.onResult(name, tag);
                    }
                }
            }, tag);
        } else if(groupId != 0 && groupId != -1) {
            // With the contact cached only the group needs loading; otherwise ContactNameCallback
            // loads the contact first and then the group.
            final ContactInfoStruct struct = getCachedContactInfo(uid);
            if(struct != null) {
                loadGroupInfoAsync(groupId, new ResultCallback<GroupInfo>() {
                    public final void onResult(GroupInfo data, String tag) {
                        String name = "";
                        // A missing group or member map gives an empty name, as in getDisplayName.
                        if (data != null && data.uidGroupUserInfoMap != null) {
                            GroupUserInfo gInfo = data.uidGroupUserInfoMap.get(uid);
                            if (gInfo != null) {
                                name = AvatarLoader.getDisplayName(context, struct.email, struct.name, gInfo.location, gInfo.remark);
                            } else {
                                name = AvatarLoader.getDisplayName(context, struct.name);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(name, tag);
                        }
                    }

                }, tag);
            } else {
                loadContactInfoAsync(uid, new ContactNameCallback(this, groupId, uid, callback), tag);
            }
        } else {
            loadContactInfoAsync(uid, new ResultCallback<ContactInfoStruct>() {
                public final void onResult(ContactInfoStruct data, String tag) {
                    String name = "";
                    if (data != null) {
                        name = AvatarLoader.getDisplayName(context, data.name);
                    }
                    if (callback != null) {
                        callback.onResult(name, tag);
                    }
                }

            }, tag);
        }
        return displayName;
    }

    public static ContactInfoStruct getContactInfo(int uid) {
        return ContactCache.getInstance().getContactInfo(uid);
    }

    public static void putContactInfo(ContactInfoStruct info) {
        ContactCache cache = ContactCache.getInstance();
        Logger.v("TAG", "");
        if (info != null) {
            cache.putContactInfo(info.uid, info);
        }
    }

    /**
     * Stores info under the given uid rather than info.uid, and does not check info for null.
     */
    public static void putContactInfoById(int uid, ContactInfoStruct info) {
        ContactCache.getInstance().putContactInfo(uid, info);
    }

    public static void putContactInfos(Map<Integer, ContactInfoStruct> infos) {
        ContactCache cache = ContactCache.getInstance();
        // The whole map goes to the cache in one call; a null map is ignored.
        if (infos != null) {
            cache.updateContacts(infos);
        }
    }

    @Deprecated public static ContactInfoStruct getCachedContactInfo(int uid) {
        return ContactCache.getInstance().getContactInfo(uid);
    }

    /**
     * Reads the database synchronously, blocking the calling thread. A hit is cached; a miss is
     * not queued for a remote pull.
     */
    public final ContactInfoStruct loadContactInfo(int uid) {
        ContactInfoStruct cachedInfo = ContactInfoUtils.getContactInfo(context, uid);
        if (cachedInfo != null) {
            putContactInfo(cachedInfo);
        }
        return cachedInfo;
    }

    public final ContactInfoStruct loadContactInfoAsync(int uid, ResultCallback<ContactInfoStruct> callback, String tag) {
        return queryContactInfo(uid, callback, tag, false);
    }

    /** The form most callers use: the cached struct now, the loaded one later through callback. */
    public final ContactInfoStruct queryContactInfo(int uid, ResultCallback<ContactInfoStruct> callback, String tag) {
        return queryContactInfo(uid, callback, tag, false);
    }

    /**
     * The replace flag makes ContactQueryTask store its result even when it compares equal to the
     * cached one; both public forms pass false.
     */
    private ContactInfoStruct queryContactInfo(int uid, ResultCallback<ContactInfoStruct> callback, String tag, boolean replace) {
        ContactInfoStruct cachedInfo = getCachedContactInfo(uid);
        MainHandler.getQueryHandler().post(new ContactQueryTask(context, uid, callback, tag, replace));
        return cachedInfo;
    }


    /**
     * Runs on the query handler thread. A database hit is cached and delivered. A miss on a
     * non-zero uid is queued for the remote pull and delivered as null; the pulled data is later
     * announced to PullDoneListeners rather than to this callback.
     */
    final class ContactQueryTask implements Runnable {

        private Context context;

        private int uid;
        ResultCallback<ContactInfoStruct> callback;
        String tag;
        ContactInfoStruct result;
        private ContactInfoStruct cachedInfo;
        private boolean forceUpdate;

        public ContactQueryTask(Context context2, int uid2, ResultCallback<ContactInfoStruct> callback2, String tag2, boolean replace) {
            context = context2;
            uid = uid2;
            callback = callback2;
            tag = tag2;
            forceUpdate = replace;
        }

        public final void run() {
            result = ContactInfoUtils.getContactInfo(context, uid);
            if (result != null) {
                // The result is stored when nothing was cached to compare with, when compareWith
                // reports a difference, or when forceUpdate is set. Otherwise the method returns
                // before posting, and the callback is not invoked.
                if (cachedInfo == null || result.compareWith(cachedInfo) != 0 || forceUpdate) {
                    putContactInfo(result);
                } else {
                    return;
                }
            } else if (uid != 0) {
                synchronized (ContactInfoHelper.lock) {
                    if (!pendingUids.contains(uid)) {
                        pendingUids.add(uid);
                    }
                }
                // Removing before reposting debounces the pull. For example, lookups that miss at
                // 0, 200 and 400 ms push the single pull to 900 ms, and that pull carries all
                // three uids.
                MainHandler.getPullHandler().removeCallbacks(pullRunnable);
                MainHandler.getPullHandler().postDelayed(pullRunnable, 500);
            }
            mainHandler.post(new Runnable() {
                public final void run() {
                    callback.onResult(result, tag);
                }
            });
        }

        public final String toString() {
            return "ContactInfoHelper#QueryContactInfoStructTask";
        }
    }


    /**
     * Gathers contacts for a list of uids: cached ones first in list order, then the rest from one
     * database query appended after them. The result order can therefore differ from uids, and
     * uids with no data are simply absent. Database results are not put in the cache, and a null
     * uids list delivers an empty list.
     */
    public final class ContactListQueryTask implements Runnable {

        private Context context;
        private List<Integer> uids;
        ResultCallback<List<ContactInfoStruct>> callback;
        String tag;

        public ContactListQueryTask(Context context2, List<Integer> uids2,
                ResultCallback<List<ContactInfoStruct>> callback2, String tag2) {
            context = context2;
            uids = uids2;
            callback = callback2;
            tag = tag2;
        }

        public final void run() {
            final List<ContactInfoStruct> results = new ArrayList();
            List<Integer> leftUids = new ArrayList();
            if (uids != null) {
                for (Integer uid : uids) {
                    ContactInfoStruct cachedInfo = getCachedContactInfo(uid);
                    if (cachedInfo != null) {
                        results.add(cachedInfo);
                    } else {
                        leftUids.add(uid);
                    }
                }
            }
            if (!leftUids.isEmpty()) {
                List<ContactInfoStruct> fetchedInfos = ContactInfoUtils.getContactInfos(context, leftUids);
                if (fetchedInfos != null && !fetchedInfos.isEmpty()) {
                    results.addAll(fetchedInfos);
                }
            }
            mainHandler.post(new Runnable() {
                public final void run() {
                    callback.onResult(results, tag);
                }
            });
        }
    }


    /**
     * For single lookups data is null when nothing was found; tag is passed back unchanged from
     * the call that started the load.
     */
    public interface ResultCallback<T> {
        void onResult(T data, String tag);
    }

    /** The name most callers give the result callback. */
    public interface ContactCallback<T> extends ResultCallback<T> {
    }
}
