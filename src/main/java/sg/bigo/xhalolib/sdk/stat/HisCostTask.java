/*
 * Adds one history-message cost to a running total. The chat id picks the group or the one-to-one
 * bucket, and the network active at run time picks the wifi or mobile field. It then schedules a
 * debounced save of that bucket.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.net.ConnectivityManager;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 历史消息耗时
 */
public final class HisCostTask implements Runnable {
    final StatManager statManager;
    final long chatId;
    final long cost;

    public HisCostTask(StatManager statManager, long chatId, long cost) {
        this.statManager = statManager;
        this.chatId = chatId;
        this.cost = cost;
    }

    @Override
    public void run() {
        // Holding the manager's lock keeps this add from landing between the copy and the reset in
        // takeGroupStats or takeOne2OneStats. The bucket is dereferenced without a null check, so
        // the constructor's posted load must already have run.
        synchronized (statManager.lock) {
            boolean isWifi = NetworkUtil.getNetworkType(statManager.context) == ConnectivityManager.TYPE_WIFI;
            Logger.log("TAG", "");

            if (ChatUtils.isGroupId(chatId)) {
                if (isWifi) {
                    statManager.groupStats.wifiHisCost += cost;
                } else {
                    statManager.groupStats.mobileHisCost += cost;
                }
                // Cancelling the pending save before reposting it means a burst of events within
                // 200 ms gives one preferences write, 200 ms after the last event.
                statManager.handler.removeCallbacks(statManager.saveGroupTask);
                statManager.handler.postDelayed(statManager.saveGroupTask, 200);
            } else {
                if (isWifi) {
                    statManager.one2OneStats.wifiHisCost += cost;
                } else {
                    statManager.one2OneStats.mobileHisCost += cost;
                }
                statManager.handler.removeCallbacks(statManager.saveOne2OneTask);
                statManager.handler.postDelayed(statManager.saveOne2OneTask, 200);
            }
        }
    }
}
