/*
 * Receives the result of a report sent from ImpeachDialog and shows a success or failure toast. It
 * uses the application context, because the dialog is dismissed right after submitting. The error
 * code is not shown to the user, and asBinder returns null.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class ImpeachDialogCallback implements ResultListener {
    final ImpeachDialog dialog;

    ImpeachDialogCallback(ImpeachDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_impeach_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_impeach_failed, Toast.LENGTH_SHORT).show();
    }
}
