/*
 * Counts one history-message event, adding 1 to the wifi or mobile counter of the group or
 * one-to-one bucket chosen by the chat id. It then reschedules that bucket's save, which ends in a
 * report due check.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.net.ConnectivityManager;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 历史消息次数
 */
public final class HisCountTask implements Runnable {
    final StatManager statManager;
    final long chatId;

    public HisCountTask(StatManager statManager, long chatId) {
        this.statManager = statManager;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // Updates under the shared lock, like every other counter change, so a concurrent take
        // cannot lose or double this increment. Both buckets must be loaded before this runs.
        synchronized (statManager.lock) {
            boolean isWifi = NetworkUtil.getNetworkType(statManager.context) == ConnectivityManager.TYPE_WIFI;
            Logger.log("TAG", "");

            if (ChatUtils.isGroupId(chatId)) {
                if (isWifi) {
                    statManager.groupStats.wifiHisCount += 1;
                } else {
                    statManager.groupStats.mobileHisCount += 1;
                }
                // Remove-then-post restarts a 200 ms timer, so several history events close
                // together cause a single write of the group file.
                statManager.handler.removeCallbacks(statManager.saveGroupTask);
                statManager.handler.postDelayed(statManager.saveGroupTask, 200);
            } else {
                if (isWifi) {
                    statManager.one2OneStats.wifiHisCount += 1;
                } else {
                    statManager.one2OneStats.mobileHisCount += 1;
                }
                statManager.handler.removeCallbacks(statManager.saveOne2OneTask);
                statManager.handler.postDelayed(statManager.saveOne2OneTask, 200);
            }
        }
    }
}
