package sg.bigo.talriria.iheima.util;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Process-wide cache of user info by uid. A miss is looked up on the worker thread in the contacts
 * table, else fetched from the server as UserInfoLoader.fetchUserInfo does; the answer (null when
 * unknown) is given on the main thread and a found record is kept.
 * An entry older than 20 minutes counts as a miss.
 */
public class UserInfoCache {

    public interface UserInfoCallback {
        void onGetUserInfo(ContactInfoStruct info);
    }

    /** The name some callers implement; the same callback. */
    public interface Callback extends UserInfoCallback {
    }

    static final long EXPIRE_MS = 20 * 60 * 1000;

    private static UserInfoCache instance;

    private final HashMap<Integer, ContactInfoStruct> infos = new HashMap<>();
    private final HashMap<Integer, Long> cachedAt = new HashMap<>();
    /** Callbacks of getUserInfoMultiple waiting for a uid whose lookup is running. */
    private final HashMap<Integer, List<UserInfoCallback>> waiting = new HashMap<>();

    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /** The cached info of uid, or null when none is kept or it has expired. */
    public synchronized ContactInfoStruct getUserInfoFromCache(int uid) {
        Long at = cachedAt.get(uid);
        if (at == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - at >= EXPIRE_MS) {
            infos.remove(uid);
            cachedAt.remove(uid);
            return null;
        }
        return infos.get(uid);
    }

    /** Drops every cached entry, so each uid is looked up afresh. */
    public static void clear() {
        UserInfoCache cache = getInstance();
        synchronized (cache) {
            cache.infos.clear();
            cache.cachedAt.clear();
        }
    }

    /** Drops the entry of uid, e.g. after its profile changed. */
    public static void remove(int uid) {
        UserInfoCache cache = getInstance();
        synchronized (cache) {
            cache.infos.remove(uid);
            cache.cachedAt.remove(uid);
        }
    }

    synchronized void put(int uid, ContactInfoStruct info) {
        infos.put(uid, info);
        cachedAt.put(uid, SystemClock.elapsedRealtime());
    }

    /** Keeps every freshly pulled record, each counted from now. */
    public synchronized void addUsers(Map<Integer, ContactInfoStruct> users) {
        for (Map.Entry<Integer, ContactInfoStruct> e : users.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /** Answers from the cache at once, else looks the uid up on its own. */
    public void getUserInfoByUid(int uid, UserInfoCallback callback) {
        ContactInfoStruct info = getUserInfoFromCache(uid);
        if (info != null) {
            callback.onGetUserInfo(info);
            return;
        }
        List<UserInfoCallback> one = new ArrayList<>(1);
        one.add(callback);
        load(uid, one);
    }

    /** Like getUserInfoByUid, but requests for a uid already being looked up share that lookup. */
    public void getUserInfoMultiple(int uid, UserInfoCallback callback) {
        ContactInfoStruct info = getUserInfoFromCache(uid);
        if (info != null) {
            callback.onGetUserInfo(info);
            return;
        }
        List<UserInfoCallback> callbacks;
        synchronized (this) {
            callbacks = waiting.get(uid);
            if (callbacks != null) {
                callbacks.add(callback);
                return;
            }
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            waiting.put(uid, callbacks);
        }
        load(uid, callbacks);
    }

    private void load(final int uid, final List<UserInfoCallback> callbacks) {
        MainHandler.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactInfoStruct info = ContactInfoUtils.getContactInfo(AppContext.getContext(), uid);
                if (info != null) {
                    answer(uid, callbacks, info);
                } else {
                    UserInfoLoader.getInstance().fetchUserInfo(uid, fetched -> answer(uid, callbacks, fetched));
                }
            }
        });
    }

    private void answer(final int uid, final List<UserInfoCallback> callbacks, final ContactInfoStruct info) {
        if (info != null) {
            put(uid, info);
        }
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                synchronized (UserInfoCache.this) {
                    if (waiting.get(uid) == callbacks) {
                        waiting.remove(uid);
                    }
                }
                for (UserInfoCallback callback : callbacks) {
                    callback.onGetUserInfo(info);
                }
            }
        });
    }
}
