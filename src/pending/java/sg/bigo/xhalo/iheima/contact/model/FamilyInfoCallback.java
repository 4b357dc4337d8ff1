/*
 * Receives abstract group info and stores the entry for userId on the model as its groupInfo, then
 * tells the model's listeners to refresh. An error result does nothing.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class FamilyInfoCallback implements GetAbstractGroupInfoListener {

    final ContactInfoModel model;
    final long userId;

    FamilyInfoCallback(ContactInfoModel model, long userId) {
        this.model = model;
        this.userId = userId;
    }

    /**
     * No Binder backs this listener, so it returns null.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
    }


    @Override
    public void onResult(Map groupInfos) throws RemoteException {
        LogUtil.info(ContactInfoModel.TAG, "fetchFamilyInfo# onSuccess");
        // A null map leaves groupInfo as it was and sends no notification.
        if (groupInfos != null) {
            try {
                // The raw Map is cast per entry. A missing key sets groupInfo to null and still
                // notifies, while a value of another type throws ClassCastException, which is
                // caught below before any assignment.
                SimpleGroupInfo info = (SimpleGroupInfo) groupInfos.get(userId);
                model.groupInfo = info;
                model.notifyListeners(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
