package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.log.StatLog;

public class BLiveStatisSDK$14 implements Runnable
{
    final BLiveStatisSDK sdk;
    final Context context;
    
    public BLiveStatisSDK$14(final BLiveStatisSDK sdk, final Context context) {
        this.sdk = sdk;
        this.context = context;
    }
    
    /**
     * Ignored before init. dailyReportEnabled only changes the order: current page first when
     * true, daily report first when false. A null context falls back to the app context.
     */
    @Override
    public void run() {
        if (!sdk.initialized) {
            StatLog.logError("BLiveStatisSDK", "report daily before sdk init!!");
            return;
        }
        if (sdk.dailyReportEnabled) {
            sdk.reportCurrentPage(false);
            BaseEventWrapper.reportDaily((this.context == null) ? AppContext.getContext() : this.context);
        } else {
            BaseEventWrapper.reportDaily((this.context == null) ? AppContext.getContext() : this.context);
            sdk.reportCurrentPage(false);
        }
    }
}
