/*
 * Call-status listener that, only for result code 0, posts the DismissCallback to the main thread
 * after 500 ms through DelayedRunnable. Every other code is ignored, and a null callback is
 * skipped.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.xhalo.iheima.callback.CallStatusListener;

final class ResultCallback implements CallStatusListener {
    final CallLogDialogHelper.DismissCallback dismissCallback;

    ResultCallback(CallLogDialogHelper.DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onCallStatus(String pageid, int resultCode, String errMsg) {
        if (resultCode == 0) {
            if (dismissCallback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
            }
        }
    }
}
