/*
 * Runs a once-a-day step gated by AppPreferences. When the preference reports that a fetch is due,
 * it calls releaseResources and then records the fetch through setDailyFetchDate. Otherwise it
 * only logs.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class DailyFetcher {
    private static final String TAG = DailyFetcher.class.getSimpleName();

    private Context context;

    public DailyFetcher(Context context) {
        this.context = context;
    }

    public void fetchDaily() {
        if (AppPreferences.isDailyFetchNeeded(context)) {
            releaseResources();
            AppPreferences.setDailyFetchDate(context, true);
        } else {
            LogUtil.info(TAG, "doDailyFetch no need today!");
        }
    }

    public void releaseResources() {

    }

}
