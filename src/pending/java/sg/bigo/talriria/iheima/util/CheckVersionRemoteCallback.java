/*
 * Receives the LBS answer for checkVersionIfNeeded. It drops the answer once the owning activity
 * is finished or finishing. Otherwise it broadcasts LINKD_CONN_CHANGE, passes a success to
 * handleServerVersionWithCheckFlag, and then relays the outcome to the owner's optional
 * CheckCallback.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.remote.IAppVersionCallback;

class CheckVersionRemoteCallback implements IAppVersionCallback{

	final AppVersionChecker owner;


	CheckVersionRemoteCallback(AppVersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess(AppVersion appVersion) throws RemoteException {
		// The early return also skips the broadcast and the CheckCallback, so the caller gets no
		// outcome.
		if (owner.activity.isFinished() || owner.activity.isFinishing()) {
			return;
		}

        LogUtil.d("mark",
                "checkVersion refresh conn state after lbs check version...");

        Intent intent = new Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE");

		owner.context.sendBroadcast(intent);
		// Runs before the callback, so preferences are stored and any prompt is requested first.
		owner.handleServerVersionWithCheckFlag(appVersion);
		if (owner.callback != null) {
			owner.callback.onSuccess(appVersion.getVersionCode());
		}
	}

	@Override
	public void onFailure(int errorCode) throws RemoteException {
		if (owner.activity.isFinished() || owner.activity.isFinishing()) {
			return;
		}

        LogUtil.d("mark",
                "checkVersion refresh conn state after lbs check version failed...");

        Intent intent = new Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE");

		owner.context.sendBroadcast(intent);
		if (owner.callback != null) {
			owner.callback.onFailure();
		}
	}
}
