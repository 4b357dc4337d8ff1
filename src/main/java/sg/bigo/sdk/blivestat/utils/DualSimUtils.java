/*
 * Keeps one process-wide list of active SIM subscriptions and refreshes it on a background thread.
 * When the system reports a subscription change, SubscriptionsChangedListener submits a
 * SimInfosUpdateTask to StatThread. The task rebuilds the list from SubscriptionManager at most
 * once every ten minutes. The task and getSimInfos lock the same singleton instance, so readers
 * receive a copy of a completely built list. Until the first refresh, the list is empty.
 */
package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.log.StatLog;

public final class DualSimUtils {
  List<SimInfo> simInfos = new ArrayList<>();
  /**
   * Time in milliseconds of the last refresh; the initial 0 lets the first task run immediately.
   */
  volatile long lastUpdatedTs = 0;

  private DualSimUtils() {
  }

  public static DualSimUtils getInstance() {
    return Holder.instance;
  }

  public final List<SimInfo> getSimInfos() {
    synchronized (this) {
      return new ArrayList<>(simInfos);
    }
  }

  public static final class SimInfo {
    public int slotIndex;
    public String mccMnc;
    /**
     * -1 means the state was not read, which happens below Android N or when no TelephonyManager
     * is available.
     */
    public int simState = -1;
    public String operator;
  }

  static final class Holder {
    private static final DualSimUtils instance = new DualSimUtils();

    private Holder() {
    }
  }

  static class SimInfosUpdateTask implements Runnable {
    final DualSimUtils utils;
    final Context context;

    SimInfosUpdateTask(DualSimUtils utils, Context context) {
      this.utils = utils;
      this.context = context;
    }


    @Override
    public void run() {
      try {
        synchronized (utils) {

          List<DualSimUtils.SimInfo> simInfos = new ArrayList<>();
          // 10分钟更新一次
          if (System.currentTimeMillis() - utils.lastUpdatedTs >=  10 * 60 * 1000) {

            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
              List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
              if (subscriptionInfos != null) {
                for (SubscriptionInfo info : subscriptionInfos) {

                  DualSimUtils.SimInfo simInfo = new DualSimUtils.SimInfo();
                  simInfo.slotIndex = info.getSimSlotIndex();
                  int mcc = info.getMcc();
                  int mnc = info.getMnc();
                  // The MCC in decimal is followed by the MNC padded to two digits, so 460 and 1
                  // give "46001". A three-digit MNC such as 123 gives "460123".
                  simInfo.mccMnc = String.format("%d%02d", mcc, mnc);

                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {

                      TelephonyManager newTm = telephonyManager.createForSubscriptionId(info.getSubscriptionId());
                      if (newTm != null) {

                        simInfo.simState = newTm.getSimState();
                        simInfo.operator = newTm.getNetworkOperator();
                      }
                    }
                  }
                  simInfos.add(simInfo);
                }
              }
            }
            // The new list replaces the old one and the timestamp advances even when no manager or
            // subscription list was returned. In that case the list stays empty for the next ten
            // minutes.
            utils.simInfos = simInfos;
            utils.lastUpdatedTs = System.currentTimeMillis();
            new StringBuilder("need update subscriptions changed: lastUpdatedTs: ").append(utils.lastUpdatedTs);
            StatLog.flush();
            return;
          }
          new StringBuilder("No need subscriptions changed, lastUpdatedTs: ").append(utils.lastUpdatedTs);
          StatLog.flush();
        }
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }
  }

  public static class SubscriptionsChangedListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    final DualSimUtils utils;
    final Context context;

    public SubscriptionsChangedListener(DualSimUtils util, Context context) {
      super();
      this.utils = util;
      this.context = context;
    }


    @Override
    public void onSubscriptionsChanged() {
      StatThread.execute(new DualSimUtils.SimInfosUpdateTask(utils, context));
    }
  }
}
