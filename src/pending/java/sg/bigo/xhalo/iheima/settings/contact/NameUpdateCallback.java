/*
 * Handles the outcome of a name change started from NameSettingActivity. Success returns the new
 * name to the caller with RESULT_OK and closes the screen. Failure hides the progress indicator
 * and then either explains the problem or closes the screen with RESULT_CANCELED.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class NameUpdateCallback implements ResultListener {
    final NameSettingActivity activity;
    final String name;

    NameUpdateCallback(final NameSettingActivity activity, final String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The caller receives the submitted name in EXTRA_NAME, since onSuccess itself carries no
        // data.
        Intent data = new Intent();
        data.putExtra(NameSettingActivity.EXTRA_NAME, name);
        activity.setResult(Activity.RESULT_OK, data);
        activity.hideProgress();
        activity.finish();
    }

    @Override
    public void onFailure(final int res) throws RemoteException {
        LogUtil.info(NameSettingActivity.TAG, "updateName onOpFailed reason " + res);
        activity.hideProgress();

        // A taken or illegal name only shows a toast and leaves the screen open, so the user can
        // edit the name and retry. Any other code closes the screen with RESULT_CANCELED and still
        // passes back the attempted name.
        if (res == NameSettingActivity.ALREADY_USED_EXCEPTION) {
            Toast.makeText(activity, R.string.talriria_setting_name_has_been_used, Toast.LENGTH_SHORT).show();
        } else if (res == NameSettingActivity.ILLEGAL_NAME_EXCEPTION) {
            Toast.makeText(activity, R.string.talriria_verify_tips_illegal_info, Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putExtra(NameSettingActivity.EXTRA_NAME, name);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }

}
