/*
 * Listens for one broadcast action and, when it carries a non-empty EXTRA string, starts a
 * ReportThread that collects and writes a network diagnostic report. The reporting flag is set
 * here and cleared by ReportThread when it finishes, so broadcasts that arrive while a report is
 * running are dropped.
 */
package sg.bigo.talriria.diag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public final class NetworkReporter {

    /**
     * True from the moment a report thread is started until that thread ends; while it is true,
     * new requests are ignored.
     */
    static boolean reporting = false;

    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC")) {
                    String extra = intent.getStringExtra("EXTRA");
                    // An empty or missing EXTRA value never starts a report.
                    if (!TextUtils.isEmpty(extra) && !reporting) {
                        reporting = true;
                        new ReportThread(extra, context).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void register(Context ctx) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
        try {
            // From Android 13 (TIRAMISU) a runtime receiver must state whether it is exported;
            // NOT_EXPORTED limits delivery to broadcasts sent from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
