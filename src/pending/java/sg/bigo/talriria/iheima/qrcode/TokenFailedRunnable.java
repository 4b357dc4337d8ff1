/*
 * Runs on the UI thread after a token failure: it hides the progress indicator, then shows the
 * scan-failed alert on the callback's activity.
 */
package sg.bigo.talriria.iheima.qrcode;

import sg.bigo.talriria.R;

class TokenFailedRunnable implements Runnable {

    final TokenCallback callback;

    TokenFailedRunnable(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideProgress();
        callback.activity.showCommonAlert(0, R.string.talriria_qrcode_scan_failed, null);
    }

}
