/*
 * Counts one failed history-message fetch in the wifi or mobile counter of the group or one-to-one
 * bucket chosen by the chat id. It then reschedules the debounced save of that bucket.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.net.ConnectivityManager;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class HisFailTask implements Runnable {
    final StatManager statManager;
    final long chatId;

    public HisFailTask(StatManager statManager, long chatId) {
        this.statManager = statManager;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // Network type is read now, under the lock, so the failure is filed under whichever
        // network is active when the task runs.
        synchronized (statManager.lock) {
            boolean isWifi = NetworkUtil.getNetworkType(statManager.context) == ConnectivityManager.TYPE_WIFI;
            Logger.log("TAG", "");

            if (ChatUtils.isGroupId(chatId)) {
                if (isWifi) {
                    statManager.groupStats.wifiHisFailCount += 1;
                } else {
                    statManager.groupStats.mobileHisFailCount += 1;
                }
                // Only the bucket that changed is rescheduled; the other bucket's pending save, if
                // any, keeps its own timer.
                statManager.handler.removeCallbacks(statManager.saveGroupTask);
                statManager.handler.postDelayed(statManager.saveGroupTask, 200);
            } else {
                if (isWifi) {
                    statManager.one2OneStats.wifiHisFailCount += 1;
                } else {
                    statManager.one2OneStats.mobileHisFailCount += 1;
                }
                statManager.handler.removeCallbacks(statManager.saveOne2OneTask);
                statManager.handler.postDelayed(statManager.saveOne2OneTask, 200);
            }
        }
    }
}
