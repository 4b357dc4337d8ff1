/*
 * Manages one user's follow data. It pages through the follow list for the set uid and filter,
 * loads relation counts from a preference cache and then the server, sends follow requests, and
 * optionally listens for relation-change broadcasts. Separate callback objects receive server
 * results and write directly into this manager's package-private fields (followList, offset,
 * hasMore, fetching, syncToken, counts, initialized). They then call its notify methods, which
 * post runnables to the main looper so the listener runs on the main thread. setUid should be
 * called before loadNextPage or loadCounts. With no listener set, notifications are dropped.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.relation.RelationCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;

public class FollowManager {
    static final String TAG = FollowManager.class.getSimpleName();
    
    /** 拉取列表的每页大小 */
    private static final int PAGE_SIZE = 10;
    
    /**
     * 最新未读的关注链条列表
     */
    public static final String UNREAD_NEW_FOLLOW_ITEMS = "unread_new_follow_items";

    
    

    /**
     * Used for preferences, for registering the broadcast receiver, and by FollowPageCallback to
     * build contact structs.
     */
    Context context;

    /** 拉取某用户的关注链条的uid */
    private int uid;
    
    /** 拉取某用户的关注链条时的filter */
    private byte filter;

    private BroadcastReceiver relationReceiver;
    /**
     * Records the state last requested through setRelationListening, so that repeated calls with
     * the same value do nothing.
     */
    private boolean receiverRegistered;

    public List<FollowContactInfoStruct> followList = new ArrayList<FollowContactInfoStruct>();
    
    /** 是否拉取更多 */
    boolean hasMore = true;
    /** 是否正在拉取 */
    boolean fetching = false;
    
    /**
     * May be null; every notify method then skips posting.
     */
    FollowListener listener;
    /**
     * Bound to the main looper, so posted notifiers run on the UI thread whichever thread calls
     * the notify methods.
     */
    Handler mainHandler;

    /**模拟uid用户的关注列表*/
    private List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();

    /** 拉关注链条的游标*/
    int offset = 0;

    /**
     * Set by FollowPageCallback only from results for offset 0.
     */
    long syncToken;

    /**
     * 好友、关注和粉丝数量
     */
    FollowsCountStruct counts;

    /**
     * Stays false until the first server counts result. That result then notifies and caches even
     * if it equals the cached values.
     */
    boolean initialized;

    public FollowManager(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    
    
    /*
     * GETTERS AND SETTERS 
     */
    
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFilter(byte filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return this.filter;
    }

    public boolean hasMore() {
        return hasMore;
    }

    

    
    /*
     * FRIENDS AND FOLLOWS SEARCH
     */
    
    public void reset() {
        // fetching is not cleared, so loadNextPage stays blocked until any request already in
        // flight answers. That reply is then dropped unless it was for offset 0.
        hasMore = true;
        offset = 0;
        followList.clear();
    }
    
    public boolean loadNextPage() {
        boolean ret = false;
        
        // Returns true once fetchFollowPage has been called, even if the service was unbound.
        // Returns false when no pages remain or a fetch is already running.
        if (hasMore) {
            if (fetching) {
                LogUtil.info(TAG, "readNextPage is fetching data. do noting");
            } else {
                LogUtil.info(TAG, "readNextPage# mUid:" + uid + ", mOffset: "
                        + offset + ", pageSize:" + PAGE_SIZE);
                // Requests PAGE_SIZE entries from the current cursor with nickname fields, using
                // the filter set through setFilter.
                fetchFollowPage(uid, offset, PAGE_SIZE, sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys.nicknameDataFields);
                ret = true;
            }
        }
        
        return ret;
    }
    
    /**
     * 获取follow用户列表
     */
    private void fetchFollowPage(int uid, int offset, int pageSize, List<String> props) {
        try {
            // 设置正在获取的标志
            fetching = true;
            // fetching is set before the request so a second loadNextPage during the round trip is
            // ignored. FollowPageCallback clears the flag on both result and error.
            FollowsHelper.queryFollowList(uid, offset, pageSize, filter, props, new FollowPageCallback(this));
        } catch (YYServiceUnboundException e) {
            // The flag is cleared here because no callback will come to clear it, and leaving it
            // set would block every later loadNextPage.
            e.printStackTrace();

            // 清掉正在获取的标志
            fetching = false;
        }
    }

    /*
     * LISTENER METHODS 
     */
    
    public static class EmptyFollowListener implements FollowListener {
        @Override
        public void onFollowListUpdated(List<FollowContactInfoStruct> list, boolean hasMore, long syncToken) {
        }

        @Override
        public void onCountsUpdated(FollowsCountStruct counts) {
        }

        @Override
        public void onFollowChanged(int uid, byte action) {
        }
    }

    public interface FollowListener {
        void onFollowListUpdated(List<FollowContactInfoStruct> list, boolean hasMore, long syncToken);
        void onCountsUpdated(FollowsCountStruct counts);
        void onFollowChanged(int uid, byte action);
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    void notifyListUpdated(List<FollowContactInfoStruct> list, boolean hasMore, long syncToken) {
        if (listener != null) {
            // The list reference itself is posted, not a copy taken at this moment.
            mainHandler.post(new FollowListNotifier(this, list, hasMore, syncToken));
        }
    }

    final void notifyCountsUpdated() {
        if (listener != null) {
            mainHandler.post(new CountsNotifier(this));
        }
    }

    void notifyFollowChanged(int uid, byte action) {
        if (listener != null) {
            mainHandler.post(new FollowChangeNotifier(this, uid, action));
        }
    }
    
    
    
    /*
     * COUNTS METHODS 
     */
    
    /**
     * 获取关注用户和粉丝数：先获取缓存数据，再立即向服务器拉取
     */
    public void loadCounts() {
        LogUtil.info(TAG, "getCountsFromLocalThenNetwork#");
        
        // A uid of 0 means no user is set, so neither the cache nor the server is touched.
        if (uid == 0) {
            LogUtil.info(TAG, "getCountsFromLocalThenNetwork# mUid === 0, return.");
            return;
        }
        
        // counts must be non-null before the server queries, because BriefRelationCallback and
        // IncreaseCountCallback read and write it.
        try {
            // The cache is read only the first time. Later calls keep the in-memory counts and
            // just query the server again.
            if (counts == null) {
                // first, initialize counts from pref
                counts = readCountsFromCache();
                // A cached value is reported at once so the listener has numbers before the server
                // replies. With no cache, a zeroed struct is used and no early notification is
                // sent.
                if (counts != null) {
                    LogUtil.info(TAG, "getCountsFromLocalThenNetwork# get from cache:" + counts);
                    notifyCountsUpdated();
                } else {
                    counts = new FollowsCountStruct();
                }
            }
            // second, get followers, followees and friends from remote
            FollowsHelper.queryFollowCount(uid, new BriefRelationCallback(this));
            // third, get new followers from remote
            FollowsHelper.subscribeFollowBatch(new IncreaseCountCallback(this));
        } catch (YYServiceUnboundException e) {
            LogUtil.warn(TAG, "getCountsFromLocalThenNetwork# YYServiceUnboundException");
        }
    }

    public void followUser(int uid, boolean isFollow) {
    	if (LogUtil.DEBUG) {
    		LogUtil.info(TAG, "followUser# uid:" + uid);
    	}

    	try {
            // isFollow is sent as byte 1 or 0. Success reaches the listener through
            // FollowResultCallback; errors are not reported anywhere.
            FollowsHelper.subscribeFollowStatus(uid, (byte) (isFollow ? 1 : 0), new FollowResultCallback(this));
        } catch (YYServiceUnboundException e) {
        	LogUtil.warn(TAG, "followUser# YYServiceUnboundException");
        }
    }

    /**
     * Like followUser, except that failures reported through onError are also passed to the
     * given callback on the main thread.
     */
    public void followUserWithCallback(int uid, boolean isFollow, NewRelationListener callback) {
        if (LogUtil.DEBUG) {
            LogUtil.info(TAG, "followUser# uid:" + uid);
        }
        
        try {
            // Unlike followUser, the error reason is posted to the given callback on the main
            // thread. Success still goes only to this manager's listener.
            FollowsHelper.subscribeFollowStatus(uid, (byte) (isFollow ? 1 : 0), new FollowResultForwarder(this, callback));
        } catch (YYServiceUnboundException e) {
            LogUtil.warn(TAG, "followUser# YYServiceUnboundException");
        }
    }
    
    
    
    
    /*
     * RECEIVER METHODS 
     */
    
    /**
     * 设置是否接收 NOTIFY_FOLLOWS_RELATION_CHANGE
     * 
     * @param start
     *            true开始接收，false 停止接收
     */
    public void setRelationListening(boolean start) {
        // Acts only when the requested state differs from the current one, so registration and
        // unregistration stay paired and the receiver is never registered twice.
        if (start != receiverRegistered) {
            receiverRegistered = start;
            if (receiverRegistered) {
                if (relationReceiver == null) {
                    relationReceiver = new RelationChangeReceiver(this);
                }
                IntentFilter f = new IntentFilter(
                        "sg.bigo.xhalo.action.NOTIFY_FOLLOWS_RELATION_CHANGE");

                context.registerReceiver(relationReceiver, f);
            } else {
                if (relationReceiver != null) {
                    // The receiver is discarded after unregistering, and a new
                    // RelationChangeReceiver is created on the next start.
                    context.unregisterReceiver(relationReceiver);
                    relationReceiver = null;
                }
            }
        }
    }

    void onRelationChanged(int uidfrom, int uidto, int action, int newRelation) {
        // Any relation-change broadcast simply reloads counts for this manager's uid. The
        // broadcast's uids, action and relation are not used.
        loadCounts();
    }

    
    
    public long getSyncToken() {
        return syncToken;
    }



    private FollowsCountStruct readCountsFromCache() {
        FollowsCountStruct cached = null;
        String json = AppPreferences.getFollowCountsCache(context);
        // With no cached string, null is returned and loadCounts starts from zeros. parseJson's
        // result is not checked, so malformed JSON gives an all-zero struct, while an empty string
        // makes parseJson throw IllegalArgumentException.
        if (json != null) {
            cached = new FollowsCountStruct();
            cached.parseJson(json);
        }
        return cached;
    }

    public void queryUserRelation(int uid) {
    	// Loads the relation for a single uid through the shared RelationCache.
    	// RelationLoadCallback then updates any matching followList entries.
    	RelationCache.getInstance().loadRelation(context, uid, new RelationLoadCallback(this, uid));
    }
}
