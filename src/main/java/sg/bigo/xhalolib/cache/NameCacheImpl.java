/*
 * Implements the name cache as a lazily created singleton over four SizedCache maps with
 * capacities 200, 200, 500 and 100. They hold users by uid, phone-to-name pairs, group-member
 * remarks keyed "groupId#uid", and group names. A read checks its map first. On a miss it queries
 * contacts or group content providers through the stored context and fills the maps as it goes. A
 * uid not found locally is added to pendingUids, and a delayed flush task sends those uids in one
 * remote fetch. Most setters change a map entry and post a sync task to the main handler.
 * Listeners are held weakly, and their callbacks are posted to the main looper.
 */
package sg.bigo.xhalolib.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.SizedCache;

class NameCacheImpl implements NameCache {

    public static final String tag = "NameCacheManagerImpl";

    /**
     * Set by the first init that has a non-null context and cleared by destroy. While it is null,
     * the load methods, UidsRefreshTask and PhoneResolveTask skip their work.
     */
    Context context;

    /**
     * Used by FlushPendingUidsTask to fetch names for the queued uids.
     */
    AppUserMgr remoteService;
    /**
     * scheduleRefresh posts nothing while either this flag or initialized is true; clearCaches
     * resets this one to false.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    AtomicBoolean initialized = new AtomicBoolean(false);

    private static final String separator = "#";
    private AppConfig config;

    /**
     * Weak references let a listener that nothing else holds be collected. Notification skips
     * cleared entries but does not remove them. Every access synchronizes on this list.
     */
    private List<WeakReference<Listener>> listeners = new ArrayList<WeakReference<Listener>>();

    /**
     * Uids waiting for a batched remote fetch. Because it is a set, a uid queued twice is fetched
     * once. Its own monitor guards it, here and in FlushPendingUidsTask.
     */
    Set<Integer> pendingUids = new HashSet<Integer>();

    private static final int userCacheSize = 200;
    SizedCache<Integer, UserNameHolder> userCache = new SizedCache<Integer, UserNameHolder>(userCacheSize);

    private static final int phoneCacheSize = 200;
    /**
     * Maps a phone number to its phone-book display name. loadUser and loadGroupUser fill it as a
     * side effect, and the name resolvers read it.
     */
    SizedCache<String, String> phoneNameCache = new SizedCache<String, String>(phoneCacheSize);

    private static final int groupUserCacheSize = 500;
    /**
     * Keyed by buildKey(groupId, uid); each value holds only the member's group remark.
     */
    SizedCache<String, GroupUserNameHolder> groupUserCache =
            new SizedCache<String, GroupUserNameHolder>(groupUserCacheSize);
    private static final int groupNameCacheSize = 100;
    SizedCache<Integer, String> groupNameCache = new SizedCache<Integer, String>(groupNameCacheSize);

    /**
     * Registered in init and unregistered in destroy.
     */
    private NameCacheReceiver receiver = new NameCacheReceiver();

    /**
     * Each task has a single instance, so removeCallbacks can cancel a pending run before it is
     * reposted.
     */
    private Runnable flushTask = new FlushPendingUidsTask(NameCacheImpl.this);
    private Runnable refreshTask = new RefreshTask(NameCacheImpl.this);

    /**
     * Listener callbacks are posted here so they run on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, on the first getInstance
     * call, with no explicit locking.
     */
    private static class InstanceHolder {
        private static NameCache instance = new NameCacheImpl();
    }

    private NameCacheImpl() {
    }

