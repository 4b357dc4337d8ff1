/*
 * Receives the LBS answer for checkVersion. Once the owning activity is finished or finishing, the
 * answer is dropped. Otherwise it broadcasts LINKD_CONN_CHANGE, then routes a success to
 * handleServerVersion, which has no repeat suppression. Both outcomes go to the owner's optional
 * CheckCallback.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.remote.IAppVersionCallback;

class LbsVersionCallback implements IAppVersionCallback {
    final AppVersionChecker owner;

    LbsVersionCallback(AppVersionChecker owner) {
        this.owner = owner;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(AppVersion appVersion) throws RemoteException {
        // Returning here skips the broadcast and the CheckCallback as well.
        if (owner.activity.isFinished() || owner.activity.isFinishing()) {
            return;
        }
        
        LogUtil.d("mark", "refresh conn state after lbs check version...");
        
        Intent intent = new Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE");

        owner.context.sendBroadcast(intent);
        // Preferences and the prompt are handled before the caller hears of success.
        owner.handleServerVersion(appVersion);
        if(owner.callback !=null){
            owner.callback.onSuccess(appVersion.getVersionCode());
        }
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        if (owner.activity.isFinished() || owner.activity.isFinishing()) {
            return;
        }
        
        LogUtil.d("mark", "refresh conn state after lbs check version failed...");
        
        Intent intent = new Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE");

        owner.context.sendBroadcast(intent);
        if(owner.callback !=null){
            owner.callback.onFailure();
        }
    }
}
