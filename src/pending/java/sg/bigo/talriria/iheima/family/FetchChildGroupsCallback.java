/*
 * Receives the child groups of a family and stores them in FamilyGroupModel. It replaces
 * childGroups and runs any detail fetch that was waiting for the list. It then notifies listeners
 * and schedules a reload.
 */
package sg.bigo.talriria.iheima.family;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;

class FetchChildGroupsCallback implements GetGroupInfoOfParentListener {

    final FamilyGroupModel owner;

    FetchChildGroupsCallback(FamilyGroupModel owner) {
        this.owner = owner;
    }

    @Override
    public void onParentGroupInfoLoaded(List list) throws RemoteException {
        // The model is marked as loaded even when the list is null; in that case the previous
        // childGroups are kept and nothing is notified.
        owner.childGroupsLoaded = true;
        if (list != null && list != null) {
            LogUtil.log(FamilyGroupModel.TAG, "fetch child group success. size:" + list.size());
            owner.childGroups.clear();
            for (SubGroupStruct group : (List<SubGroupStruct>)list) {
                owner.childGroups.add(group);
            }
            // A pending detail request runs once against the new list, and then the flag is
            // cleared.
            if (owner.childDetailPending) {
                owner.fetchAllChildGroupDetails();
                owner.childDetailPending = false;
            }
            owner.notifyGroupsChanged();
            owner.scheduleReload();
        }
    }

    @Override
    public void onError(int i) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
