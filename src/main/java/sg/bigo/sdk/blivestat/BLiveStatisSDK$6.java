package sg.bigo.sdk.blivestat;

import org.json.JSONException;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;
import sg.bigo.sdk.blivestat.utils.StatisFileUtils;

public class BLiveStatisSDK$6 implements Runnable
{
    final BLiveStatisSDK sdk;
    
    public BLiveStatisSDK$6(final BLiveStatisSDK sdk) {
        this.sdk = sdk;
    }
    
    /**
     * Pause task. It schedules the quit check 30 s out, records the pause time, and closes the
     * current page record.
     */
    @Override
    public void run() {
        if (sdk.quitTimer != null) {
            final BLiveStatisSDK.QuitTimer timer = sdk.quitTimer;
            sdk.mainHandler.postDelayed(timer.quitRunnable, 30000L);
        }
        sdk.pauseTimestamp = System.currentTimeMillis();
        if (AppKeyConstants.getKeyTtl() != 48 && AppKeyConstants.getKeyTtl() != 85) {
            final long current = System.currentTimeMillis();
            if (sdk.currentPageRecord != null) {
                try {
                    sdk.currentPageRecord.put("end_time", current);
                    sdk.pageList.put(sdk.currentPageRecord);
                    // Only the latest record is written to file; init reports that file on the
                    // next start and deletes it.
                    StatisFileUtils.saveString(AppContext.getContext(), sdk.currentPageRecord.toString(), "statsdk_use_time_info");
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Cleared so a second pause without a resume adds nothing.
                sdk.currentPageRecord = null;
            }
        }
    }
}