    public static NameCache getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context, AppUserMgr service, AppConfig config) {
        // Only the first call with a non-null context takes effect. Later calls, and calls with a
        // null context, leave the context, service and config unchanged.
        if (this.context == null && context != null) {
            this.context = context;
            IntentFilter filter = new IntentFilter(NameCacheReceiver.broadcastAction);
            // From API 33, a receiver registered at runtime must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, filter);
            }
            this.remoteService = service;
            this.config = config;
            scheduleRefresh();
        }
    }

    @Override
    public void destroy() {
        // Unregisters only when init had set a context, so calling destroy twice, or before init,
        // does not unregister a receiver that is not registered. Setting context to null also lets
        // a later init register again.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
        synchronized (listeners) {
            if (listeners != null) {
                Iterator<WeakReference<Listener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<Listener> listener = iterator.next();
                    listener.clear();
                }
            }
            listeners.clear();
        }
        clearCaches();
    }

    @Override
    public void scheduleRefresh() {
        // Nothing is posted while a refresh is loading or after one has finished.
        if (initialized.get() || loading.get())
            return;

        // Removing the task before reposting debounces it. Calls less than 500 ms apart keep
        // pushing the run back, so a burst yields one run 500 ms after the last call.
        HandlerHolder.getWorkHandler().removeCallbacks(refreshTask);
        HandlerHolder.getWorkHandler().postDelayed(refreshTask, 500);
    }

    @Override
    public void clearCaches() {
        // Each map is cleared under its own monitor, one after another.
        synchronized (userCache) {
            userCache.clear();
        }
        synchronized (groupNameCache) {
            groupNameCache.clear();
        }
        synchronized (groupUserCache) {
            groupUserCache.clear();
        }
        synchronized (phoneNameCache) {
            phoneNameCache.clear();
        }

        // Resetting loading lets a later scheduleRefresh post again, as long as initialized is
        // false.
        loading.set(false);
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Ignores null and any listener already registered (compared with equals), so adding the same
     * listener twice still gives one callback per notification.
     */
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized(listeners){
            Iterator<WeakReference<Listener>> iterator = listeners.iterator();
            while(iterator.hasNext()){
                WeakReference<Listener> li = iterator.next();
                if(listener.equals(li.get())){
                    return;
                }
            }
            listeners.add(new WeakReference(listener));
        }
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized(listeners){
            // Removes only the first matching entry and clears its reference. Breaking right after
            // remove(i) keeps the loop off the element that shifted into slot i.
            for (int i = 0; i < listeners.size(); ++i) {
                WeakReference<Listener> li = listeners.get(i);
                if (listener.equals(li.get())) {
                    listeners.remove(i);
                    li.clear();
                    break;
                }
            }
        }
    }

    @Override
    public void setUserName(int uid, String remark) {
        UserNameHolder holder = userCache.get(uid);
        if (holder != null) {
            holder.remark = remark;
        }
        HandlerHolder.getMainHandler().post(new UserNameUpdateTask(NameCacheImpl.this, uid));
    }

    @Override
    public void setUserUsername(int uid, String username) {
        UserNameHolder holder = userCache.get(uid);
        if (holder != null) {
            holder.username = username;
        }
        HandlerHolder.getMainHandler().post(new UserUsernameUpdateTask(NameCacheImpl.this, uid));
    }

    @Override
    public void putPhoneName(String phone, String name) {
        // The pair is stored only when both phone and name are non-empty. A PhoneResolveTask is
        // still posted for every call.
        if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(name))) {
            phoneNameCache.put(phone, name);
        }
        HandlerHolder.getMainHandler().post(new PhoneResolveTask(phone));
    }

    @Override
    public void setUserInfo(int uid, String phone, String remark, String username) {
        UserNameHolder holder = userCache.get(uid);
        if (holder == null) {
            holder = new UserNameHolder(uid);
            userCache.put(uid, holder);
        }
        holder.phone = phone;
        holder.remark = remark;
        holder.username = username;
        HandlerHolder.getMainHandler().post(new UserInfoUpdateTask(NameCacheImpl.this, uid));
    }

    /**
     * On a cache hit the name is resolved straight away. On a miss, loadUser reads contacts, and a
     * user it finds is cached and read back. The result is null when the uid is unknown locally
     * (loadUser then queues it for a remote fetch) or when there is no context.
     */
    public String getUserName(int uid) {
        String name = null;
        UserNameHolder user = userCache.get(uid);
        if (user != null) {
            name = user.resolveName();
        } else {
            UserNameHolder tmp = loadUser(uid);
            if (tmp != null) {
                userCache.put(uid, tmp);
                user = userCache.get(uid);
            }
            if (user != null) {
                name = user.resolveName();
            }
        }
        return name;
    }

    @Override
    public void removeUser(int uid) {
        userCache.remove(uid);
    }

    @Override
    public void removePhoneName(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneNameCache.remove(phone);
        }
    }

    @Override
    public void setGroupName(int groupId, String name) {
        // The name is cached as given, null included, and then synced using the current context.
        groupNameCache.put(groupId, name);
        CacheSyncHelper.syncGroupName(context, groupId);
    }

    @Override
    public String getGroupName(int groupId) {
        // A miss and a cached null both fall through to loadGroupName.
        String name = groupNameCache.get(groupId);
        if (name == null) {
            name = loadGroupName(groupId);
        }
        return name;
    }

    @Override
    public void removeGroupName(int groupId) {
        groupNameCache.remove(groupId);
    }

    @Override
    public void setGroupUserRemark(int groupId, int uid, String remark) {
        // Like setUserName, this only updates an existing entry. The posted task carries the uid
        // but not the group.
        String key = buildKey(groupId, uid);
        GroupUserNameHolder holder = groupUserCache.get(key);
        if (holder != null) {
            holder.remark = remark;
        }
        HandlerHolder.getMainHandler().post(new GroupUserRemarkUpdateTask(NameCacheImpl.this, uid));
    }

    /**
     * Takes one of four paths, depending on which caches hit. When both hit, it resolves directly.
     * When only the user hits, the remark is read from the member table but not cached, and no
     * member row gives null. When only the remark hits, the user is loaded from contacts but not
     * cached. When neither hits, loadGroupUser fills both caches, and the name resolves only if it
     * returns true. Any other outcome returns null.
     */
    @Override
    public String getGroupUserName(int groupId, int uid) {
        String key = buildKey(groupId, uid);
        UserNameHolder user = userCache.get(uid);
        GroupUserNameHolder holder = groupUserCache.get(key);

        if (user != null) {
            if (holder != null) {
                return holder.resolveGroupUserName(user);
            } else {
                GroupUserNameHolder tmp = loadGroupUserRemark(groupId, uid);
                if (tmp != null) {
                    return tmp.resolveGroupUserName(user);
                }
            }
        } else if (holder != null) {
            user = loadUser(uid);
            if (user != null) {
                return holder.resolveGroupUserName(user);
            }
        } else {
            if (loadGroupUser(groupId, uid)) {
                user = userCache.get(uid);
                holder = groupUserCache.get(key);
                if (user != null && holder != null) {
                    return holder.resolveGroupUserName(user);
                }
            }
        }

        return null;
    }

    @Override
    public void removeGroupUserRemark(int groupId, int uid) {
        String key = buildKey(groupId, uid);
        groupUserCache.remove(key);
    }

    /**
     * Example: groupId 7 and uid 42 give "7#42".
     */
    static String buildKey(int groupId, int uid) {
        return groupId + separator + uid;
    }

    /**
     * Callbacks are posted rather than called, so listener code runs on the main looper after this
     * lock is released.
     */
    final void notifyListeners() {
        synchronized (listeners) {
            for (WeakReference<Listener> ref : listeners) {
                final Listener listener = ref.get();

                if (listener != null) {
                    mainHandler.post(new ListenerNotifyTask(NameCacheImpl.this, listener));
                }
            }
        }
    }

    /**
     * Every listener receives the same array instance.
     */
    final void notifyUidsUpdated(int[] uids) {
        synchronized (listeners) {
            for (WeakReference<Listener> ref : listeners) {
                final Listener listener = ref.get();
                if (listener != null) {
                    mainHandler.post(new ListenerUidsNotifyTask(NameCacheImpl.this, listener, uids));
                }
            }
        }
    }

    /**
     * Each new uid restarts the 2000 ms timer, so uids queued less than 2 s apart go out together.
     * For example, uids queued at 0 ms and 1500 ms are flushed once, at 3500 ms.
     */
    private void queueUidRefresh(int uid) {
        synchronized (pendingUids) {
            pendingUids.add(uid);
            HandlerHolder.getDelayHandler().removeCallbacks(flushTask);
            HandlerHolder.getDelayHandler().postDelayed(flushTask, 2000);
        }

    }

    /**
     * Loads one contact by uid and returns a holder that this method does not cache; callers
     * decide whether to. As a side effect it caches the phone-to-display-name pair when both are
     * non-empty. An unknown uid is queued for a remote fetch and gives null. With no context it
     * returns null and queues nothing.
     */
    private UserNameHolder loadUser(int uid) {
        UserNameHolder holder = null;
        if (context != null) {
            ContactInfoStruct user = ContactInfoLoader.loadById(context, uid);
            if (user != null) {
                holder = new UserNameHolder(user.uid);
                holder.remark = user.remark;
                holder.username = user.name;
                holder.phone = user.phone;

                if (!(TextUtils.isEmpty(holder.phone) || TextUtils.isEmpty(user.displayName))) {
                    phoneNameCache.put(holder.phone, user.displayName);
                }
            } else {
                queueUidRefresh(uid);
            }
        }
        return holder;
    }

    /**
     * Reads only the remark column of the member row matching uid and groupid. It returns null
     * when there is no row or no context, and it does not cache the result. The cursor is closed
     * whether or not a row was found.
     */
    private GroupUserNameHolder loadGroupUserRemark(int groupId, int uid) {
        GroupUserNameHolder holder = null;
        if (context != null) {
            Uri contentUri = GroupProvider.MEMBER_CONTENT_URI;
            String selection = "uid = ? AND groupid = ? ";
            String selectionArgs[] = new String[]{String.valueOf(uid), String.valueOf(groupId)};
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{
                            "remark"
                    }, selection, selectionArgs, null
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    holder = new GroupUserNameHolder();
                    holder.remark = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return holder;
    }

    /**
     * Reads the member row by column position, passing only selection arguments, so the positions
     * must match the provider's column layout. Whenever a row exists, the group remark is cached.
     * The user and phone name are cached only when the column read into contactid is non-empty,
     * and that test is also the return value. A row without it queues the uid for a remote fetch.
     */
    private boolean loadGroupUser(int groupId, int uid) {
        boolean suc = false;
        if (context != null) {
            Uri contentUri = GroupProvider.MEMBER_CONTACT_CONTENT_URI;

            Cursor cursor = context.getContentResolver().query(contentUri,
                    null, null, new String[]{
                            String.valueOf(groupId), String.valueOf(uid)
                    }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String key = buildKey(groupId, uid);
                    GroupUserNameHolder holder = new GroupUserNameHolder();
                    holder.remark = cursor.getString(2 + 1);
                    groupUserCache.put(key, holder);

                    final String contactid = cursor.getString(20);
                    if (!TextUtils.isEmpty(contactid)) {
                        suc = true;
                    } else {
                        suc = false;
                    }

                    if (suc) {
                        UserNameHolder user = new UserNameHolder(uid);
                        user.username = cursor.getString(8 + 1);
                        user.remark = cursor.getString(9 + 1);
                        user.phone = cursor.getString(16 + 1);
                        final String phoneName = cursor.getString(10 + 1);

                        if (!TextUtils.isEmpty(user.phone)) {
                            // A missing name is stored as an empty string. phoneNameCache.get then
                            // returns non-null for this phone, so the resolvers skip reloading and
                            // fall back to username.
                            phoneNameCache.put(user.phone,
                                    (phoneName == null ? "" : phoneName));
                        }
                        userCache.put(uid, user);
                    } else {
                        queueUidRefresh(uid);
                    }
                }
                cursor.close();
            }
        }

        return suc;
    }

    /**
     * Prefers default_display_name and falls back to name, which may be null. The value is written
     * to the cache and read back. With no row, the method returns whatever the cache already held;
     * with no context, it returns null.
     */
    private String loadGroupName(final int groupId) {
        String name = null;
        if (context != null) {
            Uri contentUri = GroupProvider.GROUP_CONTENT_URI;
            String selection = "sid = ? ";
            String selectionArgs[] = new String[]{String.valueOf(groupId)};

            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{
                            "sid",
                            "default_display_name",
                            "name"
                    }, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String defName = cursor.getString(1);
                    String gName = cursor.getString(2);
                    if (!TextUtils.isEmpty(defName)) {
                        groupNameCache.put(groupId, defName);
                    } else {
                        groupNameCache.put(groupId, gName);
                    }
                }
                cursor.close();
            }
            name = groupNameCache.get(groupId);
        }
        return name;
    }

    /**
     * An inner (non-static) class, so it can reach config, phoneNameCache and loadUser.
     */
    class UserNameHolder {
        public final int uid;

        public String phone;

        public String remark;

        public String username;

        public UserNameHolder(int uid) {
            this.uid = uid;
        }

        /**
         * Tries, in order: the current user's own username, even if null; a non-empty remark; the
         * phone-book name for the phone, reloading this user from contacts once if that phone is
         * not in phoneNameCache; the username; and finally "". For example, with an empty remark
         * and a phone cached with the name "", it returns the username.
         */
        public String resolveName() {
            LogUtil.d(tag, "UserNameHolder:[" + this.toString() + "]");
            String name = null;

            if (config != null && uid == config.getCurrentUid()) {
                name = username;
            } else if (!TextUtils.isEmpty(remark)) {
                name = remark;
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    name = phoneNameCache.get(phone);
                    if (name == null) {
                        // Reloading overwrites this holder's fields. loadUser may also have cached
                        // the phone name that is read next.
                        UserNameHolder holder = loadUser(uid);
                        if (holder != null) {
                            remark = holder.remark;
                            username = holder.username;
                            phone = holder.phone;

                            name = phoneNameCache.get(phone);
                        }
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(username)) {
                        name = username;
                    } else {
                        name = "";
                    }
                }
            }

            return name;
        }

        @Override
        public String toString() {
            return "uid:" + uid + ", remark:" + remark + ", username:" + username + ", phone:" + phone;
        }
    }

    class GroupUserNameHolder {
        public String remark;

        /**
         * Follows the same order as resolveName, except that this member's group remark comes
         * after the phone-book name and before the username. A reload from contacts also
         * overwrites the passed user's fields.
         */
        public String resolveGroupUserName(UserNameHolder user) {
            LogUtil.d(tag, "GroupUserNameHolder:[groupUserRemark=" + remark + ", " + user.toString() + "]");

            String name = null;

            if (user == null) {
                name = remark;
            } else {
                if (config != null && user.uid == config.getCurrentUid()) {
                    name = user.username;
                } else if (!TextUtils.isEmpty(user.remark)) {
                    name = user.remark;
                } else {
                    if (!TextUtils.isEmpty(user.phone)) {
                        name = phoneNameCache.get(user.phone);
                        if (name == null) {
                            UserNameHolder holder = loadUser(user.uid);
                            if (holder != null) {
                                user.remark = holder.remark;
                                user.username = holder.username;
                                user.phone = holder.phone;

                                name = phoneNameCache.get(user.phone);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(remark)) {
                            name = remark;
                        } else if (!TextUtils.isEmpty(user.username)) {
                            name = user.username;
                        } else {
                            name = "";
                        }
                    }
                }
            }
            return name;
        }
    }

    class UidsRefreshTask implements Runnable {

        int uids[];

        public UidsRefreshTask(int[] uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            // Does nothing without a context or with a null or empty array; otherwise it syncs the
            // uids one at a time.
            if (context != null && uids != null && uids.length > 0) {
                for (int uid : uids) {
                    CacheSyncHelper.syncUser(context, uid);
                }
            }
        }
    }

    private class PhoneResolveTask implements Runnable{

        String phone;

        public PhoneResolveTask(String phone) {
            this.phone = phone;
        }


        @Override
        public void run(){
            // The context is read when the task runs. A uid of 0 from the phone lookup is treated
            // as no match, and nothing is synced.
            if (context != null) {
                int uid = ContactInfoLoader.loadIdByPhone(context, phone);
                if (uid != 0) {
                    CacheSyncHelper.syncUser(context, uid);
                }
            }
        }
    }
}
