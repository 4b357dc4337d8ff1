package sg.bigo.sdk.network.stats;

import sg.bigo.chunk.Logger;

/** 添加连接成功次数 */
public final class ConnStatManager$4 implements Runnable {

    final ConnStatManager manager;
    final int useTime;

    public ConnStatManager$4(ConnStatManager statManager, int time) {
        manager = statManager;
        useTime = time;
    }

    @Override
    public void run() {
        synchronized (manager.mLock) {
            // 60000 is the same bound as MAX_MILLIS_ONE_CONNECTION. A duration outside 1..59999 ms
            // takes back the attempt counted in connectTimes instead of counting a success, and
            // the count never goes below 0.
            if (useTime > 0 && useTime < 60000) { // 毫秒
                manager.mConnectionStats.connectSuccessTimes++;
                manager.mConnectionStats.connectUseTimeTotal += useTime;
                if (manager.mConnectionStats.connectSuccessTimes != 0) {
                    // For example, a 5000 ms total over 2 successes gives an average of 2500.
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
