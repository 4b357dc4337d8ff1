/*
 * Fetches user profiles from the user service through a single process-wide instance. Each pull
 * method packs uids into an int array, picks a field set and hands UserServiceOutlets a callback
 * object from this package. The callbacks read back this object's context and main-looper handler.
 * queryUnknownUsers drives a PullRequest through slices of 20 uids, with PartialPullCallback
 * issuing each next slice via pullUsersInBatches. handleBuddyVersions compares server versions
 * with local ones and triggers refresh or new-contact fetches.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.LongResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class UserInfoPuller {

    private static final String TAG = "talriria-app";

    /**
     * Result callback for user-info pulls; the runnable-based callbacks invoke it on the main
     * thread.
     */
    public static interface UserInfoListener {
        public void onFailed();

        public void onUserInfo(HashMap<Integer, ContactInfoStruct> users);
    }

    /**
     * Mutable state of a sliced pull. queryUnknownUsers resets it and PartialPullCallback advances
     * it, so the caller fills only requestUids and listener, and may set state to STATE_CANCELLED
     * to stop it.
     */
    public static class PullRequest {
        public static final int STATE_ACTIVE = 0;
        public static final int STATE_CANCELLED = 1;

        public int state;
        /**
         * Start of the slice currently being fetched, moved on by 20 after each reply.
         */
        public int startIdx;
        /**
         * requestUids.size() captured when the query starts; the loop ends once startIdx reaches
         * it.
         */
        public int listSize;
        public List<Integer> requestUids;
        public HashMap<Integer, ContactInfoStruct> result;
        public UserInfoListener listener;
    }

    public static interface VersionListener {
        public void onFailed();

        public void onVersions(HashMap<Integer, Integer> versions);
    }

    public static interface ContactListListener {
        public void onFailed();

        public void onContactList(List<ContactInfoStruct> contacts, int versions[]);
    }

    /**
     * Package-visible so callbacks can reach them: context feeds ContactJsonUtil and broadcasts,
     * and handler posts results.
     */
    Context context;
    Handler handler;
    private static UserInfoPuller sInstance;

    /**
     * Lazily creates the singleton under the class lock; only the context from the first call is
     * kept, and later arguments are ignored.
     */
    public static UserInfoPuller getInstance(Context cx) {
        if (sInstance == null) {
            synchronized (UserInfoPuller.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoPuller(cx);
                }
            }
        }
        return sInstance;
    }

    private UserInfoPuller(Context cx) {
        context = cx;
        // Bound to the main looper, so every runnable posted by the callbacks runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    private static final int BATCH_SIZE = 20; // how many uids batched in one request

    /**
     * Fetches one slice through pullUsers with a PartialPullCallback. An empty slice sends
     * nothing, and an unbound service only prints the exception, leaving the request with no
     * further callback from this slice.
     */
    void pullUsersInBatches(Collection<Integer> users, PullRequest request) {
        if (!users.isEmpty()) {
            try {
                pullUsers(users, new PartialPullCallback(this, request));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets result, startIdx, listSize and state before sending the first slice of at most
     * BATCH_SIZE uids. With an empty uid list no fetch is made and the listener is not called from
     * here.
     */
    public void queryUnknownUsers(PullRequest request) {
        request.result = new HashMap<Integer, ContactInfoStruct>();
        request.startIdx = 0;
        request.listSize = request.requestUids.size();
        request.state = PullRequest.STATE_ACTIVE;

        if (!request.requestUids.isEmpty()) {
            LogUtil.w(TAG, "query unknown users:" + request.requestUids);
            int endIdx = (request.startIdx + BATCH_SIZE) > request.listSize ? request.listSize
                    : (request.startIdx + BATCH_SIZE);
            pullUsersInBatches(request.requestUids.subList(request.startIdx, endIdx), request);
        }
    }

    /**
     * Copies the collection into an int array in iteration order; a null element fails on
     * unboxing.
     */
    public void pullUsers(Collection<Integer> users, UserInfoListener lsn)
            throws YYServiceUnboundException {
        int uids[] = new int[users.size()];
        int i = 0;
        for (Integer u : users) {
            uids[i++] = u;
        }
        pullUsersByIds(uids, lsn);
    }

    public void pullUsersByIds(int[] uids, UserInfoListener lsn)
            throws YYServiceUnboundException {
        if (DebugFlags.DEBUG)
            LogUtil.i(TAG, "pull user for uids:" + Arrays.toString(uids));
        // basicFields replies go through CacheUserInfoCallback, which also writes them into
        // UserCacheManager.
        UserServiceOutlets.fetchUserInfos(uids, UserInfoKeys.basicFields, new CacheUserInfoCallback(
                this, lsn));
    }

    /**
     * Fetches only the given fields through fetchUserInfosNoDB, with UserListCallback delivering
     * the map.
     */
    public void pullUsersWithFields(int[] uids, List<String> fields, UserInfoListener lsn)
            throws YYServiceUnboundException {
        if (DebugFlags.DEBUG)
            LogUtil.i(TAG, "pull user for uids:" + Arrays.toString(uids));
        UserServiceOutlets.fetchUserInfosNoDB(uids, fields,
                new UserListCallback(this, lsn));
    }

    public void pullUserVersions(Collection<Integer> users, VersionListener lsn)
            throws YYServiceUnboundException {
        int uids[] = new int[users.size()];
        int i = 0;
        for (Integer u : users) {
            uids[i++] = u;
        }
        pullUserVersionsByIds(uids, lsn);
    }

    public void pullUserVersionsByIds(int[] uids, VersionListener lsn)
            throws YYServiceUnboundException {
        if (DebugFlags.DEBUG)
            LogUtil.i(TAG, "pull user versions for uids:" + Arrays.toString(uids));
        UserServiceOutlets.fetchUserInfosByUid(uids, new VersionCallback(this, lsn));
    }

    public void pullOfficialUsers(UserInfoListener lsn) throws YYServiceUnboundException {
        if (DebugFlags.DEBUG)
            LogUtil.i(TAG, "pullOfficialUser.");
        UserServiceOutlets.fetchOfficialUserInfos(UserInfoKeys.basicFields,
                new OfficialUsersCallback(this, lsn));
    }

    public static interface ContactQueryListener {
        public void onContacts(String keyword, int errCode, ContactInfoStruct[] contacts);

        public void onFailed();
    }

    public void pullContactsByPhone(String key, ContactQueryListener lsn)
            throws YYServiceUnboundException {
        UserServiceOutlets.searchUsers(key, new ContactQueryCallback(this, lsn, key));
    }

    public static interface UidQueryListener {
        public void onResult(String displayName);

        public void onError(int reason);
    }

    public void queryPhoneOfUser(int uid, UidQueryListener callback)
            throws YYServiceUnboundException {
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("current_phone");
        UserServiceOutlets.fetchUserInfos(new int[] {
                uid
        }, fields, new PhoneOfUserCallback(this, uid, callback));
    }

    /**
     * Sends the number as its decimal text under current_phone.
     */
    public void pushCurrentPhone(long currentPhone) throws YYServiceUnboundException {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("current_phone", String.valueOf(currentPhone));
        UserServiceOutlets.updateUserInfo(infoMap, new PushPhoneCallback(this, currentPhone));
    }

    public void pullOwnInfo() throws YYServiceUnboundException {
        UserServiceOutlets.fetchBuddyList(new OwnInfoCallback(this));
    }

    /**
     * versions returned has the order: versions[i] - user: uids[i].
     */
    void handleBuddyVersions(int[] uids, AppUserInfoMap[] infos) throws YYServiceUnboundException
    {
        if (uids == null) {
            LogUtil.e(TAG, "UserInfoPuller.handleBuddyVersions uids == null");
            return;
        }
        HashMap<Integer, Integer> curUids = ContactInfoLoader.loadUidVersions(context);
        LogUtil.i(TAG, "UserInfoPuller:" + "curUids:" + curUids);
        ArrayList<Integer> updated = new ArrayList<Integer>();
        ArrayList<Integer> added = new ArrayList<Integer>();
        HashMap<Integer, AppUserInfoMap> newFriends = new HashMap<Integer, AppUserInfoMap>();
        // infos must be non-null and parallel to uids, since infos[idx].version is read for each
        // index.
        for (int idx = 0, len = uids.length; idx < len; idx++) {
            int uid = uids[idx];
            int userver = infos[idx].version;
            // Removing each server uid leaves curUids holding only the local uids the server did
            // not return. For example, local {1:3, 2:5, 9:1} with server uids [1,2,4] and versions
            // [3,6,2] gives updated [2], added [4] and leftover {9:1}.
            Integer localver = curUids.remove(uid);
            if (localver != null) {
                // The int is compared with the unboxed Integer, so versions are compared by value.
                if (userver != localver) {
                    // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit number.
                    LogUtil.w(TAG, "handleBuddyVersion user(" + (uid & 0xFFFFFFFFL)
                            + ") updated:" + localver + "->"
                            + userver);
                    updated.add(uid);
                }
            } else {
                LogUtil.d(TAG, "handleBuddyVersion user(" + (uid & 0xFFFFFFFFL) + ") not exist!");
                added.add(uid);
                newFriends.put(uid, infos[idx]);
            }
        }

        /** fetch updated users_info|add new users_info */
        if (!updated.isEmpty()) {
            // Replies go to ContactRefreshCallback, which broadcasts the changed uids.
            UserServiceOutlets.fetchUserInfosFromList(updated, UserInfoKeys.basicFields,
                    new ContactRefreshCallback(this));
        }
        // Uids returned by getUidsWithType are taken out of the leftovers before the rest are
        // logged as obsoleted.
        List deletedUids = ContactInfoUtils.getUidsWithType(context);
        for (int i = 0; i < deletedUids.size(); i++) {
            curUids.remove(deletedUids.get(i));
            LogUtil.e(TAG, "UserInfoPuller remove uid=:" + deletedUids.get(i));
        }
        Set<Integer> obsoletedUids = curUids.keySet();
        if (!obsoletedUids.isEmpty()) {
            LogUtil.e(TAG, "UserInfoPuller remove obsoleted friends:" + obsoletedUids);
        }
        /** handle new friends callback */
        if (!added.isEmpty()) {
            // newFriends lets NewContactsCallback reuse the AppUserInfoMap from this version reply
            // for each uid.
            UserServiceOutlets.fetchUserInfosFromList(added, UserInfoKeys.basicFields,
                    new NewContactsCallback(this, newFriends));
        }
    }

    public void pullUserDetails(int[] uids, UserInfoListener lsn)
            throws YYServiceUnboundException {
        if (DebugFlags.DEBUG)
            LogUtil.i(TAG, "pull user detail for uids:" + Arrays.toString(uids));
        // Uses the allFields field set. UserDetailCallback does not write to the user cache.
        UserServiceOutlets.fetchUserInfos(uids, UserInfoKeys.allFields,
                new UserDetailCallback(this, lsn));
    }

    public void pullPhoneNumber(int uid, LongResultListener listener) throws YYServiceUnboundException {
        // Fetches field data4 for one uid through fetchUserInfosNoDB; CurrentPhoneCallback parses
        // the reply into a long.
        int uids[] = new int[] { uid };
        List<String> fields = new ArrayList<String>(1);
        fields.add("data4");
        UserServiceOutlets.fetchUserInfosNoDB(uids, fields, new CurrentPhoneCallback(this,
                uid, listener));
    }

}
