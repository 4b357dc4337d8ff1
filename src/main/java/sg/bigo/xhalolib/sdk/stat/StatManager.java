/*
 * Keeps messaging counters in two buckets, one-to-one and group, each split into wifi and mobile
 * fields, and persists them to per-uid SharedPreferences files. Each record method filters the
 * chat id, then posts to the handler, where it updates the bucket under the lock and schedules a
 * debounced save. Each save ends with a check of whether either bucket's last report is 24 hours
 * or more from now; if so, reportStats takes and resets both buckets, adds message-store counts
 * and sends the non-empty ones. The constructor's posted load must run before any counter update.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 这个class不使用静态，因为要使用Context获取SharedPreference
 * 收发消息的时候会记录一些统计数据，由IM SDK维护统计数据。
 * 距离上次上报超过1天时上报。
 */
public final class StatManager {

    /**
     * Both buckets use these same key names; they live in separate files, so they do not collide.
     * Load, save and take must agree on the key for each field.
     */
    private static final String KEY_WIFI_SEND_SUC_COUNT = "wifi_send_suc_count";
    private static final String KEY_MOBILE_SEND_SUC_COUNT = "mobile_send_suc_count";
    private static final String KEY_WIFI_SEND_FAIL_COUNT = "wifi_send_fail_count";
    private static final String KEY_MOBILE_SEND_FAIL_COUNT = "mobile_send_fail_count";
    private static final String KEY_WIFI_RESEND_SUC_COUNT = "wifi_resend_suc_count";
    private static final String KEY_MOBILE_RESEND_SUC_COUNT = "mobile_resend_suc_count";
    private static final String KEY_WIFI_ALL_SUC_COST = "wifi_all_suc_cost";
    private static final String KEY_MOBILE_ALL_SUC_COST = "mobile_all_suc_cost";
    private static final String KEY_WIFI_HIS_COUNT = "wifi_his_count";
    private static final String KEY_MOBILE_HIS_COUNT = "mobile_his_count";
    private static final String KEY_WIFI_HIS_COST = "wifi_his_cost";
    private static final String KEY_MOBILE_HIS_COST = "mobile_his_cost";
    private static final String KEY_WIFI_HIS_FAIL_COUNT = "wifi_his_fail_count";
    private static final String KEY_MOBILE_HIS_FAIL_COUNT = "mobile_his_fail_count";
    private static final String KEY_WIFI_MISSED_COUNT = "wifi_missed_count";
    private static final String KEY_MOBILE_MISSED_COUNT = "mobile_missed_count";
    private static final String KEY_WIFI_RECEIVE_COUNT = "wifi_receive_count";
    private static final String KEY_MOBILE_RECEIVE_COUNT = "mobile_receive_count";
    /**
     * Time of a bucket's last report; right after a take it is the only key left in that bucket's
     * file.
     */
    private static final String KEY_LAST_REPORT_TIME = "report_time";

    /**
     * Used for preferences, network type, app version and message counts.
     */
    Context context;
    /**
     * Checked for null only in reportStats, after both buckets have already been taken and reset.
     */
    StatSender reporter;
    AppConfig config;


    /**
     * Null until the constructor's posted load runs; after that these objects are only mutated and
     * reset in place, never reassigned.
     */
    PNetworkStats one2OneStats;
    PNetworkStats groupStats;

    /**
     * used to lock at {@link #takeOne2OneStats()} and {@link #takeGroupStats()}
     * during reporting.
     */
    byte[] lock = new byte[0];

    /**
     * Counter updates, saves, due checks and reports are all posted to this handler, so they run
     * one after another in the order posted.
     */
    public Handler handler = MainHandler.getHandler();

