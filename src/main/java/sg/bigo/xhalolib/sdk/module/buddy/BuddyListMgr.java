/*
 * Keeps the local friend data in step with the server in three stages: fetch the buddy list with
 * versions, fetch full profiles only for friends that are new or whose version changed, then fetch
 * the black list. fetchTask starts the chain, and each stage starts the next one when it succeeds.
 * Any failure calls scheduleRetry, which reposts fetchTask 30 seconds later on the shared handler.
 * When the black-list stage succeeds, the queued fetchTask is cancelled, need_fetch is cleared and
 * a broadcast asks for the contact list to be refreshed.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class BuddyListMgr {

    Context context;
    private BuddyManager blackListManager;
    AppUserMgr userInfoFetcher;
    public Handler handler;
    public AtomicLong lastFetchTime = new AtomicLong(0L);
    public Runnable fetchTask = new Runnable() {
        @Override
        public final void run() {
            // 需要刷新
            if (DebugFlags.enabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                Logger.info("talriria-contact", "BuddyListMgr#fetching buddy list begin....");
            }
            // The start time uses uptimeMillis, which does not jump when the wall clock is
            // changed.
            lastFetchTime.set(SystemClock.uptimeMillis());
            userInfoFetcher.fetchBuddyListWithColumns(null, new AppUserInfoListener() {
                @Override
                public final void onFetchSucceed(int[] uids, AppUserInfoMap[] miniTables) {
                    // 获取好友uid后进行皮层处理
                    HashMap<Integer, Integer> curUids = ContactInfoUtils.getFriendVersions(context);
                    if (DebugFlags.enabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.info("talriria-contact", "BuddyListMgr:curUids:" + curUids);
                    }
                    ArrayList<Integer> needUpdateFriends = new ArrayList(); // 需要拉资料的好友
                    final int size = uids.length;
                    for (int i = 0; i < size; i++) {
                        int uid = uids[i];
                        // miniTables is read at the same index as uids, so the two arrays must be
                        // the same length and order.
                        int ver = miniTables[i].version;
                        // The removal both reads the old version and marks the uid as seen. For
                        // example, with stored {100:3, 200:5} and server entries 100 v4 and 300
                        // v1, the update list becomes [100, 300] and {200:5} is left.
                        Integer oldVer = curUids.remove(uid); // 已经在表中的uid都进行了删除
                        if (oldVer == null) {// 好友皮层版本列表中不存在该好友
                            needUpdateFriends.add(uid);
                        }
                        else if (ver != oldVer) {
                            if (DebugFlags.enabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                                Logger.debug("talriria-contact", "handleBuddyVersion user("
                                        + (uid & 0xFFFFFFFFL) + ") updated:" + oldVer + "->" + ver);
                            }
                            needUpdateFriends.add(uid);
                        }
                    }
                    // The black list is fetched either here, when nothing changed, or after the
                    // last detail batch completes.
                    if (!needUpdateFriends.isEmpty()) {
                        fetchUserDetails(needUpdateFriends);
                    }
                    else {
                        if (DebugFlags.enabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                            Logger.info("talriria-contact", "BuddyListMgr# no buddy updates.");
                        }
                        fetchBlackList();
                    }
                    // 去掉getUidsWithType返回的uid, 剩余的为已失效的好友
                    List<Integer> removingFriends = ContactInfoUtils.getUidsWithType(context);
                    for (int i = 0; i < removingFriends.size(); i++) {
                        curUids.remove(removingFriends.get(i));
                    }
                    Set<Integer> removeUids = curUids.keySet();
                    if (!removeUids.isEmpty()) {
                        Logger.error("talriria-contact", "UserInfoPuller remove obsoleted friends:"
                                + removeUids);
                    }
                }

                @Override
                public final void onFetchFailed(int error) {
                    LogUtil.error("talriria-contact",
                            "BuddyListMgr#fetchBuddyVersions failed:" + error);
                    scheduleRetry();
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            }, false);
        }
    };
    public SharedPreferences prefs;
    
    public BuddyListMgr(Context context, BuddyManager blackListManager, AppUserMgr userInfoFetcher, Handler handler) {
        this.context = context;
        this.blackListManager = blackListManager;
        this.userInfoFetcher = userInfoFetcher;
        this.handler = handler;
        // Mode 0 is MODE_PRIVATE.
        this.prefs = this.context.getSharedPreferences("buddylist", 0x0000);
    }
    
    public final void setNeedFetch(boolean do_fetch) {
        // commit writes to disk synchronously before returning.
        prefs.edit().putBoolean("need_fetch", do_fetch).commit();
    }

    // 分批获取好友资料
    final void fetchUserDetails(final List<Integer> uids) {
        // Batches hold at most 20 uids. For example, 45 uids become batches of 20, 20 and 5.
        final List<List<Integer>> list = NetworkUtil.splitList(uids, 20);
        // Holds the batches still waiting for a reply. When the last one is removed, the
        // black-list stage starts.
        final HashSet pending = new HashSet();
        for (final List<Integer> batch : list) {
            synchronized (pending) {
                pending.add(batch);
            }
            userInfoFetcher.fetchUsers(batch, UserInfoKeys.defaultFields, new AppUserInfoListener() {
                @Override
                public final void onFetchSucceed(final int[] uids, final AppUserInfoMap[] maps) {
                    int size = uids.length;
                    HashMap<Integer, AppUserInfoMap> updatedFriends = new HashMap<Integer, AppUserInfoMap>();
                    for (int i = 0; i < size; i++) {
                        updatedFriends.put(uids[i], maps[i]);
                    }
                    if (!updatedFriends.isEmpty()) {
                        FollowDataManager.getInstance(context).saveBuddyList(updatedFriends);
                    }
                    synchronized (pending) {
                        pending.remove(batch);
                        if(pending.isEmpty()){
                            if (DebugFlags.enabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                                Logger.info("talriria-contact", "fetching buddy list finished!!!");
                            }
                            fetchBlackList();
                        }
                    }
                }

                @Override
                public final void onFetchFailed(int error) {
                    LogUtil.error("talriria-contact",
                            "BuddyListMgr#fetchBuddyDetail failed:" + error);
                    // A failed batch is never removed from pending, so this run never reaches
                    // fetchBlackList, and the retry starts the whole chain again.
                    scheduleRetry();
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            }, false);
        }
    }

    // 获取黑名单
    final void fetchBlackList() {
        blackListManager.registerCallback(new ResultListener() {
            @Override
            public final void onSuccess() {
                Logger.info("talriria-contact", "fetchBlackList finished!!! notify succeed!!!");
                // Cancels any retry still queued, since the chain has completed.
                handler.removeCallbacks(fetchTask);
                setNeedFetch(false);
                context.sendBroadcast(new Intent("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH"));
            }

            @Override
            public final void onFailure(int error) {
                LogUtil.error("talriria-contact", "BuddyListMgr#fetchBlackList failed:" + error);
                scheduleRetry();
            }

            @Override
            public final IBinder asBinder() {
                return null;
            }
        });
    }

    final void scheduleRetry() {
        // Removing first means repeated failures leave a single pending run, with its 30-second
        // wait restarted, rather than several.
        handler.removeCallbacks(fetchTask);
        handler.postDelayed(fetchTask, 30000L);
        Logger.info("talriria-contact",
                "BuddyList# post delay fetch @30000");
    }
}
