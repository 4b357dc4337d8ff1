/*
 * Binder callback for a family-detail request that reads only the "reputation_value" entry, cast
 * to String, and hands it to the activity. A null map and errors are only logged.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;

class ReputationCallback extends GetFamilyDetailInfoListener.Stub {
    final FamilyDetailInfoActivity activity;

    ReputationCallback(FamilyDetailInfoActivity familyDetailInfoActivity) {
        this.activity = familyDetailInfoActivity;
    }

    @Override
    public void onFamilyDetailLoaded(Map result) throws RemoteException {
        LogUtil.info(this.activity.TAG, "getGroupReputation onSuccess");
        if (result != null) {
            // A missing key passes null to setReputationText.
            this.activity.setReputationText((String) result.get("reputation_value"));
        }
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        LogUtil.info(this.activity.TAG, "getGroupReputation onFailed");
    }
}