    public StatManager(Context ctx, StatSender reporter, AppConfig config) {
        this.context = ctx;
        this.reporter = reporter;
        this.config = config;

        // The load is posted rather than run inline; since the handler runs posts in order, record
        // calls made after construction find both buckets loaded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    groupStats = getGroupStats();
                    one2OneStats = getOne2OneStats();
                }
            }
        });
    }

    // event

    public interface ReportCheckListener {
        /**
         * Receives true when at least one bucket's last report time is 24 hours or more away from
         * now.
         */
        void onCheck(boolean isToReport);
    }

    // loading from preferences

    final PNetworkStats getGroupStats() {
        PNetworkStats stats = new PNetworkStats();
        SharedPreferences preferences = getGroupPrefs();
        // A missing key reads as 0, so a new or just-cleared file gives an all-zero counter.
        stats.wifiSendSucCount = preferences.getInt(KEY_WIFI_SEND_SUC_COUNT, 0);
        stats.mobileSendSucCount = preferences.getInt(KEY_MOBILE_SEND_SUC_COUNT, 0);
        stats.wifiSendFailCount = preferences.getInt(KEY_WIFI_SEND_FAIL_COUNT, 0);
        stats.mobileSendFailCount = preferences.getInt(KEY_MOBILE_SEND_FAIL_COUNT, 0);
        stats.wifiReSendSucCount = preferences.getInt(KEY_WIFI_RESEND_SUC_COUNT, 0);
        stats.mobileReSendSucCount = preferences.getInt(KEY_MOBILE_RESEND_SUC_COUNT, 0);
        stats.wifiAllSucCost = preferences.getLong(KEY_WIFI_ALL_SUC_COST, 0);
        stats.mobileAllSucCost = preferences.getLong(KEY_MOBILE_ALL_SUC_COST, 0);
        stats.wifiHisCount = preferences.getInt(KEY_WIFI_HIS_COUNT, 0);
        stats.mobileHisCount = preferences.getInt(KEY_MOBILE_HIS_COUNT, 0);
        stats.wifiHisCost = preferences.getLong(KEY_WIFI_HIS_COST, 0);
        stats.mobileHisCost = preferences.getLong(KEY_MOBILE_HIS_COST, 0);
        stats.wifiHisFailCount = preferences.getInt(KEY_WIFI_HIS_FAIL_COUNT, 0);
        stats.mobileHisFailCount = preferences.getInt(KEY_MOBILE_HIS_FAIL_COUNT, 0);
        stats.wifiMissedCount = preferences.getInt(KEY_WIFI_MISSED_COUNT, 0);
        stats.mobileMissedCount = preferences.getInt(KEY_MOBILE_MISSED_COUNT, 0);
        stats.wifiReceiveCount = preferences.getInt(KEY_WIFI_RECEIVE_COUNT, 0);
        stats.mobileReceiveCount = preferences.getInt(KEY_MOBILE_RECEIVE_COUNT, 0);
        stats.lastReportTime = preferences.getLong(KEY_LAST_REPORT_TIME, 0);
        // A stored 0 means no report time yet; a time of day derived from the uid is used instead,
        // so different uids get different first due times.
        if (stats.lastReportTime == 0) {
            stats.lastReportTime = computeReportTime();
        }
        Logger.log("TAG", "");
        return stats;
    }

    final PNetworkStats getOne2OneStats() {
        PNetworkStats stats = new PNetworkStats();
        SharedPreferences preferences = getOne2OnePrefs();

        // Unlike the group load, this fills uid, app id, type and app version; takeOne2OneStats
        // sets them again on the copy it returns.
        stats.uid = config.getUid();
        stats.appId = config.getAppId();
        stats.type = PNetworkStats.platformId; // hardcode
        stats.appVersion = AppConfig.getAppVersion(context);

        stats.wifiSendSucCount = preferences.getInt(KEY_WIFI_SEND_SUC_COUNT, 0);
        stats.mobileSendSucCount = preferences.getInt(KEY_MOBILE_SEND_SUC_COUNT, 0);
        stats.wifiSendFailCount = preferences.getInt(KEY_WIFI_SEND_FAIL_COUNT, 0);
        stats.mobileSendFailCount = preferences.getInt(KEY_MOBILE_SEND_FAIL_COUNT, 0);
        stats.wifiReSendSucCount = preferences.getInt(KEY_WIFI_RESEND_SUC_COUNT, 0);
        stats.mobileReSendSucCount = preferences.getInt(KEY_MOBILE_RESEND_SUC_COUNT, 0);
        stats.wifiAllSucCost = preferences.getLong(KEY_WIFI_ALL_SUC_COST, 0);
        stats.mobileAllSucCost = preferences.getLong(KEY_MOBILE_ALL_SUC_COST, 0);
        stats.wifiHisCount = preferences.getInt(KEY_WIFI_HIS_COUNT, 0);
        stats.mobileHisCount = preferences.getInt(KEY_MOBILE_HIS_COUNT, 0);
        stats.wifiHisCost = preferences.getLong(KEY_WIFI_HIS_COST, 0);
        stats.mobileHisCost = preferences.getLong(KEY_MOBILE_HIS_COST, 0);
        stats.wifiHisFailCount = preferences.getInt(KEY_WIFI_HIS_FAIL_COUNT, 0);
        stats.mobileHisFailCount = preferences.getInt(KEY_MOBILE_HIS_FAIL_COUNT, 0);
        stats.wifiMissedCount = preferences.getInt(KEY_WIFI_MISSED_COUNT, 0);
        stats.mobileMissedCount = preferences.getInt(KEY_MOBILE_MISSED_COUNT, 0);
        stats.wifiReceiveCount = preferences.getInt(KEY_WIFI_RECEIVE_COUNT, 0);
        stats.mobileReceiveCount = preferences.getInt(KEY_MOBILE_RECEIVE_COUNT, 0);
        stats.lastReportTime = preferences.getLong(KEY_LAST_REPORT_TIME, 0);
        if (stats.lastReportTime == 0) {
            stats.lastReportTime = computeReportTime();
        }
        Logger.log("TAG", "");
        return stats;
    }

    // inner methods

    /**
     * 根据uid算出当天的一个上报时间点
     */
    final long computeReportTime() {
        // Maps the uid to a minute of the day, 0 to 1439. For example, uid 100000 gives 100000 %
        // 1440 = 640, so hour 10 and minute 40.
        int i = Math.abs(config.getUid()) % 1440;
        int hour = i / 60;
        int minute = i % 60;
        // The date stays today in the default time zone, so the result can be earlier or later
        // than now.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With seconds and milliseconds zeroed, a new bucket becomes due about 24 hours from this
        // moment. For example, 10:40 today with now at 08:00 is 2 h 40 min away, so not due.
        long result = calendar.getTimeInMillis();
        Logger.log("TAG", "");
        return result;
    }

    final SharedPreferences getGroupPrefs() {
        int uid = config.getUid();
        // Masking with 0xFFFFFFFFL gives the uid's unsigned value in the file name; for example,
        // uid -1 becomes 4294967295. The uid is read on each call, so a uid change switches to
        // another file.
        return context.getSharedPreferences("im_group_stat_" + (uid & 0xFFFFFFFFL),
                Context.MODE_PRIVATE);
    }

    final SharedPreferences getOne2OnePrefs() {
        int uid = config.getUid();
        // Same naming scheme as the group file with its own prefix, so each uid has two separate
        // files.
        return context.getSharedPreferences("im_one2one_stat_" + (uid & 0xFFFFFFFFL),
                Context.MODE_PRIVATE);
    }

    /**
     * Returns true for chat ids that must not be counted: special chat ids, and one-to-one chats
     * whose peer uid is excluded or ignored. Group ids go through the special-id test only.
     */
    public static boolean shouldSkip(long chatId) {
        if (MessageUtils.isSpecialChatId(chatId)) {
            return true;
        }
        if (!ChatUtils.isGroupId(chatId)) {
            // A one-to-one chat id is cast to int, which keeps its low 32 bits, and that value is
            // checked as the peer uid.
            long p = (int) chatId;
            if (UidUtil.isExcludedUid(p)) {
                return true;
            }
            if (UidUtil.isIgnoredUid(p)) {
                return true;
            }
        }
        return false;
    }

    // public interface

    /**
     * 记录一次发送成功
     *
     * @param chatId      聊天ID
     * @param resendCount 重发次数，如果第一次就成功，则传0
     */
    public final void recordSendSuccess(final long chatId, final int resendCount) {
        // The filter runs on the caller's thread, so skipped events never reach the handler.
        if (shouldSkip(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The network is sampled when the runnable runs, not when the send finished,
                    // so an event is filed under the network active at that moment.
                    boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                    Logger.log("TAG", "");

                    // The resend count is added on top of the one success. For example, a send
                    // that succeeded after 2 resends adds 1 to the success count and 2 to the
                    // resend count.
                    if (ChatUtils.isGroupId(chatId)) {
                        if (isWifi) {
                            groupStats.wifiSendSucCount += 1;
                            groupStats.wifiReSendSucCount += resendCount;
                        } else {
                            groupStats.mobileSendSucCount += 1;
                            groupStats.mobileReSendSucCount += resendCount;
                        }
                        // Restarting the 200 ms delayed save folds a burst of successes into one
                        // preferences commit.
                        handler.removeCallbacks(saveGroupTask);
                        handler.postDelayed(saveGroupTask, 200);
                    } else {
                        if (isWifi) {
                            one2OneStats.wifiSendSucCount += 1;
                            one2OneStats.wifiReSendSucCount += resendCount;
                        } else {
                            one2OneStats.mobileSendSucCount += 1;
                            one2OneStats.mobileReSendSucCount += resendCount;
                        }
                        handler.removeCallbacks(saveOne2OneTask);
                        handler.postDelayed(saveOne2OneTask, 200);
                    }
                }
            }
        });
    }

    /**
     * 统计发送耗费的时间
     */
    public final void recordSendCost(final long chatId, final long cost) {
        if (shouldSkip(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                    Logger.log("TAG", "");

                    if (ChatUtils.isGroupId(chatId)) {
                        if (isWifi) {
                            // Costs add up into a long total, and no count changes here, so this
                            // total and the success counts are kept apart.
                            groupStats.wifiAllSucCost += cost;
                        } else {
                            groupStats.mobileAllSucCost += cost;
                        }
                        // Only the group file's save is rescheduled; the one-to-one bucket's timer
                        // is left alone.
                        handler.removeCallbacks(saveGroupTask);
                        handler.postDelayed(saveGroupTask, 200);
                    } else {
                        if (isWifi) {
                            one2OneStats.wifiAllSucCost += cost;
                        } else {
                            one2OneStats.mobileAllSucCost += cost;
                        }
                        handler.removeCallbacks(saveOne2OneTask);
                        handler.postDelayed(saveOne2OneTask, 200);
                    }
                }
            }
        });
    }

    /**
     * 统计发送失败的数量
     */
    public final void recordSendFail(final long chatId) {
        if (shouldSkip(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                    Logger.log("TAG", "");

                    if (ChatUtils.isGroupId(chatId)) {
                        // Adds exactly one per call, whatever the resend history was.
                        if (isWifi) {
                            groupStats.wifiSendFailCount += 1;
                        } else {
                            groupStats.mobileSendFailCount += 1;
                        }
                        handler.removeCallbacks(saveGroupTask);
                        handler.postDelayed(saveGroupTask, 200);
                    } else {
                        if (isWifi) {
                            one2OneStats.wifiSendFailCount += 1;
                        } else {
                            one2OneStats.mobileSendFailCount += 1;
                        }
                        handler.removeCallbacks(saveOne2OneTask);
                        handler.postDelayed(saveOne2OneTask, 200);
                    }
                }
            }
        });
    }

    /**
     * 统计错过的消息数量
     */
    public final void recordMissed(final long chatId) {
        if (shouldSkip(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                    Logger.log("TAG", "");

                    if (ChatUtils.isGroupId(chatId)) {
                        if (isWifi) {
                            // Same pattern as the other record methods: one increment, then the
                            // debounced save of the matching bucket.
                            groupStats.wifiMissedCount += 1;
                        } else {
                            groupStats.mobileMissedCount += 1;
                        }
                        handler.removeCallbacks(saveGroupTask);
                        handler.postDelayed(saveGroupTask, 200);
                    } else {
                        if (isWifi) {
                            one2OneStats.wifiMissedCount += 1;
                        } else {
                            one2OneStats.mobileMissedCount += 1;
                        }
                        handler.removeCallbacks(saveOne2OneTask);
                        handler.postDelayed(saveOne2OneTask, 200);
                    }
                }
            }
        });
    }

    /**
     * 成功接收会话消息次数
     */
    public final void recordReceive(final long chatId, final int count) {
        if (shouldSkip(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                    Logger.log("TAG", "");
                    if (ChatUtils.isGroupId(chatId)) {
                        if (isWifi) {
                            // The count is added as given, so a batch is recorded in one call. A
                            // zero count still reschedules the save and the due check that follows
                            // it.
                            groupStats.wifiReceiveCount += count;
                        } else {
                            groupStats.mobileReceiveCount += count;
                        }
                        handler.removeCallbacks(saveGroupTask);
                        handler.postDelayed(saveGroupTask, 200);
                    } else {
                        if (isWifi) {
                            one2OneStats.wifiReceiveCount += count;
                        } else {
                            one2OneStats.mobileReceiveCount += count;
                        }
                        handler.removeCallbacks(saveOne2OneTask);
                        handler.postDelayed(saveOne2OneTask, 200);
                    }
                }
            }
        });
    }

    /**
     * Returns a snapshot of the group bucket and resets the live bucket and its file. All of this
     * runs under the lock, so no update lands between the copy and the reset.
     */
    public final PNetworkStats takeGroupStats() {
        synchronized (lock) {
            PNetworkStats clone = new PNetworkStats();
            // Copying before the reset lets the returned object keep the counts that reset clears.
            clone.copyFrom(groupStats);
            // reset
            groupStats.reset();
            SharedPreferences.Editor editor = getGroupPrefs().edit();
            // clear removes every key. The second commit on the same editor then writes only the
            // new report time, so the file holds just that timestamp until the next save writes
            // all fields again.
            editor.clear();
            editor.commit();

            // Setting the report time to now keeps this bucket from being due again for 24 hours.
            groupStats.lastReportTime = System.currentTimeMillis();
            editor.putLong(KEY_LAST_REPORT_TIME, groupStats.lastReportTime);
            editor.commit();

            // Identity fields go on the copy, not the live bucket. The group copy's type is
            // netVersion; the one-to-one copy uses platformId.
            clone.uid = config.getUid();
            clone.appId = config.getAppId();
            clone.type = PNetworkStats.netVersion; // hard code
            clone.appVersion = AppConfig.getAppVersion(context);

            return clone;
        }
    }

    /**
     * Same take sequence as takeGroupStats, applied to the one-to-one bucket and its file.
     */
    public final PNetworkStats takeOne2OneStats() {
        synchronized (lock) {
            PNetworkStats clone = new PNetworkStats();
            clone.copyFrom(one2OneStats);
            // reset
            one2OneStats.reset();
            SharedPreferences.Editor editor = getOne2OnePrefs().edit();
            editor.clear();
            editor.commit();

            // After this the stored file holds only this timestamp, and the next save writes the
            // zeroed counters back alongside it.
            one2OneStats.lastReportTime = System.currentTimeMillis();
            editor.putLong(KEY_LAST_REPORT_TIME, one2OneStats.lastReportTime);
            editor.commit();

            clone.uid = config.getUid();
            clone.appId = config.getAppId();
            clone.type = PNetworkStats.platformId; // hard code
            clone.appVersion = AppConfig.getAppVersion(context);

            return clone;
        }
    }

    /**
     * The check is posted, so it runs after any work already queued on the handler. It reads
     * lastReportTime from both buckets, so both must be loaded.
     */
    public final void checkReportDue(final ReportCheckListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                Logger.log("TAG", "");

                boolean isToReport = false;
                // 86400000 ms is 24 hours. The absolute difference means a time in the future also
                // counts once it is far enough away. For example, a last report at 10:00 yesterday
                // with now at 10:05 gives 24 h 5 min, so the bucket is due.
                if (Math.abs(now - groupStats.lastReportTime) >= 86400000L) {
                    isToReport = true;
                }
                // Either bucket being due is enough, and the report that follows takes both
                // buckets.
                if (Math.abs(now - one2OneStats.lastReportTime) >= 86400000L) {
                    isToReport = true;
                }
                // With a null listener the check has no effect.
                if (listener != null) {
                    listener.onCheck(isToReport);
                }
            }
        });
    }

    /**
     * Posted, so it runs after the due check that triggered it. It collects message counts, takes
     * both buckets, which resets them and their files, and sends each non-empty snapshot.
     */
    public final void reportStats() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For the one-to-one snapshot, allReceiveCount is the sum of the two normal-status
                // counts and allReadCount is the status-16 count alone; for example, 30 and 50
                // give 80 received and 50 read.
                int pushCount = MessageUtils.countNormalStatus17Messages(context);
                int readCount = MessageUtils.countNormalStatus16Messages(context);

                // The take happens before the reporter check and the send, so the live counters
                // are reset whether or not anything is sent.
                PNetworkStats one2oneStats = takeOne2OneStats();
                one2oneStats.allReceiveCount = pushCount + readCount;
                one2oneStats.allReadCount = readCount;


                // The group snapshot uses the same sum, built from MessageUtils' non-normal counts
                // plus the ServerHistoryDao counts for the same statuses.
                pushCount = MessageUtils.countStatus17Messages(context) +
                        ServerHistoryDao.countStatus17(context);
                readCount = MessageUtils.countStatus16Messages(context) +
                        ServerHistoryDao.countStatus16(context);

                PNetworkStats groupStats = takeGroupStats();
                groupStats.allReceiveCount = pushCount + readCount;
                groupStats.allReadCount = readCount;


                if (reporter != null) {
                    // isEmpty decides whether a snapshot is sent, and getCommonInfo is fetched
                    // again for each send.
                    if (!one2oneStats.isEmpty()) {
                        int commonInfo = reporter.getCommonInfo();
                        Logger.log("TAG", "");
                        Logger.log("TAG", "");
                        // Both snapshots go to the same uri; the type field set during the take
                        // differs between them.
                        reporter.sendProto(one2oneStats, PNetworkStats.uriLiveReport, commonInfo);
                    }
                    if (!groupStats.isEmpty()) {
                        int commonInfo = reporter.getCommonInfo();
                        Logger.log("TAG", "");
                        Logger.log("TAG", "");
                        reporter.sendProto(groupStats, PNetworkStats.uriLiveReport, commonInfo);
                    }
                }
            }
        });
    }


    // tasks

    /** 这些task的方法都在handler.post()里面调用 */
    Runnable saveGroupTask = new Runnable() {
        @Override
        public void run() {
            // Writes every field of the group bucket, lastReportTime included, in one commit. A
            // save that runs after a take writes the zeroed counts and the new timestamp.
            synchronized (lock) {
                SharedPreferences.Editor preferences = getGroupPrefs().edit();
                preferences.putInt(KEY_WIFI_SEND_SUC_COUNT, groupStats.wifiSendSucCount);
                preferences.putInt(KEY_MOBILE_SEND_SUC_COUNT, groupStats.mobileSendSucCount);
                preferences.putInt(KEY_WIFI_SEND_FAIL_COUNT, groupStats.wifiSendFailCount);
                preferences.putInt(KEY_MOBILE_SEND_FAIL_COUNT, groupStats.mobileSendFailCount);
                preferences.putInt(KEY_WIFI_RESEND_SUC_COUNT, groupStats.wifiReSendSucCount);
                preferences.putInt(KEY_MOBILE_RESEND_SUC_COUNT, groupStats.mobileReSendSucCount);
                preferences.putLong(KEY_WIFI_ALL_SUC_COST, groupStats.wifiAllSucCost);
                preferences.putLong(KEY_MOBILE_ALL_SUC_COST, groupStats.mobileAllSucCost);
                preferences.putInt(KEY_WIFI_HIS_COUNT, groupStats.wifiHisCount);
                preferences.putInt(KEY_MOBILE_HIS_COUNT, groupStats.mobileHisCount);
                preferences.putLong(KEY_WIFI_HIS_COST, groupStats.wifiHisCost);
                preferences.putLong(KEY_MOBILE_HIS_COST, groupStats.mobileHisCost);
                preferences.putInt(KEY_WIFI_HIS_FAIL_COUNT, groupStats.wifiHisFailCount);
                preferences.putInt(KEY_MOBILE_HIS_FAIL_COUNT, groupStats.mobileHisFailCount);
                preferences.putInt(KEY_WIFI_MISSED_COUNT, groupStats.wifiMissedCount);
                preferences.putInt(KEY_MOBILE_MISSED_COUNT, groupStats.mobileMissedCount);
                preferences.putInt(KEY_WIFI_RECEIVE_COUNT, groupStats.wifiReceiveCount);
                preferences.putInt(KEY_MOBILE_RECEIVE_COUNT, groupStats.mobileReceiveCount);
                preferences.putLong(KEY_LAST_REPORT_TIME, groupStats.lastReportTime);
                preferences.commit();

                Logger.log("TAG", "");
                // Each save ends with a due check, so reporting only happens after some event has
                // been recorded.
                checkReportDue(new GroupReportCallback(StatManager.this));
            }
        }

        @Override
        public String toString() {
            return "IMStatManager#mSaveGroupStatsTask";
        }
    };

    Runnable saveOne2OneTask = new Runnable() {
        @Override
        public void run() {
            // Same single-commit write for the one-to-one bucket; the lock keeps a take from
            // resetting the fields while they are being copied into the editor.
            synchronized (lock) {
                SharedPreferences.Editor preferences = getOne2OnePrefs().edit();
                preferences.putInt(KEY_WIFI_SEND_SUC_COUNT, one2OneStats.wifiSendSucCount);
                preferences.putInt(KEY_MOBILE_SEND_SUC_COUNT, one2OneStats.mobileSendSucCount);
                preferences.putInt(KEY_WIFI_SEND_FAIL_COUNT, one2OneStats.wifiSendFailCount);
                preferences.putInt(KEY_MOBILE_SEND_FAIL_COUNT, one2OneStats.mobileSendFailCount);
                preferences.putInt(KEY_WIFI_RESEND_SUC_COUNT, one2OneStats.wifiReSendSucCount);
                preferences.putInt(KEY_MOBILE_RESEND_SUC_COUNT, one2OneStats.mobileReSendSucCount);
                preferences.putLong(KEY_WIFI_ALL_SUC_COST, one2OneStats.wifiAllSucCost);
                preferences.putLong(KEY_MOBILE_ALL_SUC_COST, one2OneStats.mobileAllSucCost);
                preferences.putInt(KEY_WIFI_HIS_COUNT, one2OneStats.wifiHisCount);
                preferences.putInt(KEY_MOBILE_HIS_COUNT, one2OneStats.mobileHisCount);
                preferences.putLong(KEY_WIFI_HIS_COST, one2OneStats.wifiHisCost);
                preferences.putLong(KEY_MOBILE_HIS_COST, one2OneStats.mobileHisCost);
                preferences.putInt(KEY_WIFI_HIS_FAIL_COUNT, one2OneStats.wifiHisFailCount);
                preferences.putInt(KEY_MOBILE_HIS_FAIL_COUNT, one2OneStats.mobileHisFailCount);
                preferences.putInt(KEY_WIFI_MISSED_COUNT, one2OneStats.wifiMissedCount);
                preferences.putInt(KEY_MOBILE_MISSED_COUNT, one2OneStats.mobileMissedCount);
                preferences.putInt(KEY_WIFI_RECEIVE_COUNT, one2OneStats.wifiReceiveCount);
                preferences.putInt(KEY_MOBILE_RECEIVE_COUNT, one2OneStats.mobileReceiveCount);
                preferences.putLong(KEY_LAST_REPORT_TIME, one2OneStats.lastReportTime);
                preferences.commit();

                Logger.log("TAG", "");
                // Either callback class leads to the same reportStats, which reports both buckets.
                checkReportDue(new One2OneReportCallback(StatManager.this));
            }
        }

        @Override
        public String toString() {
            return "IMStatManager#mSaveOne2OneStatsTask";
        }
    };

}
