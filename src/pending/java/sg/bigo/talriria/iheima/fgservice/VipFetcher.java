/*
 * Fetches VIP status from the service and keeps local contact data in step, with each uid
 * rate-limited by a timestamp stored in SharedPreferences. fetchVipState filters the phone-book
 * uids, splits them into batches and blocks on a latch for each batch; fetchVip queries one uid
 * asynchronously and fetchVipInfoBlocked queries one uid and blocks. All three send their request
 * through queryVipInfo. A successful reply reaches updateVipCache, which stamps the time for every
 * returned uid and pushes only changed entries to ContactCache and, on a background handler, to
 * the database. Failed queries write no timestamp, so they can be retried at once.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.iheima.outlets.VipOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * 拉取VIP信息的helper类
 */
public class VipFetcher {

    private static final String TAG = "VipFetcher";

    /**
     * This preferences file holds one long per uid, keyed by the uid as a decimal string: the
     * wall-clock ms of that uid's last successful fetch.
     */
    private static final String TS_PREFS_NAME = "vip_qry_ts";

    // 6小时
    public static final long VIP_FETCH_INTERVAL = 1000 * 3600 * 6;

    // 如果10分钟内重复拉取，则跳过
    public static final long TOO_FREQUENT_INTERVAL = 1000 * 60 * 10;

    // 拉取vip信息时的批量大小，超过这个大小则分批请求
    private static final int BATCH_SIZE = 50;

    /**
     * The instance is created eagerly but can't be used until init sets appContext.
     */
    private static VipFetcher INSTANCE = new VipFetcher();

    /**
     * Every fetch path and VipCacheUpdateTask dereference this, so it stays null until init runs.
     */
    Context appContext;

    private VipFetcher() {
    }

