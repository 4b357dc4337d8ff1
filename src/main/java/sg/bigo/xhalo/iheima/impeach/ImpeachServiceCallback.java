/*
 * Receives the result of a report sent from ImpeachActivity and shows a success or failure toast,
 * using the activity as the toast context. The error code passed to onFailure is ignored, and
 * asBinder returns null.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class ImpeachServiceCallback implements ResultListener {

    final ImpeachActivity activity;

    ImpeachServiceCallback(ImpeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(activity, R.string.talriria_impeach_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        Toast.makeText(activity, R.string.talriria_impeach_failed, Toast.LENGTH_SHORT).show();
    }

}
