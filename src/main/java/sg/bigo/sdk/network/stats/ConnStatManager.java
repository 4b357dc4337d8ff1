/*
 * Keeps per-account connection statistics (connection attempts and successes, requests and
 * responses with average times, and traffic split by network) and sends them about once a day. The
 * counters live in one ConnectionStats object that a task posted in the constructor loads from
 * SharedPreferences. Every update changes it under mLock and re-schedules mSaveConnStatsTask 20 s
 * later, so a burst of changes is written once. After each save, and on periodicCheck, isReportDue
 * compares the clock with reportTime. When they are 24 hours apart, reportStats posts a task that
 * snapshots and clears the counters through resetStats, then sends the snapshot through
 * mProtoSender unless its counters are all zero.
 */
package sg.bigo.sdk.network.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.stat.ProtoSender;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.util.MainHandler;

/**
 * 连接信息统计
 */
public final class ConnStatManager implements StatListener {
    static final String TAG = "ConnStatManager";

    /** 最大用于表述连接时间的毫秒数 */
    private static final int MAX_MILLIS_ONE_CONNECTION = 60000;

    /** 20秒变更触发数据持久化的间隔 */
    static final int POST_SAVE_STATS_DELAY = 20000;

    /** 上下文 */
    private Context mContext;
    /** 通讯协议发送者 */
    ProtoSender mProtoSender;
    /** 提供账号信息 */
    AccountInfoProvider mAccountInfoProvider;
    /** 序列号生成 */
    ProtocolSender mSeqIdGenerator;

    /** 串行化统计数据持久化 */
    public Handler mHandler = MainHandler.get();
    /**
     * Guards mConnectionStats and its stored copy. resetStats takes the lock directly on whatever
     * thread calls it; every other change takes it inside a handler task.
     */
    final Object mLock = new Object();

    /**
     * Stays null until the constructor's load task has run. isReportDue treats null as not due,
     * but the update tasks dereference it, so they must run after that load.
     */
    ConnectionStats mConnectionStats;