    /**
     * 在调用任何接口之前先调用init初始化
     * @param context 任意上下文，不可以为空
     */
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to a shorter-lived component.
        appContext = context.getApplicationContext();
    }

    public static VipFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * 后台拉取vip信息，拉取通讯录里头的人，包括vip和非vip，
     * 拉取成功后会更新：{@link sg.bigo.xhalolib.iheima.content.ContactInfoLoader}, {@link sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache}<br>
     * <b>此方法会block线程</b>
     */
    public void fetchVipState() {
        LogUtil.d(TAG, "fetchVipState start");

        // 拉取通讯录里头的vip状态，这些命令在后台进行，不需要主动触发通知。
        HashMap<Integer, Integer> phoneBookUids = ContactInfoLoader.getPhoneBookVipLevels(appContext);
        // With no phone-book uids there is nothing to refresh, so it returns before any request or
        // timestamp read.
        if (phoneBookUids == null || phoneBookUids.isEmpty()) {
            return;
        }
        final SharedPreferences tsPref = appContext.getSharedPreferences(TS_PREFS_NAME, Context.MODE_PRIVATE);
        // 过滤一下，如果请求太过频繁，则需要忽略
        final long now = System.currentTimeMillis();
        ArrayList<Integer> uids = new ArrayList<Integer>();
        for (int uid : phoneBookUids.keySet()) {
            // System and official uids are never queried.
            if (UidUtil.isSystemUid(uid) || UidUtil.isOfficialUid(uid)) {
                continue;
            }
            // A uid with no stored timestamp reads 0, so it passes the 6-hour check and is
            // fetched; one fetched 5 hours ago (18,000,000 ms < 21,600,000 ms) is skipped.
            long lastFetchTs = tsPref.getLong(String.valueOf(uid), 0L);
            if (now - lastFetchTs < VIP_FETCH_INTERVAL) {
                continue;
            }
            uids.add(uid);
        }
        LogUtil.d(TAG, "fetchVipState, uids:" + uids);

        // 分批调用
        List<List<Integer>> batches = NetworkUtil.splitList(uids, BATCH_SIZE);
        // A snapshot of the phone-book levels is taken once and shared by every batch, so
        // updateVipCache compares each reply with the levels read at the start.
        SparseArray<Integer> oldPhoneBookMaps = NetworkUtil.toSparseArray(phoneBookUids);
        for (List<Integer> batch : batches) {
            // Each batch gets a fresh latch, so batches run one after another: each waits for its
            // reply or the timeout before the next is sent.
            final CountDownLatch latch = new CountDownLatch(1);
            // 阻塞请求
            queryVipInfo(batch, oldPhoneBookMaps, new LatchVipCallback(this, latch));

            // 等待请求原子执行完
            try {
                // Waits at most five request timeouts and ignores the boolean result; a late reply
                // still updates the cache through VipQueryCallback, but the loop has already moved
                // on.
                latch.await(RequestTimeouts.REQUEST_TIMEOUT * 5, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, "fetchVipState done!");
    }

    // 查询vip信息
    // @param oldMaps 在拉取通讯录的时候之前已经记录好了，传过来是为了防止线程冲突
    private void queryVipInfo(List<Integer> uids, SparseArray<Integer> oldMaps, VipFetchListener callback) {
        int[] vipUidsArray = new int[uids.size()];
        int i = 0;
        for (int uid : uids) {
            vipUidsArray[i++] = uid;
        }
        try {
            // The reply arrives in VipQueryCallback, which updates the cache before it notifies
            // callback.
            VipOutlet.setVipLevels(vipUidsArray, new VipQueryCallback(this, oldMaps, callback));
        } catch (YYServiceUnboundException e) {
            LogUtil.e(TAG, "queryUserVip fail", e);
            // When the service is unbound no reply will come, so onError is delivered through a
            // posted task to release any thread waiting on a latch.
            MainThreadPoster.postRunnable(new VipQueryFailTask(this, callback));
        }
    }

    // 更新vip状态以及时间戳到数据库。
    void updateVipCache(Map<Integer, VIPUserInfo> vipInfos, SparseArray<Integer> oldMaps) {
        // Only entries whose level differs from oldMaps are collected, so ContactCache and the
        // database receive just the differences.
        HashMap<Integer, VIPUserInfo> updateVips = new HashMap<Integer, VIPUserInfo>();
        SharedPreferences.Editor tsPrefEditor = appContext.getSharedPreferences(TS_PREFS_NAME, Context.MODE_PRIVATE).edit();
        final long now = System.currentTimeMillis();
        for (Map.Entry<Integer, VIPUserInfo> vipItem : vipInfos.entrySet()) {
            int uid = vipItem.getKey();
            VIPUserInfo vipInfo = vipItem.getValue();

            // 如果在返回数据时，检测到发生了变化，则需要存到数据库
            if (oldMaps == null) {
                updateVips.put(uid, vipInfo);
            } else {
                Integer oldLevel = oldMaps.get(uid);
                // A uid missing from the snapshot is new locally and is always stored.
                if (oldLevel == null) {
                    updateVips.put(uid, vipInfo);
                } else {
                    // Worked cases: status 0 with old level 3 is stored, and with old level 0 it
                    // is not; status 1 with level 2 is not stored over old level 2 but is stored
                    // over old level 5. Any other status value is never stored.
                    if (vipInfo.vipStatus == 0) {
                        // 非vip，但是有vip等级信息
                        if (oldLevel != null && oldLevel != 0) {
                            updateVips.put(uid, vipInfo);
                        }
                    } else if (vipInfo.vipStatus == 1) {
                        // vip，且等级不一致
                        if (oldLevel != null && oldLevel != vipInfo.vipLevel) {
                            updateVips.put(uid, vipInfo);
                        }
                    }
                }
            }

            // 更新时间戳
            tsPrefEditor.putLong(String.valueOf(uid), now);
        }
        // Every returned uid was stamped above, changed or not, so its 6-hour and 10-minute
        // windows start now; apply commits these writes asynchronously.
        tsPrefEditor.apply();
        // Both cache writes are skipped when nothing changed.
        if (!updateVips.isEmpty()) {
            // 底层先更新好，写数据库的时候只写差异。
            ContactCache.getInstance().updateVipInfos(updateVips);
            // The database write runs on the background handler with the same map, after the
            // in-memory cache is already current.
            HandlerHolder.getBackgroundHandler().post(new VipCacheUpdateTask(this, updateVips));
        }
    }

    /**
     * 拉取单个uid的VIP信息，忽略通讯录中的缓存
     * @return 如果true，需要等待异步结果返回，如果false，则由于拉取过于频繁而忽略，需要使用缓存值。
     */
    public boolean fetchVip(int targetUid, VipFetchListener callback) {
        // Returns false for system and official uids, which tells the caller to use cached values.
        if (UidUtil.isSystemUid(targetUid) || UidUtil.isOfficialUid(targetUid)) {
            return false;
        }

        final long now = System.currentTimeMillis();
        // 如果请求太过频繁，则忽略
        long lastFetchTs = getLastFetchTime(appContext, targetUid);
        // Example: a success 4 minutes ago gives 240,000 ms, which is under 600,000 ms, so the
        // fetch is skipped.
        if (now - lastFetchTs < TOO_FREQUENT_INTERVAL) {
            LogUtil.i(TAG, "skip fetching vip too often:" + targetUid);
            return false;
        }

        // DO NOT place store ts logic here, because the request must be success.
        ArrayList<Integer> uids = new ArrayList<Integer>();
        uids.add(targetUid);
        // A null oldMaps makes updateVipCache store whatever comes back, and the timestamp is
        // written only there, after a successful reply.
        queryVipInfo(uids, null, callback);

        // True means only that the request was sent; the outcome reaches callback later.
        return true;
    }

    /**
     * 拉某个人的VIP状态BLOCK当前线程。
     * @param oldContactInfo 这个用户的原ContactInfoStruct，在拉取成功的回调中会使用其来校验vip更新
     * @return 如果返回null表示没有起到预期效果。
     */
    public VIPUserInfo fetchVipInfoBlocked(int targetUid, ContactInfoStruct oldContactInfo) {
        if (UidUtil.isSystemUid(targetUid) || UidUtil.isOfficialUid(targetUid)) {
            return null;
        }

        // 如果请求太过频繁，则忽略
        final long now = System.currentTimeMillis();
        long lastFetchTs = getLastFetchTime(appContext, targetUid);
        if (now - lastFetchTs < TOO_FREQUENT_INTERVAL) {
            LogUtil.i(TAG, "skip fetching vip too often:" + targetUid);
            return null;
        }

        // Holds at most the target's old level; if no contact info is found it stays empty, so
        // updateVipCache stores the reply as new.
        SparseArray<Integer> oldMaps = new SparseArray<Integer>();
        if (oldContactInfo == null) {
            // Falls back to the stored contact when the caller passed none.
            oldContactInfo = ContactInfoLoader.getContactInfo(appContext, targetUid);
        }
        if (oldContactInfo != null) {
            oldMaps.put(targetUid, oldContactInfo.vipLevel);
        }

        ArrayList<Integer> uids = new ArrayList<Integer>();
        uids.add(targetUid);
        final AtomicReference<VIPUserInfo> result = new AtomicReference<VIPUserInfo>();
        final CountDownLatch latch = new CountDownLatch(1);
        queryVipInfo(uids, oldMaps, new SingleVipCallback(this, result, targetUid, latch));

        // 等待请求原子执行完
        try {
            // Waits at most two request timeouts, then reads result whether or not the reply came.
            latch.await(RequestTimeouts.REQUEST_TIMEOUT * 2, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This is null after an error, after a timeout, or when the reply has no entry for this
        // uid.
        VIPUserInfo userVipInfo = result.get();
        LogUtil.i(TAG, "fetchOneVipInfoBlocked done:" + targetUid + "->" + userVipInfo);
        return userVipInfo;
    }

    /**
     * A missing entry reads as 0, so a uid that was never fetched passes both rate-limit checks.
     */
    private static long getLastFetchTime(Context ctx, int uid) {
        return ctx.getSharedPreferences(TS_PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(String.valueOf(uid), 0L);
    }

    /**
     * 清除请求时间
     */
    public static void clearFetchTimes(Context ctx) {
        // Drops every stored timestamp, so the next calls fetch all uids regardless of the
        // intervals.
        ctx.getSharedPreferences(TS_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * onSuccess gets the whole reply as a SparseArray after the cache has been updated; onError
     * gets the service's nonzero result code or the fixed code posted by VipQueryFailTask.
     */
    public interface VipFetchListener {
        public void onSuccess(SparseArray<VIPUserInfo> userVips);
        public void onError(int code);
    }
}
