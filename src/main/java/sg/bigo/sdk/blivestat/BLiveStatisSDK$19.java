package sg.bigo.sdk.blivestat;

import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.sdk.blivestat.alarm.AlarmDataPool;
import sg.bigo.sdk.blivestat.log.InternalLog;

class BLiveStatisSDK$19 implements Runnable
{
    String type;
    int costTime;
    BLiveStatisSDK sdk;
    String code;
    String metric;
    boolean success;
    boolean noLinkFlag;
    
    /**
     * Adds one request result to the per-metric pack of the alarm pool. Only http and uri types
     * with a non-empty metric are counted; others are logged and dropped.
     */
    public void run() {
        if (sdk.alarmDataPool == null) {
            return;
        }
        if (TextUtils.isEmpty(this.metric) || (!"http".equalsIgnoreCase(this.type) && !"uri".equalsIgnoreCase(this.type))) {
            InternalLog.logDebug("addAlarm, metric=" + this.metric + ",type=" + this.type);
            return;
        }
        // A success with cost 0 or less is still counted: 0 goes to the fast bucket and a negative
        // cost to the very slow bucket.
        if (this.success && this.costTime <= 0) {
            InternalLog.logDebug("addAlarm, success req costTime = 0");
        }
        AlarmDataPool pool = sdk.alarmDataPool;
        AlarmDataPool.AlarmDataPack pack = pool.packs.get(this.metric);
        if (pack == null) {
            pack = new AlarmDataPool.AlarmDataPack();
            pool.packs.put(this.metric, pack);
        }
        if (pool.flushTime == 0L) {
            // Time of the first alarm in the pool. Foreground uses it to choose between flushing
            // at once and waiting out the rest of a minute.
            pool.flushTime = SystemClock.elapsedRealtime();
        }
        pack.metric = this.metric;
        pack.type = this.type;
        pack.countSum++;
        // Every call adds to countSum; only failures with the no-link flag add to noLinkCount.
        if (!this.success && this.noLinkFlag) {
            pack.noLinkCount++;
        }
        // Codes and cost buckets are recorded only for successes. Example: code 404 increments
        // code_404. Buckets: 0–200 ms fast, 201–500 normal, 501–2000 slow, anything else very
        // slow.
        if (this.success) {
            if (!TextUtils.isEmpty(this.code)) {
                String codeKey = "code_".concat(String.valueOf(this.code));
                Integer count = pack.extras.get(codeKey);
                if (count == null) {
                    pack.extras.put(codeKey, 1);
                } else {
                    pack.extras.put(codeKey, count.intValue() + 1);
                }
            }
            // bucket the request by its cost time
            if (this.costTime >= 0 && this.costTime <= 200) {
                pack.countA++;
                pack.sumA += this.costTime;
            } else if (this.costTime > 200 && this.costTime <= 500) {
                pack.countB++;
                pack.sumB += this.costTime;
            } else if (this.costTime > 500 && this.costTime <= 2000) {
                pack.countC++;
                pack.sumC += this.costTime;
            } else {
                pack.countD++;
                pack.sumD += this.costTime;
            }
        }
        // In background no flush is scheduled; the foreground handler flushes or reschedules from
        // firstAlarmTime.
        if (!pool.running) {
            pool.scheduleFlush(60000L);
        }
    }
}
