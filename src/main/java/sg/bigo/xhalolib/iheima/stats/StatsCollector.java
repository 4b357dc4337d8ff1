package sg.bigo.xhalolib.iheima.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;

/**
 * Keeps the follow relation to other users (see UserStatus). FollowsHelper feeds every relation the
 * service reports into updateRelation; a screen that needs a relation gets the kept one at once or,
 * when none is kept, after one query to the service. Subscribers of a uid hear each later change on
 * the main thread.
 */
public final class StatsCollector {

    public interface UserStatusCallback {
        void onUserStatus(UserStatus status, int version);

        void onFailed();
    }

    private static StatsCollector instance;

    private final Map<Integer, UserStatus> statuses = new HashMap<>();
    private final Map<Integer, List<UserStatusCallback>> subscribers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized StatsCollector getInstance() {
        if (instance == null) {
            instance = new StatsCollector();
        }
        return instance;
    }

    /** The kept relation to uid, or null when none is kept yet. */
    public synchronized UserStatus getUserStatus(Context context, int uid) {
        return statuses.get(uid);
    }

    public void updateRelation(int uid, byte relation) {
        final UserStatus status;
        final List<UserStatusCallback> listeners;
        synchronized (this) {
            UserStatus old = statuses.get(uid);
            status = new UserStatus();
            status.uid = uid;
            status.state = relation;
            status.version = old == null ? 1 : old.version + 1;
            statuses.put(uid, status);
            List<UserStatusCallback> subscribed = subscribers.get(uid);
            listeners = subscribed == null ? null : new ArrayList<>(subscribed);
        }
        if (listeners != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (UserStatusCallback listener : listeners) {
                        listener.onUserStatus(status, status.version);
                    }
                }
            });
        }
    }

    /** Answers with the kept relation, else asks the service; onFailed when it cannot answer. */
    public void fetchUserStatus(Context context, final int uid, final UserStatusCallback callback) {
        UserStatus known = getUserStatus(context, uid);
        if (known != null) {
            callback.onUserStatus(known, known.version);
            return;
        }
        try {
            FollowsHelper.queryFollowMap(new int[]{uid}, new GetRelationListener.Stub() {
                @Override
                public void onRelationMap(Map map) {
                    Object relation = map == null ? null : map.get(uid);
                    if (!(relation instanceof Byte)) {
                        callback.onFailed();
                        return;
                    }
                    boolean notified;
                    synchronized (StatsCollector.this) {
                        updateRelation(uid, (Byte) relation);
                        List<UserStatusCallback> subscribed = subscribers.get(uid);
                        notified = subscribed != null && subscribed.contains(callback);
                    }
                    if (notified) {
                        return;
                    }
                    UserStatus status = getUserStatus(null, uid);
                    callback.onUserStatus(status, status.version);
                }

                @Override
                public void onError(int code) {
                    callback.onFailed();
                }
            });
        } catch (YYServiceUnboundException e) {
            callback.onFailed();
        }
    }

    /** Tells callback the relation to uid now and again after every change. */
    public void subscribeUserStatus(int uid, UserStatusCallback callback) {
        synchronized (this) {
            List<UserStatusCallback> subscribed = subscribers.get(uid);
            if (subscribed == null) {
                subscribed = new ArrayList<>();
                subscribers.put(uid, subscribed);
            }
            subscribed.add(callback);
        }
        fetchUserStatus(null, uid, callback);
    }
}
