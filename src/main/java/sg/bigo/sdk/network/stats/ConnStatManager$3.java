package sg.bigo.sdk.network.stats;

import sg.bigo.chunk.Logger;

/** 添加连接尝试次数 */
public final class ConnStatManager$3 implements Runnable {

    final ConnStatManager manager;

    public ConnStatManager$3(ConnStatManager stats) {
        manager = stats;
    }

    @Override
    public void run() {
        // A connection attempt is counted here. The success path later takes it back if the
        // duration is out of range.
        synchronized (manager.mLock) {
            manager.mConnectionStats.connectTimes++;
            Logger.v(ConnStatManager.TAG, "addConnectionTimes:" + manager.mConnectionStats.connectTimes);
            // This is the same 20 s debounce as the other counters.
            manager.mHandler.removeCallbacks(manager.mSaveConnStatsTask);
            manager.mHandler.postDelayed(manager.mSaveConnStatsTask, ConnStatManager.POST_SAVE_STATS_DELAY);
        }
    }

}
