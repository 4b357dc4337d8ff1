/*
 * Reports the outcome of a family-dissolve request to the setting fragment's activity. Success
 * finishes the activity with RESULT_OK and a "dissolve" extra set to true, and in mode 1 also
 * reports a usage event. Failure shows a retry toast.
 */
package sg.bigo.talriria.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class DissolveCallback implements ResultListener {
	
	final GroupSettingFragment fragment;

	DissolveCallback(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() throws RemoteException {
		Intent intent = new Intent();
		intent.putExtra("dissolve", true);
		Activity activity = fragment.getActivity();
        // getActivity can return null, and the activity may already be finishing when the result
        // comes back, so both callbacks check before using it.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
		if (fragment.mode == 1) {
			HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "family_dissolve_family_successfully");
		}
	}

	@Override
	public void onFailure(int resCode) throws RemoteException {
		Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "解散家族操作失败，请重试", Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

}
