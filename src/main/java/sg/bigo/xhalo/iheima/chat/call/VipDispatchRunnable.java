package sg.bigo.xhalo.iheima.chat.call;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

/**
 * Reads the VIP states fetched for the peer off the UI thread; when one of them is a VIP the call
 * screen shows the VIP flags.
 */
class VipDispatchRunnable implements Runnable {
    final P2pCallActivity activity;
    final Map<Integer, VIPUserInfo> vipInfos;

    VipDispatchRunnable(P2pCallActivity activity, Map<Integer, VIPUserInfo> vipInfos) {
        this.activity = activity;
        this.vipInfos = vipInfos;
    }

    @Override
    public void run() {
        if (vipInfos == null) {
            return;
        }
        for (VIPUserInfo info : vipInfos.values()) {
            if (info != null && info.vipFlag == 1) {
                activity.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.setVipFlagsVisible(true);
                        activity.onVipTrialStart();
                    }
                });
                return;
            }
        }
    }
}
