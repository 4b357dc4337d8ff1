/*
 * Decides from free dial info whether to open the system-dial bind screen. Each of three tiers
 * fires at most once: tier 5 needs at least 1200, tier 10 needs 1800, and tier 20 needs 2400. A
 * prompt records the tier in preferences, opens the activity and reports an event. The tier is
 * then saved as the free dial count in every case.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * A listener to process the free dial bind request. It is an "inner class" of
 * ServiceReceiver.
 */
class SysDialBindListener implements ServiceReceiver.FreeDialCallback {

    final ServiceReceiver receiver;
    final Context context;

    SysDialBindListener(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onFreeDialInfo(int maxOfFreeDialMap, int numOfCheatCall) {
        LogUtil.debug("FloatingWindowService", "handleBindSysDial  phone " + maxOfFreeDialMap
                + "   " + numOfCheatCall);
        // Example: maxOfFreeDialMap 10, numOfCheatCall 2000 and a stored flag of 5 pass only the
        // second check, which shows the prompt and stores flag 10. A repeat call with the same
        // values then finds the flag equal to the tier and shows nothing.
        if (maxOfFreeDialMap == 5 && numOfCheatCall >= 1200
                && AppPreferences.getFreeDialPopFlag(context) != maxOfFreeDialMap) {
            AppPreferences.setFreeDialPopFlag(context, maxOfFreeDialMap);
            receiver.startBindSysDialActivity(context);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "BindSystemDialFreeDialog", null);
        }
        if (maxOfFreeDialMap == 10 && numOfCheatCall >= 1800
                && AppPreferences.getFreeDialPopFlag(context) != maxOfFreeDialMap) {
            AppPreferences.setFreeDialPopFlag(context, maxOfFreeDialMap);
            receiver.startBindSysDialActivity(context);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "BindSystemDialFreeDialog", null);
        }

        if (maxOfFreeDialMap == 20 && numOfCheatCall >= 2400
                && AppPreferences.getFreeDialPopFlag(context) != maxOfFreeDialMap) {
            AppPreferences.setFreeDialPopFlag(context, maxOfFreeDialMap);
            receiver.startBindSysDialActivity(context);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "BindSystemDialFreeDialog", null);
        }
        // Written whether or not any prompt was shown.
        AppPreferences.setFreeDialCount(context, maxOfFreeDialMap);
    }
}
