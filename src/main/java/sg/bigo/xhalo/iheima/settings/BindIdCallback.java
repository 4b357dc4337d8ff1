/*
 * Receives the result of an ID-binding request and hands each outcome to the UI thread, where
 * BindIdSuccessRunnable or BindIdFailedRunnable reads the activity and requested ID back through
 * this object's fields.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.talriria.iheima.settings.IDSettingActivity;

public class BindIdCallback implements ResultListener {
    final IDSettingActivity activity;
    final String id;

    public BindIdCallback(IDSettingActivity iDSettingActivity, String str) {
        this.activity = iDSettingActivity;
        this.id = str;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Both outcomes go through runOnUiThread because the runnables they post touch the
        // activity's views.
        this.activity.runOnUiThread(new BindIdSuccessRunnable(this));
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        this.activity.runOnUiThread(new BindIdFailedRunnable(this, error));
    }
}
