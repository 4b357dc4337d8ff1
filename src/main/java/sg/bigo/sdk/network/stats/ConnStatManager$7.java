package sg.bigo.sdk.network.stats;

import sg.bigo.chunk.Logger;

/**
 * 添加流量统计信息
 */
public final class ConnStatManager$7 implements Runnable {

    final ConnStatManager manager;
    final int netType;
    final int recvBytes;
    final int sendBytes;

    public ConnStatManager$7(ConnStatManager connStatManager, int type, int recvBytes, int sendBytes) {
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
                // The byte counts add into int fields, which are marshalled as 4-byte values.
                manager.mConnectionStats.wifiTrafficIn += recvBytes;
                manager.mConnectionStats.wifiTrafficOut += sendBytes;
            } else {
                manager.mConnectionStats.mobileTrafficIn += recvBytes;
                manager.mConnectionStats.mobileTrafficOut += sendBytes;
            }
            Logger.v(ConnStatManager.TAG, "addTrafficInfo net:" + netType + ", sendBytes:" + sendBytes + ", recvBytes:" + recvBytes);

            // 延迟保存统计数据
            manager.mHandler.removeCallbacks(manager.mSaveConnStatsTask);
            manager.mHandler.postDelayed(manager.mSaveConnStatsTask, ConnStatManager.POST_SAVE_STATS_DELAY);
        }
    }
}