    /**
     * 构造方法
     * @param context 上下文
     * @param protoSender 通讯协议发送者
     * @param accountInfoProvider 提供账号信息
     * @param seqIdGenerator 序列号生成
     */
    public ConnStatManager(Context context, ProtoSender protoSender, AccountInfoProvider accountInfoProvider, ProtocolSender seqIdGenerator) {
        mContext = context;
        mProtoSender = protoSender;
        mAccountInfoProvider = accountInfoProvider;
        mSeqIdGenerator = seqIdGenerator;

        // Loading is posted rather than done inline, so the stats exist only once this task runs.
        // It reads the preference file of whichever uid is current when it runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    SharedPreferences sp = getPreferences();
                    mConnectionStats = new ConnectionStats();
                    mConnectionStats.connectTimes = sp.getInt("connect_times", 0);
                    mConnectionStats.connectSuccessTimes = sp.getInt("connect_success_times", 0);
                    mConnectionStats.connectUseTimeAvg = sp.getInt("connect_use_time_avg", 0);
                    mConnectionStats.requestTimes = sp.getInt("request_times", 0);
                    mConnectionStats.responseTimes = sp.getInt("response_times", 0);
                    mConnectionStats.responseUseTimeAvg = sp.getInt("response_use_time_avg", 0);
                    // The totals are stored beside the averages, so each new sample recomputes the
                    // average from the exact sum rather than from an already rounded value.
                    mConnectionStats.connectUseTimeTotal = sp.getLong("connect_use_time_total", 0);
                    mConnectionStats.responseUseTimeTotal = sp.getLong("response_use_time_total", 0);
                    // A report_time stored with another type raises ClassCastException. It is
                    // logged, reportTime stays 0, and the uid-based time below is used instead.
                    try {
                        mConnectionStats.reportTime = sp.getLong("report_time", 0);
                    } catch (ClassCastException e) {
                        Logger.e(TAG, "report_time:" + e.getMessage());
                    }
                    // With no stored report time, a start time is derived from the uid so that
                    // accounts do not all share one. For example, uid 3000 gives val 120, hour 2
                    // and minute 0.
                    if (mConnectionStats.reportTime == 0) {
                        int uid = mAccountInfoProvider.getUid();
                        int val = Math.abs(uid) % (24 * 60);
                        int hour = val / 60;
                        int min = val % 60;
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(System.currentTimeMillis());
                        // Only the hour and minute change, so the time falls on today's date and
                        // may be before or after now. isReportDue measures the distance in either
                        // direction.
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, min);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        long report = c.getTimeInMillis();
                        Logger.v(TAG, "reportTime=" + report);
                        mConnectionStats.reportTime = report;
                    }
                    Logger.v(TAG, "loadConnStats mConnectionStats[" + mConnectionStats.toString() + "]");
                }
            }
        });
    }

    /** 获取 SharedPreferences */
    SharedPreferences getPreferences() {
        // The uid is read as unsigned, so uid -1 gives conn_stat_4294967295. Because it is read on
        // each call, a change of account switches the file that later loads and saves use.
        final int uid = mAccountInfoProvider.getUid();
        final String XLINK_CONN_STAT_KEY = "conn_stat_" + (uid & 0x0FFFFFFFFL);
        return mContext.getSharedPreferences(XLINK_CONN_STAT_KEY, Context.MODE_PRIVATE);
    }

    /** 串行化统计数据持久化任务 */
    Runnable mSaveConnStatsTask = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                SharedPreferences sp = ConnStatManager.this.getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("connect_times", mConnectionStats.connectTimes);
                editor.putInt("connect_success_times", mConnectionStats.connectSuccessTimes);
                editor.putInt("connect_use_time_avg", mConnectionStats.connectUseTimeAvg);
                editor.putInt("request_times", mConnectionStats.requestTimes);
                editor.putInt("response_times", mConnectionStats.responseTimes);
                editor.putInt("response_use_time_avg", mConnectionStats.responseUseTimeAvg);
                editor.putLong("connect_use_time_total", mConnectionStats.connectUseTimeTotal);
                editor.putLong("response_use_time_total", mConnectionStats.responseUseTimeTotal);
                editor.putLong("report_time", mConnectionStats.reportTime);
                editor.commit();

                Logger.v(TAG, "doSaveConnStats mConnectionStats[" + mConnectionStats.toString() + "]");

                if (isReportDue()) {
                    reportStats();
                }
            }
        }

        @Override
        public String toString() {
            // Gives the shared save task a readable name when it is printed.
            return TAG + "#mSaveConnStatsTask";
        }
    };

    /** 添加连接请求次数 */
    public void addRequestTimes() {
        // Counts one request on the handler. An addResponseSuccessTimes call with an out-of-range
        // time later takes this count back.
        Runnable runnable =new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mConnectionStats.requestTimes++;
                    Logger.v(TAG, "addRequestTimes:" + mConnectionStats.requestTimes);
                    // Cancelling before re-posting keeps at most one save pending, so each change
                    // pushes the write another 20 s out.
                    mHandler.removeCallbacks(mSaveConnStatsTask);
                    mHandler.postDelayed(mSaveConnStatsTask, POST_SAVE_STATS_DELAY);
                }
            }
        };
        mHandler.post(runnable);
    }

    /** 添加连接响应成功次数 */
    public void addResponseSuccessTimes(final int useTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // For example, responses of 100 and 200 ms give a total of 300 over 2
                    // responses, an average of 150. A time of 0 or 60000 instead removes one
                    // request, never going below 0.
                    if (useTime > 0 && useTime < MAX_MILLIS_ONE_CONNECTION) {
                        mConnectionStats.responseTimes++;
                        mConnectionStats.responseUseTimeTotal += useTime;
                        if (mConnectionStats.responseTimes != 0) {
                            mConnectionStats.responseUseTimeAvg = (int) (mConnectionStats.responseUseTimeTotal / mConnectionStats.responseTimes);
                        }
                    } else {
                        mConnectionStats.requestTimes--;
                        if (mConnectionStats.requestTimes < 0) {
                            mConnectionStats.requestTimes = 0;
                        }
                    }
                    Logger.v(TAG, "addResponseSuccessTimes:" + mConnectionStats.responseTimes + ", avg:" + mConnectionStats.responseUseTimeAvg);
                    mHandler.removeCallbacks(mSaveConnStatsTask);
                    mHandler.postDelayed(mSaveConnStatsTask, POST_SAVE_STATS_DELAY);
                }
            }
        });
    }

    /**
     * 重置统计数据
     * @return 上次的统计数据
     */
    public ConnectionStats resetStats() {
        // Copies the counters into a new object, zeroes the live ones and restarts the 24-hour
        // window at now. The reportStats task calls it, but it takes mLock itself, so it can also
        // be called directly from another thread.
        synchronized (mLock) {
            // 备份数据
            ConnectionStats backup = new ConnectionStats();
            // If no stats have been loaded yet, the backup keeps its field defaults.
            if (mConnectionStats != null) {
                backup.uid = mConnectionStats.uid;
                backup.appId = mConnectionStats.appId;
                backup.protoVersion = mConnectionStats.protoVersion;
                backup.seqId = mConnectionStats.seqId;
                backup.platform = mConnectionStats.platform;
                backup.connectTimes = mConnectionStats.connectTimes;
                backup.connectSuccessTimes = mConnectionStats.connectSuccessTimes;
                backup.connectUseTimeAvg = mConnectionStats.connectUseTimeAvg;
                backup.requestTimes = mConnectionStats.requestTimes;
                backup.responseTimes = mConnectionStats.responseTimes;
                backup.responseUseTimeAvg = mConnectionStats.responseUseTimeAvg;
                backup.wifiTrafficIn = mConnectionStats.wifiTrafficIn;
                backup.wifiTrafficOut = mConnectionStats.wifiTrafficOut;
                backup.mobileTrafficIn = mConnectionStats.mobileTrafficIn;
                backup.mobileTrafficOut = mConnectionStats.mobileTrafficOut;
                backup.connectUseTimeTotal = mConnectionStats.connectUseTimeTotal;
                backup.responseUseTimeTotal = mConnectionStats.responseUseTimeTotal;
                backup.reportTime = mConnectionStats.reportTime;
            }

            // 清空原来的数据
            mConnectionStats.uid = 0;
            mConnectionStats.appId = 0;
            mConnectionStats.protoVersion = ConnectionStats.defaultProtoVersion;
            mConnectionStats.seqId = 0;
            mConnectionStats.platform = ConnectionStats.defaultPlatform;
            mConnectionStats.connectTimes = 0;
            mConnectionStats.connectSuccessTimes = 0;
            mConnectionStats.connectUseTimeAvg = 0;
            mConnectionStats.requestTimes = 0;
            mConnectionStats.responseTimes = 0;
            mConnectionStats.responseUseTimeAvg = 0;
            mConnectionStats.wifiTrafficIn = 0;
            mConnectionStats.wifiTrafficOut = 0;
            mConnectionStats.mobileTrafficIn = 0;
            mConnectionStats.mobileTrafficOut = 0;
            mConnectionStats.connectUseTimeTotal = 0;
            mConnectionStats.responseUseTimeTotal = 0;
            mConnectionStats.reportTime = 0;

            // 清空 SharedPreferences 并写入新的上报时间
            SharedPreferences sp = ConnStatManager.this.getPreferences();
            SharedPreferences.Editor editor = sp.edit();
            // Clearing drops every stored counter, so a later save writes only the zeroed values.
            // reportTime is then written back so the new window survives a restart.
            editor.clear();
            editor.commit();
            mConnectionStats.reportTime = System.currentTimeMillis();
            editor.putLong("report_time", mConnectionStats.reportTime);
            editor.commit();

            // 补充数据
            backup.uid = mAccountInfoProvider.getUid();
            backup.appId = mAccountInfoProvider.getAppId();
            return backup;
        }
    }

    /**
     * 判断是否需要上报服务器
     * @return true：表示需要上报服务器
     */
    public boolean isReportDue() {
        // Due when now and reportTime are at least 86,400,000 ms (24 h) apart in either direction.
        // A reportTime derived as 02:00 today with now at 01:00 is 1 h away and not due, while a
        // clock set back by a day makes it due.
        if (mConnectionStats == null) {
            return false;
        }
        return Math.abs(System.currentTimeMillis() - mConnectionStats.reportTime) >= 24*60*60*1000L;
    }

    /** 上报统计数据 */
    public void reportStats() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The snapshot and reset happen before both the sender check and the empty check.
                // The counters are therefore cleared and the window restarted even when nothing is
                // sent.
                ConnectionStats oldStats = resetStats();
                if (mProtoSender != null) {
                    // The use-time totals and the header fields such as uid are not part of this
                    // test, so a snapshot with only those set counts as empty.
                    boolean isEmpty = (oldStats.connectTimes <= 0
                            && oldStats.connectSuccessTimes <= 0
                            && oldStats.connectUseTimeAvg <= 0
                            && oldStats.requestTimes <= 0
                            && oldStats.responseTimes <= 0
                            && oldStats.responseUseTimeAvg <= 0
                            && oldStats.wifiTrafficIn <= 0
                            && oldStats.wifiTrafficOut <= 0
                            && oldStats.mobileTrafficIn <= 0
                            && oldStats.mobileTrafficOut <= 0);
                    if (!isEmpty) {
                        // A sequence id is taken only for a snapshot that will be sent. It is
                        // stored in the payload and also passed to onSend.
                        int seqId = mSeqIdGenerator.getSeqId();
                        oldStats.seqId = seqId;
                        Logger.v(TAG, "connStats seqId=" + seqId);
                        Logger.v(TAG, "send connStats:[" + oldStats.toString() + "]");
                        mProtoSender.onSend(oldStats, ConnectionStats.defaultType, seqId);
                    }
                }

            }
        });
    }

    /**
     * Required by StatListener. It only checks the clock and leaves the reset and send to the task
     * that reportStats posts.
     */
    @Override
    public void periodicCheck() {
        if (isReportDue()) {
            reportStats();
        }
    }

    /** 添加连接尝试次数 */
    public static final class AddConnectionTimesTask implements Runnable {

        final ConnStatManager manager;

        /**
         * Counts one connection attempt. It needs the manager's stats already loaded, which holds
         * when it runs on manager.mHandler after construction.
         */
        public AddConnectionTimesTask(ConnStatManager stats) {
            manager = stats;
        }

        @Override
        public void run() {
            synchronized (manager.mLock) {
                manager.mConnectionStats.connectTimes++;
                Logger.v(ConnStatManager.TAG, "addConnectionTimes:" + manager.mConnectionStats.connectTimes);
                manager.mHandler.removeCallbacks(manager.mSaveConnStatsTask);
                manager.mHandler.postDelayed(manager.mSaveConnStatsTask, ConnStatManager.POST_SAVE_STATS_DELAY);
            }
        }

    }

    /** 添加连接成功次数 */
    public static final class AddConnectionSuccessTimesTask implements Runnable {

        final ConnStatManager manager;
        final int useTime;

        /**
         * time is the connection duration in milliseconds and is checked against the same 1 to
         * 59999 range as responses.
         */
        public AddConnectionSuccessTimesTask(ConnStatManager statManager, int time) {
            manager = statManager;
            useTime = time;
        }

        @Override
        public void run() {
            synchronized (manager.mLock) {
                // A duration outside 1..59999 ms takes back the attempt counted in connectTimes
                // instead of counting a success, and the count never goes below 0.
                if (useTime > 0 && useTime < MAX_MILLIS_ONE_CONNECTION) { // 毫秒
                    manager.mConnectionStats.connectSuccessTimes++;
                    manager.mConnectionStats.connectUseTimeTotal += useTime;
                    if (manager.mConnectionStats.connectSuccessTimes != 0) {
                        // For example, successes of 500 and 700 ms give a total of 1200 over 2, an
                        // average of 600. The division truncates, so a total of 1201 still gives
                        // 600.
                        manager.mConnectionStats.connectUseTimeAvg = (int) (manager.mConnectionStats.connectUseTimeTotal / manager.mConnectionStats
                                .connectSuccessTimes);
                    }
                } else {
                    manager.mConnectionStats.connectTimes--;
                    if (manager.mConnectionStats.connectTimes < 0) {
                        manager.mConnectionStats.connectTimes = 0;
                    }
                }

                Logger.v(ConnStatManager.TAG, "addConnectionSuccessTimes:" + manager.mConnectionStats
                        .connectSuccessTimes
                        + ", avg:" + manager.mConnectionStats.connectUseTimeAvg);

                manager.mHandler.removeCallbacks(manager.mSaveConnStatsTask);
                manager.mHandler.postDelayed(manager.mSaveConnStatsTask, ConnStatManager.POST_SAVE_STATS_DELAY);
            }
        }
    }

    /**
     * 添加流量统计信息
     */
    public static final class AddTrafficInfoTask implements Runnable {

        final ConnStatManager manager;
        final int netType;
        final int recvBytes;
        final int sendBytes;

        /**
         * A type of 1 counts toward WiFi and any other value counts toward mobile. Byte counts are
         * added as given, so a negative value lowers the total.
         */
        public AddTrafficInfoTask(ConnStatManager connStatManager, int type, int recvBytes, int sendBytes) {
            manager = connStatManager;
            netType = type;
            this.recvBytes = recvBytes;
            this.sendBytes = sendBytes;
        }

        @Override
        public void run() {
            synchronized (manager.mLock) {
                // 1 表示 WiFi 网络
                if (netType == 1) {
                    manager.mConnectionStats.wifiTrafficIn += recvBytes;
                    manager.mConnectionStats.wifiTrafficOut += sendBytes;
                } else {
                    manager.mConnectionStats.mobileTrafficIn += recvBytes;
                    manager.mConnectionStats.mobileTrafficOut += sendBytes;
                }
                Logger.v(ConnStatManager.TAG, "addTrafficInfo net:" + netType + ", sendBytes:" + sendBytes + ", recvBytes:" + recvBytes);

                // 延迟保存统计数据
                manager.mHandler.removeCallbacks(manager.mSaveConnStatsTask);
                // Traffic changes reuse the same debounced save as the other counters, so all
                // fields are written together.
                manager.mHandler.postDelayed(manager.mSaveConnStatsTask, ConnStatManager.POST_SAVE_STATS_DELAY);
            }
        }
    }
}
