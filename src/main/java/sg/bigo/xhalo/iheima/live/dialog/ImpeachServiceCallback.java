/*
 * Receives the result of an impeach request. On success it shows a toast and dismisses the impeach
 * dialog that created it. On failure it logs the reason code and shows a failure toast, and the
 * dialog stays open.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class ImpeachServiceCallback implements ResultListener {
    final LiveUserImpeachDialog impeachDialog;

    @Override
    public IBinder asBinder() {
        // No binder is supplied, so asBinder gives callers nothing to call remotely.
        return null;
    }

    ImpeachServiceCallback(LiveUserImpeachDialog dialog) {
        this.impeachDialog = dialog;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Success closes the dialog.
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_impeach_success, Toast.LENGTH_SHORT).show();
        this.impeachDialog.dismiss();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // The reason code is only logged; the user sees the same failure message for every code.
        LogUtil.warn(LiveUserImpeachDialog.TAG, "impeach onOpFailed:" + reason);
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_impeach_failed, Toast.LENGTH_SHORT).show();
    }
}
