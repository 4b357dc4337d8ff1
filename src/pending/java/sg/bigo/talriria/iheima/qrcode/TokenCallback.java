/*
 * Receives the auth-token result for a scanned code. On failure it posts TokenFailedRunnable to
 * the UI thread. On success it passes the stored tag with the uid and token to
 * openWebPageWithToken on the calling thread. The serviceId argument is not used.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

class TokenCallback implements GetAuthTokenListener {

    final ScanQRCodeActivity activity;
    final String tag;

    TokenCallback(ScanQRCodeActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int restCode) throws RemoteException {
        LogUtil.e("ScanQRCodeActivity", "onGetTokenFailed failed!");
        activity.runOnUiThread(new TokenFailedRunnable(this));
    }

    @Override
    public void onSuccess(int uid, String token, int serviceId) throws RemoteException {
        LogUtil.d("ScanQRCodeActivity", "onGetTokenSuccess success!");
        activity.openWebPageWithToken(tag, uid, token);
    }
}
