package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.telephony.SubscriptionManager;

public class DualSimUtils$1 extends SubscriptionManager.OnSubscriptionsChangedListener {
    final DualSimUtils utils;
    final Context context;

    public DualSimUtils$1(DualSimUtils util, Context context) {
        super();
        this.utils = util;
        this.context = context;
    }


    @Override
    public void onSubscriptionsChanged() {
        StatThread.execute(new DualSimUtils.SimInfosUpdateTask(utils, context));
    }
}
